/*
 * Swaps the contents of a RefillerTask's target and source slots in the player's inventory, then
 * resends the inventory to the client.
 */
package uk.co.soldefen.mc.Refiller;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.scheduler.BukkitRunnable;

public class swapTask extends BukkitRunnable {
	
	RefillerTask task;
    public swapTask(RefillerTask tsk) {
		task = tsk;
    }

    public void run() {
    	PlayerInventory inv = task.player.getInventory();
    	
    	ItemStack temp = null;
    	
    	if (inv.getItem(task.target) != null)
    		temp = inv.getItem(task.target).clone();

    	if (inv.getItem(task.source) != null) {
    	
	    	inv.setItem(task.target, inv.getItem(task.source).clone());
	    }
	    
	    if (temp != null) {
	    	inv.setItem(task.source, temp.clone());
	    } else {
	    	inv.clear(task.source);
	    }

	    task.player.updateInventory();
    }
}
