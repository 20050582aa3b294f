/*
 * Runs a team-territory game on a Bukkit server: players join colour-keyed empires, place core
 * blocks that claim round areas of land, and break enemy cores under war rules. All state sits in
 * two maps: members maps a player name to a DyeColor, and empires maps each DyeColor to its
 * Empire. Member counts and lists are worked out by scanning members each time. onEnable calls
 * load, which reads config, empires, messages and members from YAML in that order, so messages and
 * members are only kept for empires that already exist; it then tidies the data and saves.
 * Joining, leaving, capturing and uncapturing each fire a custom event that listeners may cancel
 * before any map changes, and each change is written back to YAML at once.
 */
package uk.co.soldefen.mc.woolwars;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.logging.Logger;

import org.bukkit.DyeColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

import uk.co.soldefen.mc.woolwars.events.WWPlayerJoinEmpire;
import uk.co.soldefen.mc.woolwars.events.WWPlayerLeaveEmpire;
import uk.co.soldefen.mc.woolwars.events.WWTerritoryCaptured;
import uk.co.soldefen.mc.woolwars.events.WWTerritoryUncaptured;

public class WoolWars extends JavaPlugin
{
    /**
     * Server logger, set at the start of onEnable; Log and Debug write through it, so it must be
     * set before either is called.
     */
    private Logger logger;
    
    /**
     * Keyed by player name with the empire colour as value; a name is a single key, which is how a
     * player is kept to one empire at a time.
     */
    private Map<String, DyeColor> members;
    /**
     * Entries are put under the Empire's own getColour(), both by createEmpire and by
     * loadEmpiresConf.
     */
    private Map<DyeColor, Empire> empires;
    
    /**
     * Replaced by a new Config on every load and then filled from config.yml; territoryRadius,
     * maxTerritories and debug are read from it throughout this class.
     */
    public Config config;
    public PluginManager pm;
    
    public void onEnable()
    {
        logger = getServer().getLogger();
        pm = getServer().getPluginManager();
        
        // Runs before the listeners and the command are registered, so the maps and config exist
        // before anything can call into this class.
        load();
        
        pm.registerEvents(new ListenerBlocks(this), this);
        pm.registerEvents(new ListenerSelf(this), this);
        pm.registerEvents(new ListenerPlayer(this), this);
        
        // The Refiller listener is only registered when a plugin with that name is loaded on the
        // server.
        if (getServer().getPluginManager().getPlugin("Refiller") != null)
        {
            pm.registerEvents(new ListenerRefiller(this),this);
            Log("Found Refiller setting up events");
        }
        
        getCommand("empire").setExecutor(new EmpireCommand(this));
    }
    
    public void onDisable()
    {
        // Saves before the maps are cleared and set to null, so the current state reaches disk
        // first.
        save();
        
        members.clear();
        empires.clear();
        
        members = null;
        empires = null;
    }
    
    public void Log(String text)
    {
        logger.info(text);
    }
    
    public void Log(String[] texts)
    {
        for (String t : texts)
        {
            Log(t);
        }
    }
    
    /**
     * Prints nothing unless config.debug is set; config must already be loaded when this is
     * called.
     */
    public void Debug(String text)
    {
        if (config.debug)
        {
            Log(text);
        }
    }
    
    /**
     * A null player is skipped without error, which lets addMember pass a null initiator and send
     * its feedback nowhere.
     */
    public boolean tellPlayer(Player p, String message)
    {
        if (p != null)
        {
            p.sendMessage(message);
            return true;
        }
        
        return false;
    }
    
    public boolean addMember(Player p, DyeColor empire)
    {
        return addMember(p, empire, null);
    }
    
