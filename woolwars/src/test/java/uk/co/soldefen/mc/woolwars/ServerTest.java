/*
 * Base class for the plugin tests. Before each test it builds a Console over a fresh temporary
 * folder and captures everything printed into a buffer; after each test it disables the server's
 * plugins. Subclasses drive the server through run, which plays console lines and returns what was
 * printed. Small helpers reach the world, the players and the WoolWars data files.
 */
package uk.co.soldefen.mc.woolwars;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.DyeColor;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import standin.Console;

/** Starts the server stand-in with the plug-ins on the class path and plays console lines. */
public abstract class ServerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Shared by every run call and reset by each one, so no run result repeats earlier output.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    protected Console console;

    @Before
    public void start() throws Exception {
        // The PrintStream autoflushes, so output is already in the buffer when run reads it.
        console = new Console(tmp.getRoot(), new PrintStream(out, true));
    }

    @After
    public void stop() {
        console.server.disablePlugins();
    }

    protected void restart() throws Exception {
        // Plugins are disabled first, so anything they write on disable is on disk before the next
        // Console starts over the same folder.
        stop();
        start();
    }

    /** What the server printed since the last call, the lines' output last. */
    protected String run(String... lines) {
        // With no lines, run only collects what was printed since the last call, such as startup
        // messages.
        console.run(lines);
        String said = out.toString();
        out.reset();
        return said;
    }

    protected WoolWars ww() {
        return (WoolWars) console.server.getPluginManager().getPlugin("WoolWars");
    }

    protected Empire empire(DyeColor colour) {
        return ww().getEmpire(colour);
    }

    protected Block block(int x, int y, int z) {
        return console.server.getWorld("world").getBlockAt(x, y, z);
    }

    protected Player player(String name) {
        return console.server.getPlayerExact(name);
    }

    protected File data(String name) {
        // Data files live under plugins/WoolWars inside the temporary folder.
        return new File(tmp.getRoot(), "plugins/WoolWars/" + name);
    }

    protected String read(String name) throws IOException {
        return new String(Files.readAllBytes(data(name).toPath()), StandardCharsets.UTF_8);
    }

    protected void write(String name, String text) throws IOException {
        // Creates plugins/WoolWars for tests that write files before the plugin has run in that
        // folder.
        data(name).getParentFile().mkdirs();
        Files.write(data(name).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }
}
