/*
 * Turns four empire events into a chat message for the player involved. Each handler looks up a
 * fixed key ("join", "leave", "capture" or "uncapture") on the event's empire and sends the text
 * to that player.
 */
package uk.co.soldefen.mc.woolwars;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

import uk.co.soldefen.mc.woolwars.events.WWPlayerJoinEmpire;
import uk.co.soldefen.mc.woolwars.events.WWPlayerLeaveEmpire;
import uk.co.soldefen.mc.woolwars.events.WWTerritoryCaptured;
import uk.co.soldefen.mc.woolwars.events.WWTerritoryUncaptured;

/**
 * Sends each player the empire's own message for join, leave, capture and uncapture events.
 */
public class ListenerSelf implements Listener {

	WoolWars plugin;
	
	public ListenerSelf(WoolWars master) {
		super();
		plugin = master;
	}

	/**
	 * Runs at LOW priority and does not set ignoreCancelled, so the message is still sent when an
	 * earlier handler cancelled the event.
	 */
	@EventHandler(priority=EventPriority.LOW)
	public void onPlayerJoinEmpire(WWPlayerJoinEmpire event) {
		event.getPlayer().sendMessage(event.getEmpire().getMessage("join"));
	}

	@EventHandler(priority=EventPriority.LOW)
	public void onPlayerLeaveEmpire(WWPlayerLeaveEmpire event) {
		event.getPlayer().sendMessage(event.getEmpire().getMessage("leave"));
	}
	@EventHandler(priority=EventPriority.LOW)
	public void onTerritoryCapture(WWTerritoryCaptured event) {
		// Only the event's player gets the capture text.
		event.getPlayer().sendMessage(event.getEmpire().getMessage("capture"));
	}
	@EventHandler(priority=EventPriority.LOW)
	public void onTerritoryUncapture(WWTerritoryUncaptured event) {
		event.getPlayer().sendMessage(event.getEmpire().getMessage("uncapture"));
	}	

	
}
