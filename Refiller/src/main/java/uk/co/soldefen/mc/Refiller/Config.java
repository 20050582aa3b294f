/*
 * Reads the plugin's configuration into static lookup tables: the list under "types" names groups,
 * and each group name is itself a key holding a list of integer item type ids. If "types" is
 * missing or empty, a default set of six groups is written and the file is read again before
 * parsing. load must run before getSimilar or isATool, which only consult the tables it filled:
 * tools maps each group to its ids, and all holds the ids of every group together.
 */
package uk.co.soldefen.mc.Refiller;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.bukkit.configuration.file.FileConfiguration;

public class Config {
	
	private static Refiller plugin;
	private static FileConfiguration cfg = null;
	
	/**
	 * Keyed by group name in a HashMap, so iteration over groups does not follow the order listed
	 * under "types".
	 */
	private static Map<String, List<Integer>> tools = new HashMap<String, List<Integer>>();
	private static List<Integer> all = new ArrayList<Integer>();
	
	public static void load(Refiller master) {
		plugin = master;
		
        plugin.reloadConfig();
        cfg = plugin.getConfig();
        
        List<String> t = new ArrayList<String> ();
        
        t = cfg.getStringList("types");
        
        // getStringList yields an empty list for an absent key, so the size check also covers a
        // missing "types" entry.
        if (t == null || t.size() < 1) {
        	saveDefault();
        	plugin.reloadConfig();
            cfg = plugin.getConfig();
            t = cfg.getStringList("types");
        }
        
        for (String s : t)
        {
        	// A group named in "types" that has no key of its own gets an empty id list and so
        	// matches nothing.
        	tools.put(s, cfg.getIntegerList(s));
        }
        
        Iterator<Entry<String, List<Integer>>> it = tools.entrySet().iterator();
        while (it.hasNext())
        {
        	Entry<String, List<Integer>> pairs = it.next();
        	// An id listed in two groups is added twice here; isATool only asks contains, so the
        	// duplicate does not change its answer.
        	all.addAll(pairs.getValue());
        }
	}
	
	/**
	 * Needs cfg already set by load; it overwrites these seven keys and writes the file so the
	 * following reload reads them back.
	 */
	private static void saveDefault()
	{
		List<String> types = new ArrayList<String> ();
		List<Integer> picks = new ArrayList<Integer> ();
		List<Integer> shovels = new ArrayList<Integer> ();
		List<Integer> axes = new ArrayList<Integer> ();
		List<Integer> hoes = new ArrayList<Integer> ();
		List<Integer> shears = new ArrayList<Integer> ();
		List<Integer> swords = new ArrayList<Integer> ();
		
		types.clear();
		types.add("picks");
		types.add("shovels");
		types.add("axes");
		types.add("hoes");
		types.add("shears");
		types.add("swords");
		
		picks.clear();
        picks.add(270);
        picks.add(274);
        picks.add(257);
        picks.add(285);
        picks.add(278);
        
		shovels.clear();
        shovels.add(269);
        shovels.add(273);
        shovels.add(256);
        shovels.add(284);
        shovels.add(277);
        
		axes.clear();
        axes.add(271);
        axes.add(275);
        axes.add(258);
        axes.add(286);
        axes.add(279);
        
		hoes.clear();
        hoes.add(290);
        hoes.add(291);
        hoes.add(292);
        hoes.add(294);
        hoes.add(293);
        
		shears.clear();
        shears.add(359);
        
		swords.clear();
        swords.add(268);
        swords.add(283);
        swords.add(272);
        swords.add(267);
        swords.add(276);
        
        cfg.set("types", types);
        cfg.set("picks", picks);
        cfg.set("shovels", shovels);
        cfg.set("axes", axes);
        cfg.set("hoes", hoes);
        cfg.set("shears", shears);
        cfg.set("swords", swords);
        
        plugin.saveConfig();
	}
	
	public static List<Integer> getSimilar(int type)
	{
		// Returns the first group whose list holds the type, the type itself included; an id in
		// several groups gets whichever comes first in HashMap order, and an id in no group gets
		// an empty list, so the caller finds nothing to try.
		Iterator<Entry<String, List<Integer>>> it = tools.entrySet().iterator();
        while (it.hasNext())
        {
        	Entry<String, List<Integer>> pair = it.next();
        	if (pair.getValue().contains(type))
        		return pair.getValue();
        }
        return (new ArrayList<Integer>());
	}
	
	public static boolean isATool(int type)
	{
		return all.contains(type);
	}
}