    /**
     * The checks run in a fixed order: null player, unknown empire, already a member, banished,
     * then the cancellable join event. The map is only written after all of them pass. i is the
     * player who gave the order: when i is p the feedback says "You are", otherwise "Player is",
     * and a null i gets no feedback.
     */
    public boolean addMember(Player p, DyeColor empire, Player i)
    {
        if (p == null)
        {
            tellPlayer(i, "No player found by that name.");
            
            return false;
        }
        
        if (empire==null || !empires.containsKey(empire))
        {
            tellPlayer(i, "No empire by that name currently exists.");
            
            return false;
        }
        else if (isInAnEmpire(p))
        {
            tellPlayer(i, (i==p?"You are ":"Player is ") + "already in another empire.");
            
            return false; 
        }
        
        Empire e = empires.get(empire);
        if (e.isBanished(p.getName()))
        {
            tellPlayer(i, (i==p?"You are ":"Player is ") + "banished from the " + e.getName() + " empire.");
            
            return false;
        }
        
        WWPlayerJoinEmpire event =  new WWPlayerJoinEmpire(p, getEmpire(empire));
        pm.callEvent(event);
        
        if (event.isCancelled())
        {
            return false;
        }
        
        members.put(p.getName(), empire);
        
        tellPlayer(p, "You have joined the " + e.getName() + " Empire.");
        
        // The count is taken after the put, so it is 1 only when p is the first member. For
        // example, an empty BLUE empire joined by one player goes from 0 to 1, and that player is
        // made emporer. This message uses the colour constant's name rather than e.getName().
        if (getMemberCount(empire) == 1)
        {
            empires.get(empire).setEmporer(p.getName());
            tellPlayer(p, "You are now the emporer of the " + empire.name() + " Empire.");
        }
        
        if (i != p)
        {
            tellPlayer(i, p.getName() + " is now in the " + e.getName() + " Empire.");
        }
        
        // Both files are written, because the emporer may have changed as well as the member list.
        saveEmpires();
        saveMembers();
        
        return true;
    }
    
    public int getMemberCount(Empire e)
    {
        return getMemberCount(e.getColour());
    }
    
    /**
     * Builds the empire's member list once, then checks each online player's name against it and
     * stops at the first match.
     */
    public boolean hasOnlinePlayers(DyeColor e)
    {
        Debug(e.name());
        List<String> memb = getMemberList(e);
        
        for(Player p : getServer().getOnlinePlayers())
        {
            Debug(p.getName());
            if (memb.contains(p.getName()))
            {
                Debug("Pass - "+p.getName());
                return true;
            }
        }
        
        return false;
    }
    
    /**
     * Scans the whole members map on each call, comparing colours with == because DyeColor is an
     * enum; the returned list is new, so changing it does not change members.
     */
    public List<String> getMemberList(DyeColor e)
    {
        List<String> memb = new ArrayList<String>();
        Iterator<Entry<String,DyeColor>> it = members.entrySet().iterator();
        while (it.hasNext())
        {
            Entry<String,DyeColor> pair = it.next();
            if (pair.getValue() == e)
            {
                String m = pair.getKey();
                memb.add(m);
            }
        }
        
        return memb;
    }
    
    /**
     * Counts by scanning every value, so an empire with no members gives 0 rather than an error.
     */
    public int getMemberCount(DyeColor e)
    {
        Collection<DyeColor> vals = members.values();
        int count = 0;
        
        for(DyeColor d : vals)
        {
            if (d == e)
            {
                count ++;
            }
        }
        
        return count;
    }
    
    /**
     * Returns false for a null player, a player in no empire, or a cancelled leave event. Once the
     * last member leaves, the empire's emporer is removed. Only members.yml is written here.
     */
    public boolean removeMember(Player p)
    {
        if (p == null)
        {
            return false;
        }
        
        if (isInAnEmpire(p))
        {
            DyeColor e = getPlayerEmpire(p);
            WWPlayerLeaveEmpire event = new WWPlayerLeaveEmpire(p, getEmpire(e));
            pm.callEvent(event);
            if (event.isCancelled())
            {
                return false;
            }
            members.remove(p.getName());
            
            if (getMemberCount(e) == 0)
            {
                Empire emp = getEmpire(e);
                if (emp != null)
                {
                    emp.removeEmporer();
                }
            }
            
            saveMembers();
            
            return true;
        }
        
        return false;
    }
    
    public DyeColor getPlayerEmpire(Player p)
    {
        if (isInAnEmpire(p))
        {
            return members.get(p.getName());
        }
        
        return null;
    }
    
