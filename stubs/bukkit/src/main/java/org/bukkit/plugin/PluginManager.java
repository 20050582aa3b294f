// Stand-in for the Bukkit API (stubs/bukkit), written from what the plug-ins call; not Bukkit itself.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private final Map<String, JavaPlugin> plugins = new LinkedHashMap<String, JavaPlugin>();

    public void addPlugin(JavaPlugin plugin) {
        plugins.put(plugin.getName(), plugin);
    }

    public JavaPlugin getPlugin(String name) {
        return plugins.get(name);
    }

    public Iterable<JavaPlugin> getPlugins() {
        return plugins.values();
    }

    /** Each public @EventHandler method joins the HandlerList of its one event parameter. */
    public void registerEvents(Listener listener, JavaPlugin plugin) {
        // getMethods yields only public methods, so non-public @EventHandler methods are skipped,
        // unlike Bukkit, which also registers those declared on the listener class.
        for (Method m : listener.getClass().getMethods()) {
            EventHandler h = m.getAnnotation(EventHandler.class);
            if (h == null || m.getParameterTypes().length != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
                continue;
            }
            try {
                HandlerList list = (HandlerList) m.getParameterTypes()[0].getMethod("getHandlerList").invoke(null);
                list.register(listener, m, h.priority(), plugin);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(m + " has no event with a static getHandlerList()", e);
            }
        }
    }

    public void callEvent(Event event) {
        event.getHandlers().call(event);
    }
}
