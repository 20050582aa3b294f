// Stand-in for the Bukkit API (stubs/bukkit), written from what the plug-ins call; not Bukkit itself.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.material.MaterialData;

/** A copy of a block's type and data; update writes it back. */
public class BlockState {
    protected final Block block;
    private final Material type;
    private final byte data;

    public BlockState(Block block) {
        this.block = block;
        this.type = block.getType();
        this.data = block.getData();
    }

    public Block getBlock() {
        return block;
    }

    public Location getLocation() {
        return block.getLocation();
    }

    public MaterialData getData() {
        return new MaterialData(data);
    }

    public boolean update() {
        block.setType(type);
        block.setData(data);
        return true;
    }
}