    public boolean isInAnEmpire(Player p)
    {
        // Safe for null, which getPlayerEmpire and canDestroyCore depend on when no player is
        // given.
        return p != null && members.containsKey(p.getName());
    }
    
    public boolean createEmpire(DyeColor empire)
    {
        return createEmpire(empire, true);
    }
    
    /**
     * Refuses a null colour or one that already has an empire. The save flag lets
     * createDefaultEmpires skip writing, because load saves everything at its end.
     */
    public boolean createEmpire(DyeColor empire, boolean save)
    {
        if (empire == null)
        {
            return false;
        }
        else if (!empires.containsKey(empire))
        {
            Empire e = new Empire(empire, this);
            empires.put(e.getColour(), e);
            
            if (save)
            {
                saveEmpires();
            }
            
            return true;
        }
        
        return false;
    }
    
    /**
     * Each core's circle is cleared through a BorderCreator built on an empty location list, and
     * each core block is set to air. Only then are the empire and all its members dropped. An
     * unknown colour returns false and changes nothing.
     */
    public boolean removeEmpire(DyeColor empire)
    {
        Empire e = getEmpire(empire);
        if (e != null)
        {
            List<Location> locs = new ArrayList<Location>();
            BorderCreator bC = new BorderCreator(locs, config.territoryRadius);
            
            List<Location> cores = e.getCores();
            for (Location l : cores)
            {
                bC.clearCircle(l, locs, empire);
                l.getBlock().setType(Material.AIR);
            }
            
            empires.remove(empire);
            
            // drop the members of the removed empire
            members.values().removeIf(d -> d == empire);
            
            return true;
        }
        
        return false;
    }
    
    /**
     * Also returns null for a null colour, since HashMap accepts null keys; canDestroyCore relies
     * on this for players in no empire.
     */
    public Empire getEmpire(DyeColor e)
    {
        if (empires.containsKey(e))
        {
            return empires.get(e);
        }
        
        return null;
    }
    
    public Set<DyeColor> getEmpriesColor()
    {
        return empires.keySet();
    }
    
    public Collection<Empire> getEmpires()
    {
        return empires.values();
    }
    
    /**
     * Passes null as the colour to ignore, so no empire is skipped.
     */
    public DyeColor getLocationEmprie(Location loc)
    {
        return getLocationEmpire(loc, null);
    }
    
    /**
     * Returns the first empire, in HashMap order, whose isNearCore is true at territoryRadius +
     * 0.5 (10.5 for a radius of 10). Where territories overlap, which colour comes back depends on
     * that order. ignoring is compared with ==, which is enough for enum constants.
     */
    public DyeColor getLocationEmpire(Location loc,  DyeColor ignoring)
    {
        Iterator<Entry<DyeColor,Empire>> it = empires.entrySet().iterator();
        while (it.hasNext())
        {    
            Entry<DyeColor,Empire> pair = it.next();
            
            if (pair.getKey() != ignoring && pair.getValue().isNearCore(loc, config.territoryRadius + 0.5))
            {
                return pair.getKey();
            }
        }
        
        return null;
    }
    
    public boolean destroyCore(Block b, DyeColor empire)
    {
        return destroyCore(b, empire, null);
    }
    
    /**
     * Returns false unless the empire exists and canDestroyCore allows the break, or when a
     * listener cancels the uncapture event. The core is removed from the empire before the block
     * breaks and before borders are cleared, so the redraw sees only the cores that remain.
     */
    public boolean destroyCore(Block b, DyeColor e, Player  p)
    {
        Location loc = b.getLocation();
        Empire empire = getEmpire(e);
        if (empire != null && canDestroyCore(b, empire, p))
        {
            
            WWTerritoryUncaptured event = new WWTerritoryUncaptured(p, empire, loc);
            pm.callEvent(event);
            
            if (event.isCancelled())
            {
                return false;
            }

            empire.removeCore(loc);
            b.breakNaturally();
            
            // Gathers this empire's remaining cores within 2r + 5 blocks horizontally; with r = 10
            // that is 25 blocks.
            List<Location> locs = getCoresWithin(config.territoryRadius * 2 + 5, loc, empire);
            BorderCreator bC = new BorderCreator(locs, config.territoryRadius);
            
            bC.clearCircle(loc, empire.getCores(), e);
            
            saveEmpires();
            
            return true;
        }
        
        return false;
    }
    
