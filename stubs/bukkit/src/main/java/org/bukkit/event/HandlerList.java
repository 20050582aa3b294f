// Stand-in for the Bukkit API (stubs/bukkit), written from what the plug-ins call; not Bukkit itself.
package org.bukkit.event;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

/** The handlers of one event class, kept in priority order. */
public class HandlerList {
    private static final List<HandlerList> all = new ArrayList<HandlerList>();

    private static class Registered {
        final Listener listener;
        final Method method;
        final EventPriority priority;
        final JavaPlugin plugin;

        Registered(Listener listener, Method method, EventPriority priority, JavaPlugin plugin) {
            this.listener = listener;
            this.method = method;
            this.priority = priority;
            this.plugin = plugin;
        }
    }

    private final List<Registered> handlers = new ArrayList<Registered>();

    public HandlerList() {
        synchronized (all) {
            all.add(this);
        }
    }

    public synchronized void register(Listener listener, Method method, EventPriority priority, JavaPlugin plugin) {
        int i = 0;
        while (i < handlers.size() && handlers.get(i).priority.compareTo(priority) <= 0) i++;
        handlers.add(i, new Registered(listener, method, priority, plugin));
    }

    /**
     * Each handler runs even after an earlier one cancels the event: there is no ignoreCancelled
     * check as in Bukkit.
     */
    public void call(Event event) {
        List<Registered> copy;
        synchronized (this) {
            copy = new ArrayList<Registered>(handlers);
        }
        for (Registered r : copy) {
            try {
                r.method.invoke(r.listener, event);
            } catch (InvocationTargetException e) {
                r.plugin.getLogger().severe("Could not pass " + event.getClass().getSimpleName() + ": " + e.getCause());
                e.getCause().printStackTrace();
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static void unregisterAll(JavaPlugin plugin) {
        synchronized (all) {
            for (HandlerList list : all) {
                synchronized (list) {
                    list.handlers.removeIf(r -> r.plugin == plugin);
                }
            }
        }
    }
}
