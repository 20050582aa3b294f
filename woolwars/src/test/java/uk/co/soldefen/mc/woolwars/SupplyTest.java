/*
 * Checks the empire's supply stock. Wool resists fire, hoppers and furnaces feed the stock, supply
 * signs show it, hunger in own territory is fed from it, and the last block placed from a stack is
 * refilled from it. Each test starts with alice in red and a core at 0 64 0. stock reads red's
 * amount of one material from WoolWars, and sign returns a sign's four lines.
 */
package uk.co.soldefen.mc.woolwars;

import static org.bukkit.DyeColor.RED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.bukkit.Material;
import org.bukkit.block.Furnace;
import org.bukkit.block.Sign;
import org.bukkit.entity.Item;
import org.bukkit.event.inventory.InventoryPickupItemEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.junit.Before;
import org.junit.Test;

public class SupplyTest extends ServerTest {
    @Before
    public void redCore() {
        run("login alice", "alice /empire join red", "give alice WOOL:14 1", "place alice 0 64 0");
    }

    private String[] sign(int x, int y, int z) {
        return ((Sign) block(x, y, z).getState()).getLines();
    }

    private int stock(Material m) {
        return ww().getSupplyAvailable(m, RED);
    }

    @Test
    public void woolDoesNotBurnAndPutsOutFireBesideIt() {
        // Fire beside the wool and above it is expected to go out when the wool burns, while the
        // non-wool block at 5 63 5 burns away to AIR.
        run("set 1 64 0 FIRE", "set 0 65 0 FIRE", "set 5 64 5 FIRE", "burn 0 64 0", "burn 5 63 5");
        assertEquals(Material.WOOL, block(0, 64, 0).getType());
        assertEquals(Material.AIR, block(1, 64, 0).getType());
        assertEquals(Material.AIR, block(0, 65, 0).getType());
        assertEquals(Material.AIR, block(5, 63, 5).getType());
    }

    @Test
    public void aHopperOnWoolFeedsThatColourAndRegistersTheSignOnTop() {
        // The hopper at 5 64 5 stands on WOOL:11 and, as checked below, feeds BLUE. The sign above
        // the hopper at 6 64 6 names "[xx]" as its material.
        run("set 5 63 5 WOOL:11", "set 5 64 5 HOPPER", "drop 5 65 5 IRON_INGOT 3", "set 6 63 6 WOOL:14", "set 6 64 6 HOPPER",
                "sign alice 6 65 6 [empire supply]||[xx]|");
        assertEquals("[FAILED]", sign(6, 65, 6)[2]);
        // Iron dropped into the hopper under the sign rewrites the sign: heading, empire, material
        // and count 4.
        run("drop 6 65 6 IRON_INGOT 4");
        assertEquals(3, ww().getSupplyAvailable(Material.IRON_INGOT, org.bukkit.DyeColor.BLUE));
        assertEquals(4, stock(Material.IRON_INGOT));
        assertArrayEquals(new String[] {"[Empire Supply]", "RED", "[IRON_INGOT]", "4"}, sign(6, 65, 6));

        // A hopper with no wool under it keeps what it picks up.
        run("set 7 64 7 HOPPER", "drop 7 65 7 IRON_INGOT 2");
        assertEquals("IRON_INGOT x2", ((org.bukkit.block.Hopper) block(7, 64, 7).getState()).getInventory().getItem(0).toString());

        // a hopper minecart holds a hopper's inventory, but is no hopper block
        Inventory cart = new Inventory(InventoryType.HOPPER, 5, null) {
            @Override
            public InventoryHolder getHolder() {
                // The holder is a lambda returning this inventory, so it is not a hopper block
                // state.
                return () -> this;
            }
        };
        // The event is fired straight through the plugin manager. The output must not contain
        // "Could not pass", which would come from an exception in a handler, and the stock must
        // stay at 4.
        console.server.getPluginManager().callEvent(new InventoryPickupItemEvent(cart, new Item(block(6, 65, 6).getLocation(),
                new ItemStack(Material.IRON_INGOT, 1))));
        assertFalse(run().contains("Could not pass"));
        assertEquals(4, stock(Material.IRON_INGOT));
    }

