// Stand-in for the Bukkit API (stubs/bukkit), written from what the plug-ins call; not Bukkit itself.
package org.bukkit.event;

/** Every event class keeps a static HandlerList, given by getHandlers() and getHandlerList(). */
public abstract class Event {
    private boolean cancelled;

    public abstract HandlerList getHandlers();

    /** Used by the events that implement Cancellable. */
    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
