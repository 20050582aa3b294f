/*
 * JUnit tests of the /empire subcommands, each driven by lines played through ServerTest's run,
 * whose returned text is the output the assertions search. Lines starting with a player name are
 * that player's, lines starting with / are the console's, and cmdblock lines come from a command
 * block. Messages are checked by substring in that output, and state through ww(), empire() and
 * the world's blocks and entities.
 */
package uk.co.soldefen.mc.woolwars;

import static org.bukkit.DyeColor.BLUE;
import static org.bukkit.DyeColor.GREEN;
import static org.bukkit.DyeColor.RED;
import static org.bukkit.DyeColor.YELLOW;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.bukkit.Material;
import org.junit.Before;
import org.junit.Test;

public class EmpireCommandTest extends ServerTest {
    /**
     * Runs before every test: four players online and carol made an operator, which the permission
     * checks below rely on.
     */
    @Before
    public void players() {
        run("login alice", "login bob", "login carol", "op carol", "login dave");
    }

    /**
     * Each expected line must appear followed by a newline, so it has to end a printed line; order
     * and other lines are not checked, and the whole output is the failure message.
     */
    private void contains(String said, String... lines) {
        for (String line : lines) assertTrue(said, said.contains(line + "\n"));
    }

    @Test
    public void join() {
        contains(run("alice /empire join"), "alice: Currently available Empires are:", "alice:  - RED");
        contains(run("alice /empire join red", "alice /empire join blue"), "alice: You have joined the RED Empire.",
                "alice: You are now the emporer of the RED Empire.", "alice: You are already in another empire.");
        // bob, not an operator, may not add dave; carol as operator and the console may add
        // others, so bob ends in BLUE and dave in none.
        contains(run("bob /empire join red dave", "carol /empire join blue bob", "/empire join lime carol"),
                "bob: You do not have permission to use this command on others", "carol: bob was added to the empire blue",
                "[Server] carol was added to the empire lime");
        assertNull(ww().getPlayerEmpire(player("dave")));
        assertEquals(BLUE, ww().getPlayerEmpire(player("bob")));

        // The command block at 0 70 0 sits on the wool at 0 69 0; with WOOL:4 there, joining
        // through it puts dave in YELLOW.
        run("set 0 69 0 WOOL:4", "set 0 70 0 COMMAND", "cmdblock 0 70 0 /empire join dave");
        assertEquals(YELLOW, ww().getPlayerEmpire(player("dave")));
    }

    @Test
    public void leave() {
        run("alice /empire join red", "bob /empire join red", "carol /empire join red", "dave /empire join red");
        contains(run("alice /empire leave", "bob /empire leave carol"), "alice: You leave the RED Empire.",
                "bob: You do not have permission to use this command on others");
        contains(run("/empire leave bob"), "[Server] bob removed from empire");
        // Stone rather than wool lies under this command block, yet it still removes carol; carol
        // as operator then removes dave, leaving RED with no members.
        run("set 0 69 0 STONE", "set 0 70 0 COMMAND", "cmdblock 0 70 0 /empire leave carol", "carol /empire leave dave");
        assertEquals(0, ww().getMemberCount(RED));
        // With no members left the emporer reads as an empty string, not null.
        assertEquals("", empire(RED).getEmporer());
    }

    @Test
    public void check() {
        run("alice /empire join red", "/empire rename red Crimson");
        contains(run("alice /empire check", "bob /empire check", "bob /empire check alice", "carol /empire check alice",
                "/empire check bob", "carol /empire check nobody"), "alice: Crimson", "carol: nobody is not in an empire.", "bob: You are not in an Empire.",
                "bob: You do not have permission to use this command on others", "carol: alice is in the Crimson empire",
                "[Server] bob is not in an empire.");
    }

