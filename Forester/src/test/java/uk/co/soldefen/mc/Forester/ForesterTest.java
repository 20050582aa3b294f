/*
 * Runs JUnit tests against a Console built in a temporary folder. Each test feeds it command
 * lines, then checks the printed text and the blocks of "world". Each test gets a new Console, and
 * its plug-ins are disabled afterwards, so no state carries over between tests.
 */
package uk.co.soldefen.mc.Forester;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.bukkit.Material;
import org.bukkit.World;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.Console;

public class ForesterTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Console console;
    private World world;

    @Before
    public void start() throws Exception {
        console = new Console(tmp.getRoot(), new PrintStream(out, true));
        world = console.server.getWorld("world");
    }

    @After
    public void stop() {
        console.server.disablePlugins();
    }

    private String run(String... lines) {
        // Clearing the buffer first makes each call return only what its own lines printed.
        out.reset();
        console.run(lines);
        return out.toString();
    }

    @Test
    public void aPlayerGrowsATreeWhereTheyStand() {
        assertTrue(console.server.getPluginManager().getPlugin("Forester") instanceof Forester);
        String said = run("login alice", "tp alice 10 64 10", "alice /forester birch");
        assertTrue(said, said.contains("alice: A BIRCH grows."));
        assertTrue(said, said.contains("[Forester] alice grew a BIRCH at 10 64 10"));
        // The tree grows at block 10 64 10. The trunk starts there, and the top layer of leaves,
        // five blocks up, is at y 69.
        assertEquals(Material.LOG, world.getBlockAt(10, 64, 10).getType());
        assertEquals(Material.LEAVES, world.getBlockAt(10, 69, 10).getType());
    }

    @Test
    public void unknownTypesBlockedGroundAndTheConsoleGrowNothing() {
        String said = run("login alice", "alice /forester oak", "/forester", "alice /forester tree big");
        assertTrue(said, said.contains("alice: Unknown tree type oak"));
        assertTrue(said, said.contains("CONSOLE: Only players can grow trees."));
        // Two words make onCommand return false, so the usage line is shown.
        assertTrue(said, said.contains("alice: /forester [TREE TYPE]"));
        // Spawn is 0.5 64 0.5, so any tree alice grew there would have put a log at 0 64 0.
        assertEquals(Material.AIR, world.getBlockAt(0, 64, 0).getType());

        // Stone at 0 63 0 lies under the spawn block, so the ground check fails and no tree grows.
        said = run("set 0 63 0 STONE", "alice /forester");
        assertTrue(said, said.contains("alice: No TREE can grow here."));
        assertEquals(Material.AIR, world.getBlockAt(0, 64, 0).getType());
    }
}
