// Stand-in for the Bukkit API (stubs/bukkit), written from what the plug-ins call; not Bukkit itself.
package org.bukkit.block;

import org.bukkit.inventory.FurnaceInventory;
import org.bukkit.inventory.InventoryHolder;

public class Furnace extends BlockState implements InventoryHolder {
    public Furnace(Block block) {
        super(block);
        if (block.cell().inventory == null) block.cell().inventory = new FurnaceInventory(block);
    }

    public FurnaceInventory getInventory() {
        return (FurnaceInventory) block.cell().inventory;
    }
}
