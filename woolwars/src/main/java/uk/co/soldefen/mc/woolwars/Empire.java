package uk.co.soldefen.mc.woolwars;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.DyeColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.inventory.ItemStack;

/**
 * One team, identified by its dye colour. It holds cores, stock, resource signs, staff, messages
 * and diplomacy, all stored as strings.
 */
public class Empire
{
    private WoolWars                   plugin;
    private DyeColor                   colour;
    /**
     * Membership uses Location equality, so a core must match in world, coordinates and rotation.
     */
    private List<Location>             cores;    // A list of all the core locations
    private Map<Location, Material>    resourceSigns;
    private Map<Material, Integer>     resources;
    private List<String>               generals;
    private String                     emporer;
    private Map<String, String>        messages;
    private String                     name;
    private List<String>               banishments;
    private List<DyeColor>             alliances;
    private Map<DyeColor, Long>         wars;

    public Empire(DyeColor colour, WoolWars master)
    {
        this.plugin = master;
        this.colour = colour;
        this.name = colour.name();
        this.cores = new ArrayList<Location>();
        this.resourceSigns = new HashMap<Location, Material>();
        this.resources = new HashMap<Material, Integer>();
        this.generals = new ArrayList<String>();
        this.emporer = "";
        this.messages = new HashMap<String, String>();
        this.banishments = new ArrayList<String>();
        this.alliances = new ArrayList<DyeColor>();
        this.wars = new HashMap<DyeColor, Long>();
        setup();
    }

    /**
     * Sets up the empires messages
     */
    private void setup()
    {
        this.messages.put("capture", "You expand the " + this.name + " Empire.");
        this.messages.put("join", "Welcome to the " + this.name + " Empire.");
        this.messages.put("leave", "You leave the " + this.name + " Empire.");
        this.messages.put("uncapture", "You take this territory from the " + this.name + " Empire.");
        this.messages.put("login", "Welcome back soldier.");
        this.messages.put("login2", "The " + this.name + " Empire marches ever onward");
    }

    // ---------------------------
    // -------- Get/Set ----------
    // ---------------------------

    /**
     * @return the colour of the empire
     */
    public DyeColor getColour()
    {
        return this.colour;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return this.name;
    }

    // ---------------------------
    // -------- Cores ------------
    // ---------------------------

    /**
     * @param loc the location to check
     *
     * @return true if the location is a core, else false
     */
    public boolean isCore(Location loc)
    {
        return this.cores.contains(loc);
    }

    /**
     * Add a core to the Empire
     *
     * @param core the location of the core
     */
    public void addCore(Location core)
    {
        if (!isCore(core))
        {
            this.cores.add(core);
        }
    }

    /**
     * Remove a core from the Empire
     *
     * @param core the location of the core
     */
    public void removeCore(Location core)
    {
        if (isCore(core))
        {
            this.cores.remove(core);
        }
    }

    /**
     * This returns the cores
     *
     * @return returns the list containing the cores
     */
    public List<Location> getCores()
    {
        return this.cores;
    }

    /**
     * This returns the list of cores as a string
     *
     * @return list of cores as string
     */
    public String getCoresSaveString()
    {
        String locs = "";
        for (final Location l : this.cores)
        {
            if (locs.length() > 0)
            {
                locs += ">";
            }
            locs += l.getWorld().getName() + "|";
            locs += l.getBlockX() + "|";
            locs += l.getBlockY() + "|";
            locs += l.getBlockZ() + "";
        }
        return locs;
    }

    /**
     * Loads the cores from a string made by getCoresSaveString
     */
    public void loadCores(String s)
    {
        if (s == null) { return; }
        final String[] locs = s.split("\\>");
        String wc = "";
        World w = null;
        // The world is looked up again only when the name changes. Entries with an unknown world
        // or non-numeric fields are skipped. Cores are appended to the list, which is not cleared
        // or checked for duplicates.
        for (final String c : locs)
        {
            final String splt[] = c.split("\\|"); // world|x|y|z
            if (splt.length == 4)
            {
                if (!splt[0].equals(wc))
                {
                    wc = splt[0];
                    w = this.plugin.getServer().getWorld(wc);
                }
                if (Util.isInteger(splt[1]) && Util.isInteger(splt[2]) && Util.isInteger(splt[3]) && (w != null))
                {
                    final int x = Integer.parseInt(splt[1]);
                    final int y = Integer.parseInt(splt[2]);
                    final int z = Integer.parseInt(splt[3]);
                    final Location l = new Location(w, x, y, z);
                    this.cores.add(l);
                }
            }
        }

    }

