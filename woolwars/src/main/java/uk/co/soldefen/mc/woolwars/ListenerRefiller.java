/*
 * When a player runs out of a refilled resource while standing in their own empire's territory,
 * this handler pays for up to one stack from the empire's supply and puts it in the emptied slot.
 * Edible resources and empires with no supply left are skipped. A non-block resource also cancels
 * the event after a successful resupply.
 */
package uk.co.soldefen.mc.woolwars;

import org.bukkit.DyeColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;

import uk.co.soldefen.mc.refiller.RefillerNoneLeftEvent;

public class ListenerRefiller implements Listener {

	WoolWars plugin;
	
	public ListenerRefiller(WoolWars master) {
		super();
		this.plugin = master;
	}
	
	@EventHandler(priority=EventPriority.LOW)
	public void noRefillsLeft(RefillerNoneLeftEvent event) {
		Player p = event.getPlayer();
		DyeColor empire = plugin.getPlayerEmpire(p);
		if (plugin.isInTerritory(p.getLocation(), empire)) {
			Material resource = event.getResource();
			if (!resource.isEdible()) {
				int available = plugin.getSupplyAvailable(resource, empire);
				if (available>0) {
					// The stack is capped at what the empire holds, so with a max stack of 64 and
					// 20 available the player gets 20.
					int ammount = resource.getMaxStackSize();
					if (ammount>available) {
						ammount = available;
					}
					// Wool comes in the empire's own colour, so that its members may place it.
					ItemStack is = new ItemStack(resource, ammount, resource == Material.WOOL ? empire.getWoolData() : 0);
					// The slot is filled only if the empire accepted the withdrawal, so a refused
					// charge gives nothing.
					if (plugin.useResource(is, empire)) {
						p.getInventory().setItem(event.getSlot(), is);						
						updatePlayerInventory(p);
						p.sendMessage("Your empire resupplies you");
						// For block resources the event stays uncancelled even after a resupply.
						if (!(resource.isBlock())) {
							event.setCancelled(true);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Updates the player's inventory.
	 * 
	 * @param p the player whose inventory is updated
	 */
	public void updatePlayerInventory(Player p) {
		p.updateInventory();
	}
}