    @Test
    public void supplyFromTheHandAndFromACommandBlock() {
        contains(run("give alice DIRT 5", "alice /empire supply"), "alice: You need to join an emprie first (/empire join)");
        contains(run("alice /empire join red", "alice /empire supply"), "alice: You supply your empire with 5 DIRT");
        assertNull(player("alice").getInventory().getItem(0));
        assertEquals("", run("alice /empire supply"));

        // radius 3 takes what lies closer than 3 blocks; a radius over 5 counts as 5
        run("set 0 69 0 WOOL:14", "set 0 70 0 COMMAND", "drop 2 70 2 STONE 1", "drop 3 70 0 STONE 2", "drop 4 70 0 STONE 4",
                "cmdblock 0 70 0 /empire supply 3");
        // From the command block at 0 70 0 only the 1 stone at 2 70 2 counts; the stacks at 3 70 0
        // and 4 70 0 lie 3 and 4 away.
        assertEquals(1, ww().getSupplyAvailable(Material.STONE, RED));
        run("drop 0 70 6 STONE 8", "cmdblock 0 70 0 /empire supply 9");
        // Radius 9 is cut to 5, which reaches the 2 stones at 3 and the 4 at 4, giving 1 + 2 + 4 =
        // 7; the 8 stones 6 away stay put.
        assertEquals(7, ww().getSupplyAvailable(Material.STONE, RED));
        // The four logged-in players plus the one stack left on the ground.
        assertEquals(4 + 1, console.server.getWorld("world").getEntities().size());
    }

    @Test
    public void supplycheckCountsFoodInNutrition() {
        run("alice /empire join red", "give alice COOKIE 3", "alice /empire supply", "give alice APPLE 1", "alice /empire supply",
                "give alice IRON_INGOT 4", "alice /empire supply");
        // 3 cookies at 2 food each and 1 apple at 4 make 10, reported as BREAD; an unknown name
        // gives 0, not an error.
        contains(run("alice /empire supplycheck food", "alice /empire supplycheck iron_ingot", "alice /empire supplycheck gold_ingot",
                "alice /empire supplycheck unobtainium"), "alice: Your empire has 10 BREAD.", "alice: Your empire has 4 IRON_INGOT.",
                "alice: Your empire has 0 GOLD_INGOT.", "alice: Your empire has 0 UNOBTAINIUM.");
    }

    @Test
    public void createNeedsTheAdminPermission() {
        contains(run("alice /empire create green", "carol /empire create green"),
                "alice: You do not have permission to create empires.", "carol: GREEN Empire created.");
        assertTrue(ww().getEmpriesColor().contains(GREEN));
        contains(run("cmdblock 0 70 0 /empire create pink", "/empire create orange"), "[Server] ORANGE Empire created.");
        assertEquals(7, ww().getEmpriesColor().size());
    }

    @Test
    public void disbandWaitsForConfirmOrCancel() {
        run("alice /empire join red", "give alice WOOL:14 1", "place alice 0 64 0");
        contains(run("alice /empire disband red", "carol /empire disband red"), "alice: You do not have permission to disband empires.",
                "carol: type /empire disband [confirm|cancel] to confirm or cancel the empire disband.");
        // A confirm after cancel finds no pending disband, so RED survives.
        run("carol /empire disband cancel", "carol /empire disband confirm");
        assertTrue(ww().getEmpriesColor().contains(RED));

        contains(run("carol /empire disband red", "carol /empire disband confirm"), "carol: Empire removed");
        assertFalse(ww().getEmpriesColor().contains(RED));
        assertNull(ww().getPlayerEmpire(player("alice")));
        assertEquals(Material.AIR, block(0, 64, 0).getType());
        assertEquals(Material.AIR, block(20, 64, 1).getType());
        // A confirm with no disband pending, even right after create, changes nothing.
        run("carol /empire create red", "carol /empire disband confirm");
        assertTrue(ww().getEmpriesColor().contains(RED));
    }

    @Test
    public void renameByTheEmporerAnAdminOrTheConsole() {
        run("alice /empire join red", "bob /empire join red", "dave /empire join blue");
        // bob, a plain member, and dave, from another empire, are both refused; alice, RED's first
        // member and so its emporer, may rename it without naming the colour.
        contains(run("bob /empire rename Rubies", "alice /empire rename Crimson", "carol /empire rename blue Navy",
                "dave /empire rename red Ink", "/empire rename yellow Gold"), "bob: You do not have permission to rename empires.",
                "alice: RED Empire renamed to Crimson Empire.", "[Server] YELLOW Empire renamed to Gold Empire.");
        assertEquals("Crimson", empire(RED).getName());
        assertEquals("Navy", empire(BLUE).getName());
        assertEquals("Gold", empire(YELLOW).getName());
    }
}
