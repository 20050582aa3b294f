/*
 * Checks how cores claim land. Placing own-coloured wool makes a core and draws a dashed wool
 * border around it. Cores keep a distance and a count per empire, each world has its own claims,
 * outsiders cannot build or break inside, and an enemy core falls only under set rules. Every test
 * starts with alice in red and bob in blue, each holding 20 wool of their colour. border counts
 * matching wool around a point to measure what was drawn.
 */
package uk.co.soldefen.mc.woolwars;

import static org.bukkit.DyeColor.BLUE;
import static org.bukkit.DyeColor.RED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.junit.Before;
import org.junit.Test;

public class TerritoryTest extends ServerTest {
    @Before
    public void empires() {
        run("login alice", "login bob", "login carol", "alice /empire join red", "bob /empire join blue",
                "give alice WOOL:14 20", "give bob WOOL:11 20");
    }

    private Location at(int x, int z) {
        return block(x, 64, z).getLocation();
    }

    /** Top blocks of wool of the colour within r of x z, not counting the one at x z. */
    private int border(int x, int z, int r, int data) {
        int n = 0;
        // Scans the square of side 2r+1 at y 64. An r of 21 around a core reaches a border at
        // distance 20, and an r of 13 checks the inside.
        for (int i = x - r; i <= x + r; i++) {
            for (int j = z - r; j <= z + r; j++) {
                if ((i != x || j != z) && block(i, 64, j).getType() == Material.WOOL && block(i, 64, j).getData() == data) n++;
            }
        }
        return n;
    }

    @Test
    public void placingOwnWoolMakesACoreWithADashedBorder() {
        String said = run("place alice 0 64 0");
        assertTrue(said, said.contains("alice: You expand the RED Empire.\n"));
        assertEquals(Arrays.asList(at(0, 0)), empire(RED).getCores());
        // More than 40 border blocks lie within 21 and none within 13. Border wool is laid on y
        // 64, and the ground under it stays grass.
        assertTrue(border(0, 0, 21, 14) > 40);
        assertEquals(0, border(0, 0, 13, 14));
        assertEquals(Material.WOOL, block(20, 64, 1).getType());
        assertEquals(Material.GRASS, block(20, 63, 0).getType());
    }

    @Test
    public void coresKeepTheirDistanceAndTheirNumber() throws Exception {
        // 21 0 is refused as too close to 0 0, and 22 0 is accepted. Bob's 67 0 is refused and its
        // wool removed, and 68 0 is accepted.
        run("place alice 0 64 0", "place alice 21 64 0", "place alice 22 64 0", "place bob 67 64 0", "place bob 68 64 0");
        assertEquals(Arrays.asList(at(0, 0), at(22, 0)), empire(RED).getCores());
        assertEquals(Arrays.asList(at(68, 0)), empire(BLUE).getCores());
        assertEquals(Material.AIR, block(67, 64, 0).getType());

        stop();
        // The file is written between stop and start, so the new Console reads maxTerritories 2,
        // and red cannot add a third core.
        write("config.yml", "debug: true\nterritoryRadius: 20\nmaxTerritories: 2\nminimumWarTime: 60\n");
        start();
        run("login alice", "give alice WOOL:14 1", "place alice -30 64 0");
        assertEquals(2, empire(RED).getCores().size());
    }

    @Test
    public void anotherWorldHasItsOwnTerritories() {
        run("place alice 0 64 0");
        // A world built in the test, apart from "world". No empire or core is found there until
        // placeCore puts one in directly.
        World nether = new World("nether");
        Location near = new Location(nether, 5, 64, 5);
        assertNull(ww().getLocationEmprie(near));
        assertNull(ww().getNearestCore(RED, near));
        assertTrue(ww().placeCore(nether.getBlockAt(0, 64, 0), RED, player("alice")));
        assertTrue(ww().isInTerritory(near, RED));
        assertEquals(Material.WOOL, nether.getBlockAt(20, 64, 1).getType());
        // This dig is in "world" and breaks alice's own first core there.
        assertTrue(run("dig alice 0 64 0").contains("alice: You take this territory from the RED Empire.\n"));
    }