    /**
     * The capture event gets a clone of the location, and testl keeps the original, so a listener
     * can move the core elsewhere. When it does, the block's type and data are copied to the new
     * spot, the old block becomes air, and the core is recorded at the new location.
     */
    public boolean placeCore(Block b, DyeColor e, Player p)
    {
        Location loc = b.getLocation();
        Empire empire = getEmpire(e);
        if (empire != null && canPlaceCore(loc, e))
        {
            Location testl = loc.clone();
            
            WWTerritoryCaptured event = new WWTerritoryCaptured(p, empire, loc.clone());
            pm.callEvent(event);
            
            if(event.isCancelled())
            {
                return false;
            }
            
            if(event.getLocation().distanceSquared(testl) > 0)
            {
                Block n = event.getLocation().getBlock();
                n.setType(b.getType());
                n.setData(b.getData());
                
                b.setType(Material.AIR);
                b=n;
                
                loc = event.getLocation().clone();
            }
            
            // Added after any move by the event, so the stored core is the block's final position.
            empire.addCore(loc);
            
            // The BorderCreator is given only cores within 2r + 5 of the new core, while
            // drawCircle is given the empire's full core list.
            BorderCreator bc = new BorderCreator(getCoresWithin(config.territoryRadius * 2 + 5,loc, empire), config.territoryRadius);
            bc.drawCircle(empire.getCores(), empire.getColour());
            
            saveEmpires();
            
            return true;
        }
        
        return false;
    }
    
    /**
     * Compares horizontal distance only, by setting Y to 0 on clones, and only for cores in the
     * same world. The squared distance must be strictly below radius squared. For example, a
     * radius of 25 gives 625, and a core 20 east and 15 south gives 400 + 225 = 625, which is left
     * out. Clones are returned, so the caller cannot move the empire's cores.
     */
    private List<Location> getCoresWithin(double radius, Location loc, Empire e)
    {
        Location locC = loc.clone();
        locC.setY(0);
        radius *= radius;
        
        List<Location> locs = new ArrayList<Location>();
        
        for(Location locE : e.getCores())
        {
            Location locEC =  locE.clone();
            locEC.setY(0);
            
            if (locEC.getWorld() == locC.getWorld() && locEC.distanceSquared(locC) < radius)
            {
                locs.add(locE.clone());
            }
        }
        
        return locs;
    }
    
    /**
     * Expects e to name an existing empire, which placeCore checks first. The core count is
     * checked before any distance test. The tested distance is (r + 0.5) + 1 for the empire's own
     * cores and (r + 0.5) * 2 + 5 for any other empire's; with r = 10 that is 11.5 and 26.
     * Placement is refused as soon as any empire's isNearCore is true at its distance.
     */
    private boolean canPlaceCore(Location loc, DyeColor e)
    {
        Iterator<Entry<DyeColor,Empire>> it = empires.entrySet().iterator();
        
        {
            // With maxTerritories at 5, an empire that already has 5 cores cannot place another.
            if (getEmpire(e).getCores().size() >= config.maxTerritories)
            {
                return false;
            }
            
            while (it.hasNext())
            {    
                Entry<DyeColor,Empire> pair = it.next();
                
                int mult;
                int pad;
                if (pair.getKey() == e)
                {
                    mult = 1;
                    pad = 1;
                }
                else
                {
                    mult = 2;
                    pad = 5;
                }
                
                if (pair.getValue().isNearCore(loc, (config.territoryRadius + 0.5) * mult + pad))
                {
                    return false;
                }
            }
        }
        
        return true;
    }
    
