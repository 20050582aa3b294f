// Stand-in for the Bukkit API (stubs/bukkit), written from what the plug-ins call; not Bukkit itself.
package org.bukkit.inventory;

import org.bukkit.block.Block;
import org.bukkit.event.inventory.InventoryType;

/** Slot 0 smelts, slot 1 holds fuel, slot 2 the result. */
public class FurnaceInventory extends Inventory {
    public FurnaceInventory(Block block) {
        super(InventoryType.FURNACE, 3, block);
    }

    public ItemStack getSmelting() {
        return getItem(0);
    }

    public ItemStack getResult() {
        return getItem(2);
    }
}
