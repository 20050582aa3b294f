package uk.co.soldefen.mc.woolwars.events;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

import uk.co.soldefen.mc.woolwars.Empire;

/**
 * What the WoolWars events share: the player and the empire, and a cancelled flag that stops
 * WoolWars from going on. Each event keeps its own HandlerList.
 */
public abstract class WWEmpireEvent extends Event implements Cancellable
{
    private final Player player;
    private final Empire empire;
    private boolean      cancelled;

    protected WWEmpireEvent(Player player, Empire empire)
    {
        this.player = player;
        this.empire = empire;
    }

    public Player getPlayer()
    {
        return this.player;
    }

    public Empire getEmpire()
    {
        return this.empire;
    }

    public boolean isCancelled()
    {
        return this.cancelled;
    }

    public void setCancelled(boolean cancel)
    {
        this.cancelled = cancel;
    }
}
