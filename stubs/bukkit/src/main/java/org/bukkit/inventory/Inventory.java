// Stand-in for the Bukkit API (stubs/bukkit), written from what the plug-ins call; not Bukkit itself.
package org.bukkit.inventory;

import org.bukkit.block.Block;
import org.bukkit.event.inventory.InventoryType;

/** Slots of item stacks; an empty slot holds null. */
public class Inventory {
    private final InventoryType type;
    private final ItemStack[] items;
    private final Block block;

    public Inventory(InventoryType type, int size, Block block) {
        this.type = type;
        this.items = new ItemStack[size];
        this.block = block;
    }

    public InventoryType getType() {
        return type;
    }

    /** The block state of the hopper or furnace that holds this inventory. */
    public InventoryHolder getHolder() {
        return block == null ? null : (InventoryHolder) block.getState();
    }

    public ItemStack getItem(int slot) {
        return items[slot];
    }

    public void setItem(int slot, ItemStack item) {
        items[slot] = item;
    }

    public void clear(int slot) {
        items[slot] = null;
    }

    public ItemStack[] getContents() {
        return items.clone();
    }

    /** Puts the stack into the first empty slot; false when there is none. */
    public boolean addItem(ItemStack item) {
        for (int i = 0; i < items.length; i++) {
            if (items[i] == null) {
                items[i] = item;
                return true;
            }
        }
        return false;
    }
}
