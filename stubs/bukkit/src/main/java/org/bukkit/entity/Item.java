// Stand-in for the Bukkit API (stubs/bukkit), written from what the plug-ins call; not Bukkit itself.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

/** An item stack lying in the world. */
public class Item extends Entity {
    private final ItemStack stack;

    public Item(Location location, ItemStack stack) {
        super(location);
        this.stack = stack;
    }

    public ItemStack getItemStack() {
        return stack;
    }

    @Override
    public EntityType getType() {
        return EntityType.DROPPED_ITEM;
    }
}
