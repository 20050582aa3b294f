/*
 * Checks the plugin as a whole. WoolWars starts alongside two other plugins, writes its four data
 * files with defaults, keeps its state across a restart, moves an unreadable file aside, and
 * repairs inconsistent saved data on load. Tests that need particular files stop the server, write
 * them with ServerTest.write, and start it again.
 */
package uk.co.soldefen.mc.woolwars;

import static org.bukkit.DyeColor.BLUE;
import static org.bukkit.DyeColor.LIME;
import static org.bukkit.DyeColor.RED;
import static org.bukkit.DyeColor.YELLOW;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.EnumSet;

import org.bukkit.Material;
import org.junit.Test;

public class WoolWarsTest extends ServerTest {
    /**
     * The four files expected under plugins/WoolWars after any start.
     */
    private static final String[] FILES = {"config.yml", "empires.yml", "members.yml", "messages.yml"};

    @Test
    public void theThreePluginsEnableTogether() {
        // /forester belongs to another plugin. The output must show Refiller enabled, its events
        // hooked up, and no Error.
        String said = run("login alice", "alice /forester");
        assertTrue(said, said.contains("[Refiller] Enabled"));
        assertTrue(said, said.contains("[Server] Found Refiller setting up events"));
        assertTrue(said, said.contains("alice: A TREE grows."));
        assertFalse(said, said.contains("Error"));
    }

    @Test
    public void defaultsAreWrittenThenTheStateIsReadBackAndSavedOnDisable() throws Exception {
        // Four empires exist by default.
        assertEquals(EnumSet.of(RED, YELLOW, LIME, BLUE), EnumSet.copyOf(ww().getEmpriesColor()));
        for (String f : FILES) assertTrue(f, data(f).exists());
        assertTrue(read("config.yml"), read("config.yml").contains("territoryRadius: 20"));

        run("login alice", "alice /empire join red", "/empire rename red Crimson", "give alice DIRT 5",
                "alice /empire supply", "give alice WOOL:14 1", "place alice 0 64 0");
        // The files are deleted right before restart, which runs stop. So the state read back must
        // have been written from memory when the plugins were disabled.
        for (String f : FILES) assertTrue(data(f).delete());
        restart();
        for (String f : FILES) assertTrue(f, data(f).exists());
        assertEquals("Crimson", empire(RED).getName());
        assertEquals("alice", empire(RED).getEmporer());
        assertEquals(5, ww().getSupplyAvailable(Material.DIRT, RED));
        assertEquals(Arrays.asList(block(0, 64, 0).getLocation()), empire(RED).getCores());

        String said = run("login alice");
        // On a later login, alice is greeted as a returning member and is still in red.
        assertTrue(said, said.contains("alice: Welcome back soldier.\nalice: The RED Empire marches ever onward"));
        assertEquals(RED, ww().getPlayerEmpire(player("alice")));

        // a file that cannot be read is kept aside, not written over by the defaults
        stop();
        // The last key is indented by one space, so the file does not parse.
        write("empires.yml", "RED:\n  name: Crimson\n bad: [\n");
        start();
        assertTrue(read("empires.yml.broken").contains("Crimson"));
        // The unreadable text is kept under a ".broken" name, and the defaults bring back four
        // empires.
        assertEquals(4, ww().getEmpriesColor().size());
    }

    @Test
    public void theSanityCheckDropsStrayGeneralsAndMergesStock() throws Exception {
        stop();
        write("members.yml", "RED: [alice, carol]\n");
        write("empires.yml", "RED:\n  name: Red\n  emporer: dan\n  generals: [bob, alice, carol]\n"
                + "  resources: APPLE|3>GRASS|5>BREAD|12\n  banishments: carol\n");
        write("config.yml", "debug: false\nterritoryRadius: 10\nmaxTerritories: 3\nminimumWarTime: 5\n");
        start();
        // run with no lines only collects what the start printed.
        assertFalse(run().contains("Error"));
        assertEquals(EnumSet.of(RED), EnumSet.copyOf(ww().getEmpriesColor()));
        // Of the three generals, only alice is kept. Bob is not in members.yml, and carol is both
        // a member and banished.
        assertEquals(Arrays.asList("alice"), empire(RED).getGenerals());
        // The emperor dan is not in members.yml, so the name is expected to be cleared to an empty
        // string.
        assertEquals("", empire(RED).getEmporer());
        // Three resource entries become two. GRASS is counted as DIRT 5, and APPLE is merged into
        // BREAD, which rises from 12 to 30.
        assertEquals(2, empire(RED).getResources().size());
        assertEquals(30, ww().getSupplyAvailable(Material.BREAD, RED));
        assertEquals(5, ww().getSupplyAvailable(Material.DIRT, RED));
        // The written config replaces the defaults, giving radius 10 and a limit of 3.
        assertEquals(10, ww().config.territoryRadius);
        assertEquals(3, ww().config.maxTerritories);
    }
}
