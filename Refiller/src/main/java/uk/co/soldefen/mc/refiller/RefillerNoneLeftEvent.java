package uk.co.soldefen.mc.refiller;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Fired when nothing in the player's inventory can refill the held slot; a listener may fill the
 * slot.
 */
public class RefillerNoneLeftEvent extends Event implements Cancellable {

	private static final HandlerList handlers = new HandlerList();

	private final Player player;
	private final Material resource;
	private final int slot;
	private boolean cancelled;

	public RefillerNoneLeftEvent(Player p, Material resource, int slot)
	{
		this.player = p;
		this.resource = resource;
		this.slot = slot;
	}

	public Player getPlayer()
	{
		return player;
	}

	/**
	 * The material that ran out.
	 */
	public Material getResource()
	{
		return resource;
	}

	/**
	 * The slot to fill: the held slot when the item ran out.
	 */
	public int getSlot()
	{
		return slot;
	}

	public boolean isCancelled()
	{
		return cancelled;
	}

	public void setCancelled(boolean cancel)
	{
		cancelled = cancel;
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