    /**
     * A null player or one in no empire gets no Empire here and is refused. For an enemy core, the
     * attacker's empire must be at war with the target, the target must have at least two cores,
     * the attacker at least one, and a member of the target must be online. Breaking one's own
     * core skips those checks. In every case the block must be a core of e, and borderVisable must
     * pass.
     */
    private boolean canDestroyCore(Block b, Empire e, Player p)
    {
        Location loc = b.getLocation();
        Empire pe = getEmpire(getPlayerEmpire(p));
        if (pe == null)
        {
            Debug("Cancel core break : Player not in an emprie");
            return false;
        }
        
        boolean ownEmpire = pe.getColour() == e.getColour();
        
        if (!pe.getWars().contains(e.getColour()) && !ownEmpire)
        {
            Debug("Cancel core break : Not at war");
            return false;
        }
        
        // For example, an enemy empire down to one core cannot lose it, and an attacker with no
        // cores cannot take any.
        if ((e.getCores().size() < 2 || pe.getCores().size() < 1) && !ownEmpire)
        {
            Debug("Cancel core break : Last core or own empire has no territory");
            return false;
        }
        
        if (isCore(loc, e))
        {
            if (!ownEmpire && !hasOnlinePlayers(e.getColour()))
            {
                Debug("Cancel core break : No Players online");
                return false;
            }
            List<Location> locs = getCoresWithin(config.territoryRadius * 2 + 5, loc, e);
            BorderCreator check = new BorderCreator(locs, config.territoryRadius);
            
            Block beacon = b.getRelative(BlockFace.UP, 2);
            // borderVisable is called with 0.85, or with 0 when a beacon sits two blocks above the
            // core, a case the debug text calls full protection.
            double safe = 0.85;
            if (beacon.getType() == Material.BEACON)
            {
                safe = 0;
                Debug("FULL PROTECTION : Beacon core");
            }
            
            if(!check.borderVisable(loc, e.getCores(), safe))
            {
                Debug("Cancel core break : No border exposed");
                return false;
            }
            
            return true;
        }
        else
        {
            Debug("Not a core");
        }
        
        return false;
    }
    
    public boolean isCore(Location loc, Empire e)
    {
        return e.isCore(loc);
    }
    
    /**
     * An unknown colour gives false rather than an error.
     */
    public boolean isCore(Location loc, DyeColor empire)
    {
        if (empires.containsKey(empire))
        {
            return isCore(loc, empires.get(empire));
        }
        
        return false;
    }
    
    public boolean isInTerritory(Location loc, DyeColor empire)
    {
        return isInTerritory(loc,getEmpire(empire));
    }
    
    /**
     * A null empire gives false. The test is horizontal and same-world, against (r + 0.5) squared.
     * With r = 10 the limit is 110.25: a point 10 east and 3 south of a core gives 109 and is
     * inside, and 10 east and 5 south gives 125 and is outside.
     */
    public boolean isInTerritory(Location loc, Empire empire)
    {
        if (empire == null)
        {
            return false;
        }
        
        Location l = loc.clone();
        l.setY(0); 
        
        double dist = config.territoryRadius + 0.5;
        dist *= dist;
        
        for(Location core : empire.getCores())
        {
            Location c = core.clone();
            c.setY(0);
            
            if (c.getWorld() == l.getWorld() && c.distanceSquared(l) < dist)
            {
                return true;
            }
        }
        
        return false;
    }
    
    public Location getNearestCore(DyeColor empire, Location loc)
    {
        return getNearestCore(getEmpire(empire), loc);
    }
    
    /**
     * This returns a clone of the closest core by horizontal distance, or null when the empire has
     * no cores in the world of loc. The -1 start works as "nothing found yet" because squared
     * distances are never negative.
     */
    public Location getNearestCore(Empire empire, Location loc)
    {
        if (empire == null)
        {
            return null;
        }
        
        Location l = loc.clone();
        l.setY(0); 
        
        Location result  = null;
        double dist = -1;
        
        for(Location core : empire.getCores())
        {
            Location c = core.clone();
            c.setY(0);
            if (c.getWorld() != l.getWorld())
            {
                continue;
            }
            
            double calc = c.distanceSquared(l);
            
            if( calc< dist || dist == -1)
            {
                // Clones core rather than c, so the result keeps the core's real height instead of
                // the flattened Y of 0.
                result = core.clone();
                dist = calc;
            }
        }
        
        return result;
    }
    
