// Stand-in for the Bukkit API (stubs/bukkit), written from what the plug-ins call; not Bukkit itself.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Nested maps addressed by dotted paths ("RED.name"); a missing key gives null, 0, false or []. */
public class ConfigurationSection {
    protected Map<String, Object> map;

    public ConfigurationSection(Map<String, Object> map) {
        this.map = map;
    }

    /** The keys of this section; only the top level, whatever deep says. */
    public Set<String> getKeys(boolean deep) {
        return new LinkedHashSet<String>(map.keySet());
    }

    @SuppressWarnings("unchecked")
    public Object get(String path) {
        Object at = map;
        for (String key : path.split("\\.")) {
            if (!(at instanceof Map)) return null;
            at = ((Map<String, Object>) at).get(key);
        }
        return at;
    }

    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> at = map;
        for (int i = 0; i < keys.length - 1; i++) {
            if (!(at.get(keys[i]) instanceof Map)) at.put(keys[i], new LinkedHashMap<String, Object>());
            at = (Map<String, Object>) at.get(keys[i]);
        }
        if (value == null) {
            at.remove(keys[keys.length - 1]);
        } else {
            at.put(keys[keys.length - 1], value);
        }
    }

    @SuppressWarnings("unchecked")
    public ConfigurationSection getConfigurationSection(String path) {
        Object value = get(path);
        return value instanceof Map ? new ConfigurationSection((Map<String, Object>) value) : null;
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public int getInt(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(get(path));
    }

    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<String>();
        Object value = get(path);
        if (value instanceof List) {
            // Every element is kept as String.valueOf(o), so a null becomes "null" and a nested
            // map or list becomes its text; Bukkit keeps only strings and boxed primitives.
            for (Object o : (List<?>) value) list.add(String.valueOf(o));
        }
        return list;
    }

    public List<Integer> getIntegerList(String path) {
        List<Integer> list = new ArrayList<Integer>();
        Object value = get(path);
        if (value instanceof List) {
            for (Object o : (List<?>) value) {
                // Only Number elements are kept, so "5" is dropped; Bukkit also turns numeric
                // strings and characters into integers.
                if (o instanceof Number) list.add(((Number) o).intValue());
            }
        }
        return list;
    }
}