    /**
     * Checks if an Empire owns land nearby
     *
     * @param loc    The location you are trying to check
     * @param radius The distance from a core that you are trying to check
     */
    public boolean isNearCore(Location loc, double radius)
    {
        // Checks distance in X and Z only, against the cores in the same world. Height is ignored
        // and the radius is squared in place. A point exactly at the radius does not count.
        final Location locC = loc.clone();
        Location locEC;
        locC.setY(0);
        radius *= radius;
        for (final Location locE : this.cores)
        {
            locEC = locE.clone();
            locEC.setY(0);
            if (locEC.getWorld() == locC.getWorld() && locEC.distanceSquared(locC) < radius)
            {
                return true;
            }
        }
        return false;
    }

    // ---------------------------
    // ----- Resources -----------
    // ---------------------------

    public int getResourceAmmount(Material resource)
    {
        if (resource != null)
        {
            // Stock is keyed by Util.resourceType, so every lookup goes through the same mapping.
            resource = Util.resourceType(resource);
            if (this.hasResource(resource))
            {
                return this.resources.get(resource);
            }
            else
            {
                return 0;
            }
        }
        else
        {
            return 0;
        }
    }

    public Map<Material, Integer> getResources()
    {
        return this.resources;
    }

    /**
     * This returns the list of resources as a string
     *
     * @return list of resources as string
     */
    public String getResourcesSaveString()
    {
        String res = "";
        final Iterator<Map.Entry<Material, Integer>> it = this.resources.entrySet().iterator();
        while (it.hasNext())
        {
            final Map.Entry<Material, Integer> pair = it.next();
            if (res.length() > 0)
            {
                res += ">";
            }
            res += pair.getKey().name() + "|" + pair.getValue();
        }
        return res;
    }

    /**
     * Loads the resources from a string made by getResourcesSaveString
     */
    public void loadResources(String s)
    {
        if (s == null) { return; }
        int ammount;
        final String[] res = s.split("\\>");
        // Entries with a non-positive or non-numeric amount, or an unknown material, are dropped.
        // Existing stock is kept, and a repeated material overwrites it.
        for (final String r : res)
        {
            final String splt[] = r.split("\\|"); // material|amount
            if (splt.length == 2)
            {
                if (Util.isInteger(splt[1]))
                {
                    ammount = Integer.parseInt(splt[1]);
                }
                else
                {
                    ammount = 0;
                }
                final Material resource = Util.safeMaterialCast(splt[0]);
                if ((ammount > 0) && (resource != null))
                {
                    this.resources.put(resource, ammount);
                }
            }
        }

    }

    public boolean hasResource(Material resource)
    {
        if (resource != null)
        {
            resource = Util.resourceType(resource);
            return this.resources.containsKey(resource);
        }
        else
        {
            return false;
        }
    }

    public void addResource(ItemStack is)
    {
        this.addResource(is.getType(), is.getAmount());
    }

    public void addResource(Material resource, int ammount)
    {
        if (resource != null)
        {
            // Food is stored under BREAD in nutrition units, so n items of a food add n ×
            // Util.getNutrition of that food.
            if (Util.resourceType(resource) == Material.BREAD)
            {
                ammount *= Util.getNutrition(resource);
            }
            resource = Util.resourceType(resource);
            ammount += this.getResourceAmmount(resource);
            this.resources.put(Util.resourceType(resource), ammount);
            this.updateSigns(resource, ammount);
        }
    }

    public void removeResource(Material resource)
    {
        if (resource != null)
        {
            resource = Util.resourceType(resource);
            if (this.hasResource(resource))
            {
                this.resources.remove(resource);
                this.updateSigns(resource, 0);
            }
        }
    }

    public boolean removeResource(ItemStack is)
    {
        return this.removeResource(is.getType(), is.getAmount());
    }

    /**
     * Takes nothing and returns false when stock is short. Using stock up exactly deletes the
     * entry, so hasResource turns false and the signs show 0.
     */
    public boolean removeResource(Material resource, int ammount)
    {
        if (resource != null)
        {
            resource = Util.resourceType(resource);
            final int available = this.getResourceAmmount(resource) - ammount;
            if (available > 0)
            {
                this.resources.put(resource, available);
                this.updateSigns(resource, available);
                return true;
            }
            else if (available == 0)
            {
                this.removeResource(resource);
                return true;
            }
            else
            {
                return false;
            }
        }
        else
        {
            return false;
        }
    }

    // ---------------------------
    // ----- Resource Signs ------
    // ---------------------------

    public void addSign(Location loc, Material resource)
    {
        if (resource == null) { return; }
        resource = Util.resourceType(resource);
        this.resourceSigns.put(loc, resource);
    }

    public String getResourceSignsSaveString()
    {
        String res = "";
        final Iterator<Map.Entry<Location, Material>> it = this.resourceSigns.entrySet().iterator();
        while (it.hasNext())
        {
            final Map.Entry<Location, Material> pair = it.next();
            if (res.length() > 0)
            {
                res += ">";
            }
            final Location l = pair.getKey();
            res += l.getWorld().getName() + "|";
            res += l.getBlockX() + "|";
            res += l.getBlockY() + "|";
            res += l.getBlockZ() + "|";
            res += pair.getValue().name();
        }
        return res;
    }

