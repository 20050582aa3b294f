// Stand-in for the Bukkit API (stubs/bukkit), written from what the plug-ins call; not Bukkit itself.
package org.bukkit.inventory;

import org.bukkit.event.inventory.InventoryType;

public class PlayerInventory extends Inventory {
    private int held;

    public PlayerInventory() {
        super(InventoryType.PLAYER, 36, null);
    }

    public int getHeldItemSlot() {
        return held;
    }

    public void setHeldItemSlot(int slot) {
        held = slot;
    }
}
