/*
 * Checks the rules for members in play. Members of one empire do no harm to each other, a member
 * respawns above the nearest own core with health and food taken from the stock, and members sleep
 * only in their own territory. Every test starts from the same scene: alice and bob in red, carol
 * in blue, dave in no empire, and alice's cores at x 0 and x 30.
 */
package uk.co.soldefen.mc.woolwars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class PlayerTest extends ServerTest {
    @Before
    public void redCores() {
        run("login alice", "login bob", "login carol", "login dave", "alice /empire join red", "bob /empire join red",
                "carol /empire join blue", "give alice WOOL:14 2", "place alice 0 64 0", "place alice 30 64 0");
    }

    @Test
    public void onlyMembersOfOneEmpireCannotHurtEachOther() {
        // Only alice hitting bob is between members of one empire. Every other hit costs 1 point,
        // including dave, who belongs to no empire, hitting himself.
        run("hit alice bob", "hit carol alice", "hit dave carol", "hit dave dave");
        assertEquals(20, player("bob").getHealth(), 0);
        assertEquals(19, player("alice").getHealth(), 0);
        assertEquals(19, player("carol").getHealth(), 0);
        assertEquals(19, player("dave").getHealth(), 0);
    }

    @Test
    public void aMemberRespawnsAboveTheNearestCoreFedFromTheStock() {
        // Alice dies at 28 64 5, nearest the core at x 30. With stone set at y 65, she is expected
        // to respawn one block higher, at y 66, with health and food 12.
        run("give alice BREAD 2", "alice /empire supply", "set 30 65 0 STONE", "tp alice 28 64 5", "die alice");
        assertEquals("30.0 66.0 0.0", player("alice").getLocation().toString());
        assertEquals(12, player("alice").getHealth(), 0);
        assertEquals(12, player("alice").getFoodLevel());

        // A second stone two blocks up lifts the spawn to y 68, and this respawn comes with food
        // 10. Back near the core at 0 0, she respawns at 0 65 0.
        run("set 30 67 0 STONE", "die alice");
        assertEquals("30.0 68.0 0.0", player("alice").getLocation().toString());
        assertEquals(10, player("alice").getFoodLevel());
        assertTrue(run("tp alice 0 64 3", "die alice").contains("alice respawns at 0.0 65.0 0.0"));
    }

    @Test
    public void membersSleepOnlyInTheirOwnTerritory() {
        String said = run("set 20 64 0 BED_BLOCK", "sleep bob 20 64 0", "sleep bob 51 64 0", "sleep carol 20 64 0", "sleep dave 20 64 0");
        assertTrue(said, said.contains("bob sleeps\n"));
        // Splitting on the three refusals and subtracting one counts how many of them were
        // printed.
        assertEquals(3, said.split("bob: You cannot sleep in enemy terrotory|carol: You cannot|dave: You cannot").length - 1);
    }
}
