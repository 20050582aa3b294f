// Stand-in for a Minecraft server (stubs/bukkit): plain, for running the plug-ins; not the real thing.
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/** One flat world, its players, and the plug-ins loaded from their plugin.yml. */
public class Server {
    private final File pluginFolder;
    private final PrintStream out;
    private final World world = new World("world");
    private final Map<String, Player> players = new LinkedHashMap<String, Player>();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final Map<String, Command> commands = new HashMap<String, Command>();
    private final Set<String> defaultPermissions = new HashSet<String>();
    private final Logger logger;

    public Server(File pluginFolder, PrintStream out) {
        this.pluginFolder = pluginFolder;
        this.out = out;
        this.logger = newLogger("[Server] ");
    }

    public void print(String line) {
        out.println(line);
    }

    /** A logger that prints each record on the console, after the prefix. */
    public Logger newLogger(final String prefix) {
        Logger l = Logger.getAnonymousLogger();
        l.setUseParentHandlers(false);
        l.addHandler(new Handler() {
            @Override
            public void publish(LogRecord r) {
                print(prefix + (r.getLevel() == Level.INFO ? "" : r.getLevel() + ": ") + r.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        return l;
    }

    public Logger getLogger() { return logger; }
    public PluginManager getPluginManager() { return pluginManager; }
    public BukkitScheduler getScheduler() { return scheduler; }

    public World getWorld(String name) {
        return world.getName().equals(name) ? world : null;
    }

    public Collection<Player> getOnlinePlayers() {
        return Collections.unmodifiableCollection(players.values());
    }

    public Player getPlayerExact(String name) {
        return name == null ? null : players.get(name);
    }

    public Command getCommand(String name) {
        return commands.get(name);
    }

    public boolean isDefaultPermission(String permission) {
        return defaultPermissions.contains(permission);
    }

    /** A player joins at the spawn. */
    public Player login(String name) {
        Player p = new Player(this, name, world.getSpawnLocation());
        players.put(name, p);
        world.addEntity(p);
        print(name + " joined the game");
        pluginManager.callEvent(new PlayerJoinEvent(p));
        return p;
    }

    /** Runs "/label args..." for the sender, as the chat line of a player would. */
    public void dispatchCommand(CommandSender sender, String line) {
        // Returns nothing and also strips a leading slash. Bukkit's dispatchCommand takes the line
        // without a slash and returns whether a command ran.
        String[] words = line.trim().replaceFirst("^/", "").split("\\s+");
        Command command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command /" + words[0]);
            return;
        }
        try {
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        } catch (RuntimeException e) {
            sender.sendMessage("An internal error occurred while running /" + words[0] + ": " + e);
            e.printStackTrace();
        }
    }

    /**
     * Loads every plugin.yml the class loader finds, then enables the plug-ins, each after the
     * ones it soft-depends on.
     */
    public void loadPlugins(ClassLoader loader) throws Exception {
        Map<JavaPlugin, List<String>> softDepends = new LinkedHashMap<JavaPlugin, List<String>>();
        Enumeration<URL> ymls = loader.getResources("plugin.yml");
        while (ymls.hasMoreElements()) {
            YamlConfiguration yml = new YamlConfiguration();
            try (InputStream in = ymls.nextElement().openStream()) {
                yml.load(in);
            }
            String name = yml.getString("name");
            JavaPlugin plugin = (JavaPlugin) Class.forName(yml.getString("main"), true, loader).newInstance();
            plugin.initialize(this, name, new File(pluginFolder, name));
            ConfigurationSection cmds = yml.getConfigurationSection("commands");
            for (String cmd : cmds == null ? Collections.<String>emptySet() : cmds.getKeys(false)) {
                commands.put(cmd, new Command(cmd, cmds.getString(cmd + ".usage")));
            }
            // Permission names hold dots, so their entries are read as they are, not by path.
            Object perms = yml.get("permissions");
            if (perms instanceof Map) {
                for (Map.Entry<?, ?> perm : ((Map<?, ?>) perms).entrySet()) {
                    Object value = perm.getValue();
                    // Only a default of true is recorded. Bukkit also recognises false, op and not
                    // op defaults.
                    if (value instanceof Map && Boolean.TRUE.equals(((Map<?, ?>) value).get("default"))) {
                        defaultPermissions.add(perm.getKey().toString());
                    }
                }
            }
            pluginManager.addPlugin(plugin);
            softDepends.put(plugin, yml.getStringList("softdepend"));
            logger.info("Loaded " + name + " " + yml.getString("version"));
        }
        List<JavaPlugin> pending = new ArrayList<JavaPlugin>(softDepends.keySet());
        while (!pending.isEmpty()) {
            JavaPlugin next = pending.get(0);
            for (JavaPlugin p : pending) {
                boolean ready = true;
                for (JavaPlugin q : pending) ready &= !softDepends.get(p).contains(q.getName());
                if (ready) {
                    next = p;
                    break;
                }
            }
            pending.remove(next);
            logger.info("Enabling " + next.getName());
            try {
                next.onEnable();
            } catch (RuntimeException e) {
                logger.severe("Error enabling " + next.getName() + ": " + e);
                e.printStackTrace();
            }
        }
    }

    public void disablePlugins() {
        // Plug-ins are disabled in the order they were added. Bukkit's plugin manager disables
        // them from the last one back.
        for (JavaPlugin p : pluginManager.getPlugins()) {
            logger.info("Disabling " + p.getName());
            p.onDisable();
            HandlerList.unregisterAll(p);
        }
    }
}
