// Stand-in for the Bukkit API (stubs/bukkit), written from what the plug-ins call; not Bukkit itself.
package org.bukkit.event.inventory;

public enum InventoryType {
    PLAYER, HOPPER, FURNACE
}