    @Test
    public void aFurnaceUnderASupplySignInClaimedLandSmeltsIntoTheStock() {
        // Two ore and one smelt: one ingot goes to the stock, one ore stays in the furnace, and
        // the sign count reads 1.
        run("set 8 64 8 FURNACE", "sign alice 8 65 8 [empire supply]||[gold_ingot]|", "furnace 8 64 8 GOLD_ORE 2", "smelt 8 64 8");
        assertEquals(1, stock(Material.GOLD_INGOT));
        assertEquals("GOLD_ORE x1", ((Furnace) block(8, 64, 8).getState()).getInventory().getSmelting().toString());
        assertEquals("1", sign(8, 65, 8)[3]);

        // At 40 40, outside red's land, the smelted ingot stays in the furnace's result slot and
        // the stock keeps its 1.
        run("set 40 64 40 FURNACE", "sign alice 40 65 40 [empire supply]||[gold_ingot]|", "furnace 40 64 40 GOLD_ORE 1",
                "smelt 40 64 40");
        assertEquals(1, stock(Material.GOLD_INGOT));
        assertEquals("GOLD_INGOT x1", ((Furnace) block(40, 64, 40).getState()).getInventory().getResult().toString());
    }

    @Test
    public void supplySignsShowTheStockAndFollowIt() {
        // Both "[es]" and "[empire supply]" are accepted. The sign at 40 64 40 stands outside
        // every territory, and "[nothing]" is no known material.
        run("sign alice 3 64 3 [es]||[dirt]|", "sign alice 4 64 4 [empire supply]||[food]|", "sign alice 40 64 40 [es]||[dirt]|",
                "sign alice 5 64 5 [es]||[nothing]|");
        assertArrayEquals(new String[] {"[Empire Supply]", "RED", "[DIRT]", "0"}, sign(3, 64, 3));
        // Outside any territory a sign gets NONE as its empire and fails.
        assertArrayEquals(new String[] {"[Empire Supply]", "NONE", "[FAILED]", ""}, sign(40, 64, 40));
        assertEquals("[FAILED]", sign(5, 64, 5)[2]);
        run("give alice DIRT 5", "alice /empire supply", "give alice BREAD 2", "alice /empire supply");
        // Signs follow the stock when /empire supply changes it. Two bread show as 12 on the FOOD
        // sign.
        assertEquals("5", sign(3, 64, 3)[3]);
        assertArrayEquals(new String[] {"[Empire Supply]", "RED", "[FOOD]", "12"}, sign(4, 64, 4));

        // a block put where a sign stood is no sign, and stays when the stock changes
        run("dig alice 3 64 3", "give alice DIRT 2", "place alice 3 64 3", "alice /empire supply");
        assertEquals(Material.DIRT, block(3, 64, 3).getType());
    }

    @Test
    public void hungerInOwnTerritoryIsFedFromTheStock() {
        // Food is set to 12, one bread goes into the stock, and then hunger drops it to 11 inside
        // own land. Food ends at 13 and the BREAD stock at 5.
        run("hunger alice 12", "give alice BREAD 1", "alice /empire supply", "hunger alice 11");
        assertEquals(13, player("alice").getFoodLevel());
        assertEquals(5, stock(Material.BREAD));
        // Outside the territory nothing is fed and the stock stays at 5.
        run("tp alice 40 64 40", "hunger alice 11");
        assertEquals(11, player("alice").getFoodLevel());
        assertEquals(5, stock(Material.BREAD));
    }

    @Test
    public void whenRefillerHasNothingLeftTheStockResupplies() {
        // Ten dirt go into the stock, then alice places her only dirt block inside the territory.
        // Her stack is refilled with all ten, which leaves the stock at 0.
        run("give alice DIRT 10", "alice /empire supply", "give alice DIRT 1", "place alice 2 64 2");
        assertEquals("DIRT x10", player("alice").getInventory().getItem(0).toString());
        assertEquals(0, stock(Material.DIRT));

        // The same last block placed at 40 64 40, outside the territory, is not refilled. The
        // stock keeps its 10 and the block stays placed.
        run("alice /empire supply", "give alice DIRT 1", "tp alice 40 64 40", "place alice 40 64 40");
        assertNull(player("alice").getInventory().getItem(0));
        assertEquals(10, stock(Material.DIRT));
        assertTrue(block(40, 64, 40).getType() == Material.DIRT);

        // wool comes in the empire's colour; a refused last block has not run out
        run("tp alice 1 64 1", "give alice WOOL:14 10", "alice /empire supply", "give alice WOOL:14 1", "place alice 3 64 3");
        assertEquals("WOOL:14 x10", player("alice").getInventory().getItem(0).toString());
        // The WOOL:11 block is refused inside red's land and stays in her hand, and the wool stock
        // keeps its 10.
        run("alice /empire supply", "give alice WOOL:11 1", "place alice 3 64 4");
        assertEquals("WOOL:11 x1", player("alice").getInventory().getItem(0).toString());
        assertEquals(10, stock(Material.WOOL));
    }
}
