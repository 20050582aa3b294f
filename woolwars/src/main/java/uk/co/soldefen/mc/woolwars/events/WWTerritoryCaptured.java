package uk.co.soldefen.mc.woolwars.events;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

import uk.co.soldefen.mc.woolwars.Empire;

/**
 * A core is about to be placed. A listener may move it by changing the location.
 */
public class WWTerritoryCaptured extends WWEmpireEvent
{
    private static final HandlerList handlers = new HandlerList();
    private final Location          location;

    public WWTerritoryCaptured(Player player, Empire empire, Location location)
    {
        super(player, empire);
        this.location = location;
    }

    public Location getLocation()
    {
        return this.location;
    }

    @Override
    public HandlerList getHandlers()
    {
        return handlers;
    }

    public static HandlerList getHandlerList()
    {
        return handlers;
    }
}
