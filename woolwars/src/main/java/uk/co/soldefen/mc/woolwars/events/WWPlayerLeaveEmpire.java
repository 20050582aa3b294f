/*
 * Cancellable event for a player about to quit an empire; all instances share one static list of
 * registered listeners.
 */
package uk.co.soldefen.mc.woolwars.events;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

import uk.co.soldefen.mc.woolwars.Empire;

/**
 * A player is about to leave an empire.
 */
public class WWPlayerLeaveEmpire extends WWEmpireEvent
{
    private static final HandlerList handlers = new HandlerList();

    public WWPlayerLeaveEmpire(Player player, Empire empire)
    {
        super(player, empire);
    }

    @Override
    public HandlerList getHandlers()
    {
        return handlers;
    }

    /**
     * Found by reflection in registerEvents; callEvent reaches the same list through getHandlers.
     */
    public static HandlerList getHandlerList()
    {
        return handlers;
    }
}
