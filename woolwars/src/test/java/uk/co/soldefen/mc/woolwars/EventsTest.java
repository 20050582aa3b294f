/*
 * Checks that WoolWars sends its join, leave, capture and uncapture events to another plugin's
 * listener, that it obeys a cancel on each, and that it follows a core location the listener
 * changed. It also checks the ally and war rules of Empire. A nested listener is registered before
 * each test, after ServerTest has started the console. It records every event in firing order and
 * copies its own cancel flag onto each event.
 */
package uk.co.soldefen.mc.woolwars;

import static org.bukkit.DyeColor.BLUE;
import static org.bukkit.DyeColor.LIME;
import static org.bukkit.DyeColor.RED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.junit.Before;
import org.junit.Test;

import uk.co.soldefen.mc.woolwars.events.WWEmpireEvent;
import uk.co.soldefen.mc.woolwars.events.WWPlayerJoinEmpire;
import uk.co.soldefen.mc.woolwars.events.WWPlayerLeaveEmpire;
import uk.co.soldefen.mc.woolwars.events.WWTerritoryCaptured;
import uk.co.soldefen.mc.woolwars.events.WWTerritoryUncaptured;

public class EventsTest extends ServerTest {
    /** Another plug-in: notes each event, cancels it when told, moves captured cores up to y 70. */
    public static class Other implements Listener {
        /**
         * Entries read "kind player COLOUR" in firing order. The first test compares the whole
         * list, so each handler must note each event exactly once.
         */
        final List<String> seen = new ArrayList<String>();
        boolean cancel;

        private void note(String what, WWEmpireEvent e) {
            seen.add(what + " " + e.getPlayer().getName() + " " + e.getEmpire().getColour());
            // The flag is set rather than only raised, so with cancel false this listener also
            // clears a cancel. Tests flip the flag between run calls to cancel just the steps they
            // choose.
            e.setCancelled(cancel);
        }

        @EventHandler
        public void join(WWPlayerJoinEmpire e) { note("join", e); }

        @EventHandler
        public void leave(WWPlayerLeaveEmpire e) { note("leave", e); }

        @EventHandler
        public void captured(WWTerritoryCaptured e) {
            note("captured", e);
            // The first test places wool at y 64 and then digs y 70 to break the core. It expects
            // y 64 to be AIR, so it relies on this change reaching WoolWars.
            e.getLocation().setY(70);
        }

        @EventHandler
        public void uncaptured(WWTerritoryUncaptured e) { note("uncaptured", e); }
    }

    private final Other other = new Other();

    @Before
    public void listen() {
        // JUnit 4 runs the superclass's @Before first, so the console and server exist here.
        // WoolWars is passed as the owning plugin.
        console.server.getPluginManager().registerEvents(other, ww());
    }

    @Test
    public void otherPluginsSeeTheEventsAndMayMoveACore() {
        // The dig is aimed at y 70, where the listener moved the core, not at y 64, where the wool
        // was placed.
        String said = run("login alice", "alice /empire join red", "give alice WOOL:14 1", "place alice 0 64 0", "dig alice 0 70 0",
                "alice /empire leave");
        assertEquals(Arrays.asList("join alice RED", "captured alice RED", "uncaptured alice RED", "leave alice RED"), other.seen);
        // Each step must print its own message with the "alice: " prefix and the " RED Empire."
        // ending.
        for (String m : new String[] {"Welcome to the", "You expand the", "You take this territory from the", "You leave the"}) {
            assertTrue(said, said.contains("alice: " + m + " RED Empire.\n"));
        }
        assertEquals(Material.AIR, block(0, 64, 0).getType());
        assertTrue(empire(RED).getCores().isEmpty());
    }

    @Test
    public void aCancelledEventStopsWoolWars() {
        // Alice joins while cancel is still false, so she is already a member before cancelling
        // starts.
        run("login alice", "login bob", "alice /empire join red", "give alice WOOL:14 1");
        other.cancel = true;
        // With every event cancelled, bob's join, alice's placement and alice's leave are all
        // expected to be refused.
        run("bob /empire join red", "place alice 0 64 0", "alice /empire leave");
        assertEquals(RED, ww().getPlayerEmpire(player("alice")));
        assertEquals(null, ww().getPlayerEmpire(player("bob")));
        assertTrue(empire(RED).getCores().isEmpty());
        assertEquals(Material.AIR, block(0, 64, 0).getType());

        other.cancel = false;
        // With cancel off again, the capture goes through and the listener moves the core to y 70.
        run("give alice WOOL:14 1", "place alice 0 64 0");
        other.cancel = true;
        // Only the uncapture is cancelled here, so the core at y 70 is expected to survive the
        // dig.
        run("dig alice 0 70 0");
        assertEquals(Arrays.asList(block(0, 70, 0).getLocation()), empire(RED).getCores());
    }

    @Test
    public void alliancesAndWars() {
        Empire red = empire(RED), blue = empire(BLUE), lime = empire(LIME);
        assertTrue(red.addAlly(blue));
        assertFalse(red.addAlly(blue));
        // A second addAlly on the same pair returns false, and so does a war against a current
        // ally.
        assertFalse(red.addWar(blue));
        assertTrue(red.addAlly(lime));
        // Lime declares war on its ally red and is accepted. Red's alliance list then drops LIME
        // and keeps only BLUE.
        assertTrue(lime.addWar(red));
        assertEquals(Arrays.asList(BLUE), red.getAlliances());
        // While the two are at war, a new alliance between them is refused.
        assertFalse(red.addAlly(lime));
        // Blue may also turn on red, which empties red's alliances.
        assertTrue(blue.addWar(red));
        assertEquals(Collections.emptyList(), red.getAlliances());

        // The removal is refused while the war is younger than config.minimumWarTime. Setting that
        // to 0 lets the same call succeed, and a repeat finds no war left to end.
        assertFalse(lime.removeWar(red));
        ww().config.minimumWarTime = 0;
        assertTrue(lime.removeWar(red));
        assertFalse(lime.removeWar(red));
        // Blue's own war on red is not affected by lime's peace.
        assertEquals(Collections.singleton(RED), blue.getWars());
    }
}
