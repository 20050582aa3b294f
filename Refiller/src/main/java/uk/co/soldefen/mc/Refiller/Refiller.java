/*
 * Listens for a held tool breaking, the last held block being placed and the last held food being
 * eaten, and moves a matching stack from elsewhere in the inventory into the held slot. Each
 * handler skips creative players and those lacking its permission, finds a source slot with
 * getFirstSlotIgnoringHeld, and then either schedules a swapTask one tick later through
 * sheduleRefill or, when nothing matches, schedules a RefillerNoneLeftEvent through
 * sheduleNoneLeft. Tools can also fall back to any other id in the same configured group from
 * Config, which onEnable loads before registering the listeners.
 */
package uk.co.soldefen.mc.Refiller;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerItemBreakEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

import uk.co.soldefen.mc.refiller.RefillerNoneLeftEvent;

public class Refiller extends JavaPlugin implements Listener {
	
	Logger log;
	public static List<RefillerTask> tasks = new ArrayList<RefillerTask>();

	@Override
	public void onEnable()
	{
		log = getLogger();
		
		// Loaded before the listeners are registered, since the tool handler reads Config's tables
		// on every break.
		Config.load(this);
		
		getServer().getPluginManager().registerEvents(this, this);
		
		log.info("Enabled");
	}

	@Override
	public void onDisable()
	{
		log.info("Disabled");
	}
	
	@EventHandler(priority = EventPriority.LOWEST)
	public void onPlayerItemBreak(PlayerItemBreakEvent event) {
	
		Player p = event.getPlayer();
		if (p.getGameMode() == GameMode.CREATIVE || !p.hasPermission("refiller.tools")) return;
		
		PlayerInventory inv = p.getInventory();
		int heldSlot = inv.getHeldItemSlot();
		int type = event.getBrokenItem().getTypeId();
		// Worn armour breaks too; only a tool that breaks in the hand is refilled.
		if (p.getItemInHand().getTypeId() != type) return;
		
		int slot = getFirstSlotIgnoringHeld(type, inv);
		
		// Example: broken id 270 with the group [270, 274, 257] tries 270 again (still absent),
		// then 274, then 257, and refills from the first of these found in the inventory.
		if (slot < 0) // no more of same tool - get similar
		{
			List<Integer> similar = Config.getSimilar(type);
			
			Iterator<Integer> it = similar.iterator();
		    while (it.hasNext()) {
		        int t = it.next();
		        
		        slot = getFirstSlotIgnoringHeld(t, inv);
		        
		        if (slot >= 0) {
		        	sheduleRefill(p, heldSlot, slot);
		        	return;
		        }
		    }
		    
		    sheduleNoneLeft(p, event.getBrokenItem().getType(), heldSlot);
		    return;
		}
		
		sheduleRefill(p, heldSlot, slot);
	}
	
	@EventHandler(priority = EventPriority.LOWEST)
	public void onBlockPlace(BlockPlaceEvent event) {
		Player p = event.getPlayer();
		if (p.getGameMode() == GameMode.CREATIVE || !p.hasPermission("refiller.blocks")) return;
		
		PlayerInventory inv = p.getInventory();
		ItemStack item = p.getItemInHand().clone();
		int block = event.getBlock().getTypeId();
		Material mat = Material.getMaterial(item.getTypeId());
		
		if (!mat.isBlock()) return;
		
		// A stack of two or more is not emptied by this placement, so the held slot needs no
		// refill.
		if (p.getItemInHand().getAmount() > 1) return;
		
		// Searches by the placed block's id rather than the held item's id.
		int slot = getFirstSlotIgnoringHeld(block, inv);
		
		if (slot < 0) {
			sheduleNoneLeft(p, mat, inv.getHeldItemSlot());
			return;
		}
		
		sheduleRefill(p, inv.getHeldItemSlot(), slot);
	}
	
	@EventHandler(priority = EventPriority.LOWEST)
	public void onPlayerItemConsume(PlayerItemConsumeEvent event) {
		Player p = event.getPlayer();
		if (p.getGameMode() == GameMode.CREATIVE || !p.hasPermission("refiller.food")) return;
		
		ItemStack held = p.getItemInHand();
		
		Material mat = held.getType();
		int type = held.getTypeId();
		
		PlayerInventory inv = p.getInventory();
		int slot = -1;
		
		// Items that are not edible, and stacks of two or more that outlast this bite, are left
		// alone.
		if (mat.isEdible() && held.getAmount() <= 1)
		{
			slot = getFirstSlotIgnoringHeld(type, inv);
			
			if (slot < 0) {
				sheduleNoneLeft(p, mat, inv.getHeldItemSlot());
				return;
			}
			
			sheduleRefill(p, inv.getHeldItemSlot(), slot);
		}
	}
	
	public void sheduleRefill(Player p, int target, int source)
	{
		RefillerTask tsk = new RefillerTask(p, target, source);
		// Delayed one tick so the swap runs after the server has finished handling this event and
		// its own change to the held slot.
		new swapTask(tsk).runTaskLater(this, 1);
	}
	
	/**
	 * Tells other plugins that nothing is left to refill the slot with, one tick later, once the
	 * server has emptied the held slot, so that a listener may fill it. A slot still holding
	 * something (a placement another plugin refused) has not run out, and nothing is told.
	 */
	public void sheduleNoneLeft(final Player p, final Material resource, final int slot)
	{
		new BukkitRunnable() {
			public void run() {
				ItemStack left = p.getInventory().getItem(slot);
				if (left == null || left.getType() == Material.AIR) {
					getServer().getPluginManager().callEvent(new RefillerNoneLeftEvent(p, resource, slot));
				}
			}
		}.runTaskLater(this, 1);
	}
	
	/**
	 * Scans slots from index 0 upward, skipping the held slot, and returns the lowest index
	 * holding the type, or -1 when there is none. Example: held slot 0 with the type in slots 0
	 * and 5 returns 5.
	 */
	public int getFirstSlotIgnoringHeld(int type, PlayerInventory inv)
	{
		int ignore = inv.getHeldItemSlot();
		ItemStack[] invItems = inv.getContents();
		
		for (int i = 0; i < invItems.length; i++ ) {
		    if (i != ignore) {
		      ItemStack item = invItems[i];
		      if ((item != null) && (item.getTypeId() == type)) {
		        return i;
		      }
		    }
		}
		
		return -1;
    }
}