    public void loadSigns(String signString)
    {
        if (signString == null) { return; }
        final String[] signs = signString.split("\\>");
        String wc = "";
        World w = null;
        for (final String s : signs)
        {
            final String splt[] = s.split("\\|");
            if (splt.length == 5)
            {
                if (!splt[0].equals(wc))
                {
                    wc = splt[0];
                    w = this.plugin.getServer().getWorld(wc);
                }
                if (Util.isInteger(splt[1]) && Util.isInteger(splt[2]) && Util.isInteger(splt[3]) && (w != null))
                {
                    final int x = Integer.parseInt(splt[1]);
                    final int y = Integer.parseInt(splt[2]);
                    final int z = Integer.parseInt(splt[3]);
                    final Location l = new Location(w, x, y, z);
                    final Material res = Util.safeMaterialCast(splt[4]);
                    // For a location given twice, the first entry wins. Materials are stored as
                    // read.
                    if ((res != null) && !this.resourceSigns.containsKey(l))
                    {
                        this.resourceSigns.put(l, res);
                    }
                }
            }
        }

    }

    /**
     * Removes a sign from the empire's list of resource signs
     */
    public void removeSign(Location loc)
    {
        if (this.resourceSigns.containsKey(loc))
        {
            this.resourceSigns.remove(loc);
        }
    }

    public Map<Location, Material> getSigns()
    {
        return this.resourceSigns;
    }

    /**
     * Rewrites every sign tracked for this resource. Bread is shown as FOOD, and the colour name
     * stands in when the name is empty.
     */
    public void updateSigns(Material res, int ammount)
    {
        final Iterator<Map.Entry<Location, Material>> it = this.resourceSigns.entrySet().iterator();
        final String[] lines = {"[Empire Supply]", (this.name.length() > 0) ? this.name : this.colour.name(),
                "[" + ((res == Material.BREAD) ? "FOOD" : res.name()) + "]", "" + ammount
        };
        final List<Location> remove = new ArrayList<Location>();

        // Signs whose block is no longer a sign, or that stand outside the territory radius of
        // every core, are collected. They are removed after the loop because removing them while
        // iterating would change the map in use; only those still standing as signs are broken.
        while (it.hasNext())
        {
            final Map.Entry<Location, Material> pair = it.next();
            if (pair.getValue() == res)
            {
                final Block b = pair.getKey().getBlock();
                if (Util.isSign(b))
                {
                    if (this.isNearCore(pair.getKey(), this.plugin.config.territoryRadius))
                    {
                        final Sign s = (Sign) b.getState();
                        for (int i = 0; i < 4; i++)
                        {
                            s.setLine(i, lines[i]);
                        }
                        s.update();
                    }
                    else
                    {
                        remove.add(pair.getKey());
                    }
                }
                else
                {
                    remove.add(pair.getKey());
                }
            }
        }
        for (final Location l : remove)
        {
            this.removeSign(l);
            if (Util.isSign(l.getBlock()))
            {
                l.getBlock().breakNaturally();
            }
        }
    }

    // ---------------------------
    // -------- Generals ---------
    // ---------------------------

    public boolean isGeneral(String name)
    {
        return this.generals.contains(name);
    }

    public void addGeneral(String name)
    {
        if (!isGeneral(name))
        {
            this.generals.add(name);
        }
    }

    public void removeGeneral(String name)
    {
        if (this.isGeneral(name))
        {
            this.generals.remove(name);
        }
    }

    public List<String> getGenerals()
    {
        return this.generals;
    }

    public void loadGenerals(List<String> gen)
    {
        // Keeps the given list itself. A null list leaves the current generals in place.
        if (gen != null)
        {
            this.generals = gen;
        }

    }

    // ---------------------------
    // --------- Emporer ---------
    // ---------------------------

    public boolean isEmporer(String name)
    {
        // Compared without case. An empty string means there is no emperor.
        return this.emporer.equalsIgnoreCase(name);
    }

    public void removeEmporer()
    {
        this.emporer = "";
    }

    public void setEmporer(String name)
    {
        // An emperor can be set only when none is held, so any current one must be removed first.
        if (this.emporer.equals(""))
        {
            this.emporer = name;
        }
    }

    public String getEmporer()
    {
        return this.emporer;
    }

    // ---------------------------
    // -------- Messages ---------
    // ---------------------------

    public String getMessage(String label)
    {
        if (this.messages.containsKey(label))
        {
            // Unknown labels give an empty string.
            return this.messages.get(label);
        }
        return "";
    }

    public void setMessage(String label, String message)
    {
        this.messages.put(label, message);
    }

