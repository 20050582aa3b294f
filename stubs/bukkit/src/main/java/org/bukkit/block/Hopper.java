// Stand-in for the Bukkit API (stubs/bukkit), written from what the plug-ins call; not Bukkit itself.
package org.bukkit.block;

import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class Hopper extends BlockState implements InventoryHolder {
    public Hopper(Block block) {
        super(block);
        if (block.cell().inventory == null) block.cell().inventory = new Inventory(InventoryType.HOPPER, 5, block);
    }

    public Inventory getInventory() {
        return block.cell().inventory;
    }
}
