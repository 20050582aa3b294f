/*
 * Carries a player and the target and source slot indexes for swapTask.
 */
package uk.co.soldefen.mc.Refiller;

import org.bukkit.entity.Player;

class RefillerTask
{
	Refiller plugin;

	public Player player;
	public int target;
	public int source;
	
	public RefillerTask(Player p, int t, int s)
	{
		player = p;
		target = t;
		source = s;
	}
}