    public Map<String, String> getMessages()
    {
        return this.messages;
    }

    // ---------------------------
    // ----- Banishments ---------
    // ---------------------------

    /**
     * Returns true if the player is currently banished from the Empire
     *
     * @param playerName the name of the player to check for
     */
    public boolean isBanished(String playerName)
    {
        return this.banishments.contains(playerName);
    }

    /**
     * Adds a player name to the list of banished players
     *
     * @param playerName the player name to add
     */
    public void banishPlayer(String playerName)
    {
        if (!this.isBanished(playerName))
        {
            this.banishments.add(playerName);
        }
    }

    /**
     * Unbanishes a player from the Empire, removing them from the list
     *
     * @param playerName the name of the player
     */
    public void unBanishPlayer(String playerName)
    {
        if (this.isBanished(playerName))
        {
            this.banishments.remove(playerName);
        }
    }

    /**
     * Get a list of banishments
     *
     * @return the list of banishments
     */
    public List<String> getBanishments()
    {
        return this.banishments;
    }

    /**
     * This returns the list of banishments as a string
     *
     * @return list of banishments as string
     */
    public String getBanishmentSaveString()
    {
        // Names are joined with '|', and loadBanishments splits on the same character.
        String ban = "";
        for (final String b : this.banishments)
        {
            if (ban.length() > 0)
            {
                ban += "|";
            }
            ban += b;
        }
        return ban;
    }

    /**
     * Loads the banishments from a string made by getBanishmentSaveString
     */
    public void loadBanishments(String s)
    {
        if (s == null) { return; }
        final String[] splt = s.split("\\|");
        // Replaces the current list rather than adding to it.
        this.banishments = new ArrayList<String>();
        for (final String b : splt)
        {
            this.banishments.add(b);
        }
    }

    // ====================================
    // ============ POLITICS ==============
    // ====================================

    /**
     * Adds an Empire that you empire is allied with
     *
     * @param e The Empire in question
     *
     * @return true if an ally was added. False if it was already one, or at war
     */
    public boolean addAlly(Empire e)
    {
        // Refused if this empire is already allied, or if either side lists a war with the other.
        // Only this empire's list changes.
        if (!this.alliances.contains(e.getColour()) && !this.wars.keySet().contains(e.getColour()) && !e.getWars().contains(this.colour))
        {
            this.alliances.add(e.getColour());
            return true;
        }
        return false;
    }

    /**
     * Remove an Empire that you empire is allied with
     *
     * @param e The Empire in question
     */
    public void removeAlly(Empire e)
    {
        if (this.alliances.contains(e.getColour()))
        {
            this.alliances.remove(e.getColour());
        }
    }

    /**
     * Returns a list of this Empires allies
     *
     * @return This Empires allies
     */
    public List<DyeColor> getAlliances()
    {
        return this.alliances;
    }

    /**
     * The other Empire drops this one as an ally when war is declared.
     *
     * @param e The Empire in question
     *
     * @return returns false if the Empire is an ally, else adds a war and returns true
     */
    public boolean addWar(Empire e)
    {
        // Refused while this empire lists the other as an ally. The other empire also drops its
        // alliance. Declaring again restarts the clock.
        if (!this.alliances.contains(e.getColour()))
        {
            e.removeAlly(this);
            // Start time is stored in whole minutes since the epoch, the same unit as
            // minimumWarTime.
            this.wars.put(e.getColour(), System.currentTimeMillis() / 60000);
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Only allows you to remove the war if you have been at war for a long enough period. Returns false if this fails
     *
     * @param e The Empire in question
     *
     * @return returns false if you can't remove the war yet, else removes it from this Empire and returns true
     */
    public boolean removeWar(Empire e)
    {
        // A war started at minute 1000 with a 60-minute minimum can end from minute 1060 on. Only
        // this empire's entry is removed.
        if (this.getWars().contains(e.getColour()) && ((this.wars.get(e.getColour()) + this.plugin.config.minimumWarTime) <= (System.currentTimeMillis() / 60000)))
        {
            this.wars.remove(e.getColour());
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Returns the Empires that this empire is at war with
     *
     * @return the Empires that this Empire is at war with
     */
    public Set<DyeColor> getWars()
    {
        // This is the live key set, so removing from it ends wars.
        return this.wars.keySet();
    }

    /**
     * This returns the list of properly formated war times
     *
     * @return list of wars as colour|start minute strings
     */
    public List<String> getWarsSaveList()
    {
        final List<String> resp = new ArrayList<String>();
        for (final DyeColor e : this.getWars())
        {
            resp.add(e.name() + "|" + this.wars.get(e));
        }
        return resp;
    }

    // ---------------------------
    // --------- Other -----------
    // ---------------------------

    public boolean equals(Empire empire)
    {
        return empire.getColour() == this.colour;
    }
}
