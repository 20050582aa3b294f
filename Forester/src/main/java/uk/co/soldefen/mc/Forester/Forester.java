/*
 * Bukkit plugin entry point: on enable it caches the plugin logger and hands the "forester"
 * command to a ForesterCommand holding this plugin.
 */
package uk.co.soldefen.mc.Forester;

import java.util.logging.Logger;

import org.bukkit.plugin.java.JavaPlugin;

public class Forester extends JavaPlugin {

    private Logger logger = null;

    @Override
    public void onEnable() {
        logger = getLogger();
        getCommand("forester").setExecutor(new ForesterCommand(this));
    }

    @Override
    public void onDisable() {
    }

    /**
     * Works only after onEnable has run, because the logger stays null until then.
     */
    public void log(String s) {
        logger.info(s);
    }
}
