/*
 * Tests the Refiller plug-in through a Console in a temporary folder. The cases are the config it
 * writes, a broken tool being replaced, the last block or food being refilled, the none-left event
 * that other listeners can answer, and the creative-mode and permission cases that get no refill.
 * Each test drives the player with console lines, then reads the inventory, mostly the held slot
 * through held().
 */
package uk.co.soldefen.mc.Refiller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerItemBreakEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.Console;
import uk.co.soldefen.mc.refiller.RefillerNoneLeftEvent;

public class RefillerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Console console;

    @Before
    public void start() throws Exception {
        console = new Console(tmp.getRoot(), new PrintStream(out, true));
    }

    @After
    public void stop() {
        console.server.disablePlugins();
    }

    private PlayerInventory inv(String name) {
        return console.server.getPlayerExact(name).getInventory();
    }

    private String held(String name) {
        // String.valueOf turns an empty slot into "null", so an empty hand can still be compared
        // as text.
        return String.valueOf(inv(name).getItem(inv(name).getHeldItemSlot()));
    }

    @Test
    public void defaultGroupsAreWrittenAndAnEditedGroupIsUsed() throws Exception {
        File config = new File(tmp.getRoot(), "plugins/Refiller/config.yml");
        String yml = new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8);
        assertTrue(yml, yml.contains("types:\n- picks\n- shovels\n- axes\n- hoes\n- shears\n- swords\n"));
        // The axe ids are, in Material, WOOD_AXE, STONE_AXE, IRON_AXE, GOLD_AXE and DIAMOND_AXE.
        assertTrue(yml, yml.contains("axes:\n- 271\n- 275\n- 258\n- 286\n- 279\n"));

        // The plug-ins are stopped before the write and started again after it, so the edited file
        // is the one loaded. It keeps only the axes group, and that group holds 279 (DIAMOND_AXE)
        // and 268 (WOOD_SWORD).
        stop();
        Files.write(config.toPath(), "types: [axes]\naxes: [279, 268]\n".getBytes(StandardCharsets.UTF_8));
        start();
        console.run("login alice", "give alice DIAMOND_AXE 1 0", "give alice WOOD_SWORD 1 5", "wear alice");
        // The sword counts as an axe only in the edited group, so finding it in the hand shows the
        // edited group was used.
        assertEquals("WOOD_SWORD x1", held("alice"));
    }

    @Test
    public void aBrokenToolIsReplacedByTheSameToolThenByOneOfItsGroup() {
        console.run("login alice", "give alice DIAMOND_AXE 1 0", "give alice STONE_AXE 1 5", "give alice DIAMOND_AXE 1 7",
                "give alice IRON_PICKAXE 1 8", "wear alice");
        // Slot 7 holds the same tool as the hand, so it is taken before the stone axe in slot 5.
        // Slot 7 is left empty.
        assertEquals("DIAMOND_AXE x1", held("alice"));
        assertNull(inv("alice").getItem(7));
        console.run("wear alice");
        // No diamond axe is left, so the next break falls back to the stone axe from the axes
        // group.
        assertEquals("STONE_AXE x1", held("alice"));
        assertNull(inv("alice").getItem(5));

        // a diamond pickaxe belongs with the picks alone
        console.run("give alice DIAMOND_PICKAXE 1 0", "give alice STONE_AXE 1 5", "wear alice");
        // The iron pickaxe in slot 8 is taken, and the stone axe just put in slot 5 is passed
        // over.
        assertEquals("IRON_PICKAXE x1", held("alice"));

        // a worn helmet that breaks leaves the hand alone, though a spare lies in the inventory
        console.run("give alice IRON_HELMET 1 6");
        Player alice = console.server.getPlayerExact("alice");
        console.server.getPluginManager().callEvent(new PlayerItemBreakEvent(alice, new ItemStack(Material.IRON_HELMET, 1)));
        console.run("");
        assertEquals("IRON_PICKAXE x1", held("alice"));
    }

    @Test
    public void theLastBlockOfAStackIsRefilledFromAnotherSlot() {
        console.run("login alice", "give alice DIRT 1 0", "give alice DIRT 10 4", "place alice 0 64 0");
        // The single dirt in slot 0 is used up by the place, and the whole stack of 10 from slot 4
        // moves into the hand, leaving slot 4 empty.
        assertEquals("DIRT x10", held("alice"));
        assertNull(inv("alice").getItem(4));

        console.run("give alice DIRT 5 6", "place alice 1 64 0");
        // Ten dirt were held, so one place leaves nine. No refill happens, and slot 6 keeps its
        // five.
        assertEquals("DIRT x9", held("alice"));
        assertEquals("DIRT x5", inv("alice").getItem(6).toString());
    }

    @Test
    public void theLastFoodIsRefilled() {
        console.run("login alice", "give alice BREAD 1 0", "give alice BREAD 3 6", "eat alice");
        // The last bread in the hand is eaten and replaced by the three from slot 6.
        assertEquals("BREAD x3", held("alice"));
    }

    /**
     * Records each event as "player resource slot" and puts one diamond in the slot. The test can
     * then see both that the listener ran and that its fill is kept.
     */
    public static class NoneLeft implements Listener {
        final List<String> seen = new ArrayList<String>();

        @EventHandler
        public void noneLeft(RefillerNoneLeftEvent e) {
            seen.add(e.getPlayer().getName() + " " + e.getResource() + " " + e.getSlot());
            e.getPlayer().getInventory().setItem(e.getSlot(), new ItemStack(Material.DIAMOND, 1));
        }
    }

    @Test
    public void otherPluginsHearWhenNothingIsLeftAndMayFillTheSlot() {
        NoneLeft listener = new NoneLeft();
        JavaPlugin refiller = console.server.getPluginManager().getPlugin("Refiller");
        // The listener is registered under the Refiller plug-in, so the plug-in's disable step at
        // the end of the test unregisters it too.
        console.server.getPluginManager().registerEvents(listener, refiller);
        // None of the three items has a spare of its kind. The axe breaks in slot 3, the dirt is
        // placed from slot 2 and the bread is eaten from slot 4, so each one fires the event with
        // its own held slot.
        console.run("login alice", "give alice DIRT 1 2", "hold alice 2", "give alice DIAMOND_AXE 1 3", "hold alice 3",
                "wear alice", "hold alice 2", "place alice 0 64 0", "give alice BREAD 1 4", "hold alice 4", "eat alice");
        assertEquals(Arrays.asList("alice DIAMOND_AXE 3", "alice DIRT 2", "alice BREAD 4"), listener.seen);
        assertEquals("DIAMOND x1", inv("alice").getItem(3).toString());
        // Slot 2 ends up holding a diamond from the dirt event rather than being left empty.
        assertEquals("DIAMOND x1", inv("alice").getItem(2).toString());
    }

    @Test
    public void creativeModeAndAMissingPermissionGetNoRefill() {
        console.run("login alice", "give alice DIAMOND_AXE 1 0", "give alice DIAMOND_AXE 1 5");
        console.server.getPlayerExact("alice").setGameMode(GameMode.CREATIVE);
        console.run("wear alice");
        // In creative mode there is no refill, so slot 0 stays empty even though a spare axe lies
        // in slot 5.
        assertNull(inv("alice").getItem(0));

        // This player is made directly rather than through login, and every permission check fails
        // for it.
        Player eve = new Player(console.server, "eve", console.server.getWorld("world").getSpawnLocation()) {
            @Override
            public boolean hasPermission(String permission) {
                return false;
            }
        };
        ItemStack axe = new ItemStack(Material.DIAMOND_AXE, 1);
        eve.getInventory().setItem(5, axe);
        console.server.getPluginManager().callEvent(new PlayerItemBreakEvent(eve, axe));
        console.run("");
        // Without the permission, the axe stack in slot 5 is left as it was and slot 0 gets
        // nothing.
        assertEquals(axe, eve.getInventory().getItem(5));
        assertNull(eve.getInventory().getItem(0));
    }
}