    public void addResource(ItemStack is, Empire e)
    {
        // Credits the stack's full amount; the ItemStack itself is not changed here.
        addResource(is.getType(), is.getAmount(), e);
    }
    
    /**
     * An unknown colour is ignored without feedback; the overloads that take a colour follow this
     * pattern.
     */
    public void addResource(ItemStack is, DyeColor e)
    {
        Empire empire = getEmpire(e);
        
        if (empire != null)
        {
            addResource(is, empire);
        }
    }
    
    /**
     * Writes empires.yml after each credit, so stocks are on disk after every change.
     */
    public void addResource(Material res, int ammount, Empire e)
    {
        e.addResource(res, ammount);
        saveEmpires();
    }
    
    public void addResource(Material res, int ammount, DyeColor e)
    {
        Empire empire = getEmpire(e);
        
        if (empire != null)
        {
            addResource(res, ammount, empire);
        }
    }
    
    public boolean useResource(ItemStack is, Empire empire)
    {
        return useResource(is.getType(),is.getAmount(),empire);
    }
    
    public boolean useResource(ItemStack is, DyeColor empire)
    {
        Empire e = getEmpire(empire);
        
        if (e != null)
        {
            return useResource(is, e);
        }
        
        return false;
    }
    
    /**
     * Saves only when removeResource reports success; a refused withdrawal returns false and
     * writes nothing.
     */
    public boolean useResource(Material res, int ammount, Empire empire)
    {
        if (empire.removeResource(res, ammount))
        {
            saveEmpires();
            
            return true;
        }
        
        return false;
    }
    
    public boolean useResource(Material res, int ammount, DyeColor empire)
    {
        Empire e = getEmpire(empire);
        
        if (e!= null)
        {
            return useResource(res, ammount, e);
        }
        
        return false;
    }
    
    public int getSupplyAvailable(Material res, Empire empire)
    {
        return empire.getResourceAmmount(res);
    }
    
    /**
     * Returns 0 for an unknown colour.
     */
    public int getSupplyAvailable(Material res, DyeColor empire)
    {
        Empire e = getEmpire(empire);
        
        if (e!=null)
        {
            return getSupplyAvailable(res, e);
        }
        
        return 0;
    }
    
    public void registerSign(Location loc, Material resource, DyeColor empire)
    {
        Empire e = getEmpire(empire);
        
        if (e != null)
        {
            registerSign(loc, resource, e);
        }
    }
    
    /**
     * Records the sign with the empire and writes empires.yml straight away.
     */
    public void registerSign(Location loc, Material resource, Empire empire)
    {
        empire.addSign(loc, resource);

        saveEmpires();
    }
    
    /**
     * Starts from empty maps and a new Config, then fills them in a fixed order. config.yml is
     * read into the configuration returned by config.defaults(). A missing, unreadable or keyless
     * empires.yml gives the four default empires. Messages and members load after empires because
     * both drop entries for unknown colours. sanityCheck then tidies the data, and save writes all
     * four files, which creates them on the first run. The result is true in every path.
     */
    public boolean load()
    {
        members = new HashMap<String, DyeColor>();
        empires = new HashMap<DyeColor, Empire>();
        config = new Config();
        
        FileConfiguration configConf = loadFile("config.yml", config.defaults());
        
        if (configConf!=null)
        {
            config.load(configConf);
        }
        
        FileConfiguration empiresConf = loadFile("empires.yml");
        
        if (empiresConf!=null)
        {
            Set<String> emps = empiresConf.getKeys(false);
            
            if (emps.size() > 0)
            {
                empires = new HashMap<DyeColor, Empire>();
                loadEmpiresConf(empiresConf);
            }
            else
            {
                createDefaultEmpires();
            }
        }
        else
        {
            createDefaultEmpires();
        }
        
        FileConfiguration messagesConf = loadFile("messages.yml");
        
        if (messagesConf != null)
        {
            loadMessages(messagesConf);
        }
        
        FileConfiguration membersConf = loadFile("members.yml");
        
        if (membersConf!=null)
        {
            members = new HashMap<String, DyeColor>();
            loadMembersConf(membersConf);
        }
        
        sanityCheck();
        
        save();
        
        return true;
    }