    @Test
    public void othersCannotBuildOrBreakInATerritoryAndWoolIsForMembers() {
        // Bob holds dirt in slot 1, alice holds WOOL:11 in slot 2, and dave, in no empire, has
        // plain wool.
        run("place alice 0 64 0", "give bob DIRT 1 1", "hold bob 1", "give alice WOOL:11 1 2", "hold alice 2", "login dave",
                "give dave WOOL 1");
        String said = run("dig bob 3 63 3", "place bob 3 64 3", "place alice 5 64 5", "dig dave 20 64 1", "place dave 90 64 0");
        // All five actions are expected to be cancelled: bob digging and building inside red's
        // land, alice placing other-coloured wool, and dave breaking border wool and placing wool
        // far out.
        assertEquals(5, said.split("cancelled\\)").length - 1);
        assertEquals(Material.GRASS, block(3, 63, 3).getType());
        assertEquals(Material.WOOL, block(20, 64, 1).getType());

        // None of these is cancelled: alice digs her own land, carol digs at 30 63 0, bob places
        // his slot 0 wool at 90 64 0, and alice breaks her own border.
        said = run("dig alice 3 63 3", "dig carol 30 63 0", "hold bob 0", "place bob 90 64 0", "dig alice 20 64 1");
        assertTrue(said, !said.contains("cancelled"));
    }

    @Test
    public void breakingOwnCoreClearsItsBorderAndRedrawsTheRest() {
        run("place alice 0 64 0", "place alice 30 64 0");
        int before = border(30, 0, 21, 14);
        String said = run("dig alice 0 64 0");
        assertTrue(said, said.contains("alice: You take this territory from the RED Empire.\n"));
        assertEquals(Arrays.asList(at(30, 0)), empire(RED).getCores());
        // Around -10 0 with r 11, the scan covers x -21 to 1, the west side of the removed border,
        // which must now hold no data 14 wool.
        assertEquals(0, border(-10, 0, 11, 14));
        // The remaining core at 30 0 is expected to show more border blocks than before.
        assertTrue(border(30, 0, 21, 14) > before);
    }

    @Test
    public void anEnemyCoreFallsOnlyAtWarWhenTheRulesAllow() {
        run("place alice 0 64 0", "place bob 100 64 0");
        // Each cancel reason is cleared in turn to reach the next one: declaring war, adding a
        // second core, removing the beacon, then getting a member online.
        assertTrue(run("dig bob 0 64 0").contains("Cancel core break : Not at war"));
        empire(BLUE).addWar(empire(RED));
        assertTrue(run("dig bob 0 64 0").contains("Cancel core break : Last core or own empire has no territory"));
        run("place alice 22 64 0", "set 0 66 0 BEACON");
        assertTrue(run("dig bob 0 64 0").contains("Cancel core break : No border exposed"));
        // The console leaves red for alice, so red has no player online until carol joins.
        run("set 0 66 0 AIR", "/empire leave alice");
        assertTrue(run("dig bob 0 64 0").contains("Cancel core break : No Players online"));
        run("carol /empire join red");
        assertTrue(run("dig bob 0 64 0").contains("bob: You take this territory from the RED Empire.\n"));
        assertEquals(Arrays.asList(at(22, 0)), empire(RED).getCores());
    }

    @Test
    public void aCoreWithNoBorderExposedCannotBeBroken() {
        // Six cores placed around 0 0 at x offsets of 22 or offsets of 11 and 19. All seven are
        // expected to be accepted, and the middle one is expected to have no border exposed.
        run("place alice 0 64 0", "place alice 22 64 0", "place alice 11 64 19", "place alice -11 64 19", "place alice -22 64 0",
                "place alice -11 64 -19", "place alice 11 64 -19");
        assertEquals(7, empire(RED).getCores().size());
        assertTrue(run("dig alice 0 64 0").contains("Cancel core break : No border exposed"));
        assertEquals(Material.WOOL, block(0, 64, 0).getType());
    }
}
