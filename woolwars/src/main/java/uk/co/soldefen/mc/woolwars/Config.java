/*
 * Holds the plugin's settings as public fields and copies them to and from a YAML configuration
 * under matching keys; defaults() resets every field, then returns save() of those values.
 */
package uk.co.soldefen.mc.woolwars;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class Config
{
    public int territoryRadius  = 20;
    /**
     * In minutes, since war start times are stored as System.currentTimeMillis() / 60000.
     */
    public int minimumWarTime   = 60;
    public int maxTerritories   = 100;
    public boolean debug        = true;

    public FileConfiguration save()
    {
        final FileConfiguration conf = new YamlConfiguration();
        conf.set("debug", this.debug);
        conf.set("territoryRadius", this.territoryRadius);
        conf.set("maxTerritories", this.maxTerritories);
        conf.set("minimumWarTime", this.minimumWarTime);
        return conf;
    }

    /**
     * A key absent from conf, with no default there, loads as false or 0 rather than keeping the
     * field's value.
     */
    public void load(FileConfiguration conf)
    {
        this.debug =  conf.getBoolean("debug");
        this.territoryRadius = conf.getInt("territoryRadius");
        this.maxTerritories = conf.getInt("maxTerritories");
        this.minimumWarTime = conf.getInt("minimumWarTime");
    }

    public FileConfiguration defaults()
    {
        this.territoryRadius = 20;
        this.minimumWarTime = 60;
        this.maxTerritories = 100;
        this.debug = true;
        return save();
    }
}