    /**
     * Each top-level key is read as a colour through Util.safeDyeCast; keys that match no existing
     * empire are skipped. Each child key of a matching section becomes a message label with its
     * string value.
     */
    private void loadMessages(FileConfiguration conf)
    {
        Set<String> emps = conf.getKeys(false);
        
        for(String emp : emps)
        {
            Empire empire = getEmpire(Util.safeDyeCast(emp));
            if (empire!=null)
            {
                ConfigurationSection sec = conf.getConfigurationSection(emp);
                Set<String> messages = sec.getKeys(false);
                for(String label : messages)
                {
                    empire.setMessage(label, sec.getString(label));
                }
            }
        }
    }
    
    /**
     * Each colour key holds a list of player names. A name listed under more than one empire keeps
     * the first one read, because later puts are skipped once the name is present.
     */
    private void loadMembersConf(FileConfiguration conf)
    {
        Set<String> emps = conf.getKeys(false);
        
        for(String emp : emps)
        {
            DyeColor e = Util.safeDyeCast(emp);
            
            if (e!=null)
            {
                if (empires.containsKey(e))
                {
                    List<String> memb = conf.getStringList(emp);
                    for (String m : memb)
                    {
                        if(!members.containsKey(m))
                        {
                            members.put(m, e);
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Reads each colour section's fields as written by empiresConf and hands the strings to the
     * Empire's load methods. Colours that cannot be parsed, or that are already loaded, are
     * skipped.
     */
    private void loadEmpiresConf(FileConfiguration conf)
    {
        Set<String> emps = conf.getKeys(false);
        
        for(String emp : emps)
        {
            DyeColor empColor = Util.safeDyeCast(emp);
            
            if (empColor != null)
            {
                if (!empires.containsKey(empColor))
                {
                    Empire e = new Empire(empColor, this);
                    
                    String name = conf.getString(emp+".name");
                    String emporer = conf.getString(emp+".emporer");
                    List<String> generals = conf.getStringList(emp+".generals");
                    String resources = conf.getString(emp+".resources");
                    String cores = conf.getString(emp+".territories");
                    String resourceSigns = conf.getString(emp+".signs");
                    String banishments = conf.getString(emp+".banishments");
                    
                    e.setName(name);
                    e.setEmporer(emporer);
                    
                    e.loadGenerals(generals);
                    e.loadResources(resources);
                    e.loadCores(cores);
                    e.loadSigns(resourceSigns);
                    e.loadBanishments(banishments);
                    
                    empires.put(e.getColour(), e);
                }
            }
        }
    }
    
    /**
     * Created with save set to false; the save at the end of load writes them.
     */
    private void createDefaultEmpires()
    {
        Log("Creating defaults");
        
        createEmpire(DyeColor.RED, false);
        createEmpire(DyeColor.YELLOW, false);
        createEmpire(DyeColor.LIME, false);
        createEmpire(DyeColor.BLUE, false);
    }
    
    private FileConfiguration loadFile(String fileName)
    {
        return loadFile(fileName,null);
    }
    
    /**
     * A missing file and a file that fails to load both return null, and callers treat them alike.
     * An unreadable file is first kept aside as fileName.broken, so that the save at the end of
     * load() does not write over what it holds.
     */
    private FileConfiguration loadFile(String fileName, FileConfiguration conf)
    {
        FileConfiguration lod;
        
        if (conf == null)
        {
            lod = new YamlConfiguration();
        }
        else
        {
            lod = conf;
        }
        
        
        File df = this.getDataFolder();
        File file = new File(df, fileName);
        
                    
        // Nothing is created here when the file is missing; saveConf creates it on the next save.
        if (!file.exists())
        {
            return null;
        }
        
        try
        {
            
            lod.load(file);
        }
        catch (Exception e)
        {
            Log("Error loading "+fileName+", kept as "+fileName+".broken");
            file.renameTo(new File(df, fileName + ".broken"));
            
            return null;
        }
        
        return lod;
    }
    
    /**
     * Each save rebuilds the whole file from memory and writes over what is on disk.
     */
    public void saveEmpires()
    {
        saveConf(empiresConf(), "empires.yml");
    }
    
    public void saveMembers()
    {
        saveConf(membersConf(), "members.yml");
    }
    
    public void saveMessages()
    {
        saveConf(messagesConf(), "messages.yml");
    }
    
    public void saveConfigs()
    {
        saveConf(config.save(), "config.yml");
    }
    
    public void save()
    {
        saveEmpires();
        saveMembers();
        saveMessages();
        saveConfigs();
    }
    
    /**
     * Writes each message under the path COLOUR.label, the same layout loadMessages reads back.
     */
    private FileConfiguration messagesConf()
    {
        FileConfiguration conf = new YamlConfiguration();
        
        Collection<Empire> emps = empires.values();
        for(Empire e : emps)
        {
            Iterator<Entry<String,String>> it = e.getMessages().entrySet().iterator();
            while(it.hasNext())
            {
                Entry<String,String> pair = it.next();
                
                conf.set(e.getColour().name() + "." + pair.getKey(), pair.getValue());
            }
        }
        
        return conf;
    }
    
    /**
     * Writes one list per existing empire, empty lists included; member entries whose colour has
     * no empire are not written.
     */
    private FileConfiguration membersConf()
    {
        FileConfiguration conf = new YamlConfiguration();
        
        Set<DyeColor> emps = empires.keySet();
        
        for(DyeColor e : emps)
        {
            conf.set(e.name(), getMemberList(e));
        }
        
        return conf;
    }
    
    /**
     * Writes the same seven field paths that loadEmpiresConf reads, under the colour constant's
     * name, so a save followed by a load gives the same data back.
     */
    private FileConfiguration empiresConf()
    {
        FileConfiguration conf = new YamlConfiguration();
        
        Iterator<Entry<DyeColor,Empire>> it = empires.entrySet().iterator();
        while (it.hasNext())
        {    
            Entry<DyeColor,Empire> pair = it.next();
            
            String k = pair.getKey().name();
            Empire e = pair.getValue();
 
            conf.set(k + ".name", e.getName());
            conf.set(k + ".emporer", e.getEmporer());
            conf.set(k + ".generals", e.getGenerals());
            conf.set(k + ".resources", e.getResourcesSaveString());
            conf.set(k + ".territories", e.getCoresSaveString());
            conf.set(k + ".signs", e.getResourceSignsSaveString());
            conf.set(k + ".banishments", e.getBanishmentSaveString());
        }
        
        return conf;
    }
    
    /**
     * Creates the data folder and an empty file when the file is missing. Exceptions are caught
     * and printed, and the caller gets no result either way.
     */
    private void saveConf(FileConfiguration sav, String fileName)
    {
        File df = this.getDataFolder();
        File file = new File(df, fileName);
        
        if (!file.exists())
        {
            try
            {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        
        try
        {
            sav.save(file);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Runs after members are loaded. An emporer whose name is not a key of members is removed, and
     * so is any general who is not a member or is banished. A copy of the generals is looped over
     * so that removeGeneral can change the empire's own list during the loop.
     */
    private void sanityCheck()
    {
        for(Empire e : empires.values())
        {
            if (!members.containsKey(e.getEmporer()))
            {
                e.removeEmporer();
            }
            
            for(String general : new ArrayList<String>(e.getGenerals()))
            {
                if (!members.containsKey(general) || e.getBanishments().contains(general))
                {
                    e.removeGeneral(general);
                }
            }
            
            // Each stored material is passed through Util.resourceType. When that gives a
            // different material, the amount is added to it and the old key is dropped; if A maps
            // to B, with A at 5 and B at 3, B gets A's 5 added and A is removed. Signs are updated
            // for the kept material in both branches.
            for(Material res : new ArrayList<Material>(e.getResources().keySet()))
            {
                int am = e.getResources().get(res);
                Material type = Util.resourceType(res);
                if (type!=res)
                {
                    
                    e.addResource(type, am);
                    e.getResources().remove(res);
                    
                    e.updateSigns(type,e.getResourceAmmount(type));
                }
                else
                {
                    e.updateSigns(res,am);
                }
            }
        }
    }
}
