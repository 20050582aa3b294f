// Stand-in for the Bukkit API (stubs/bukkit), written from what the plug-ins call; not Bukkit itself.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.inventory.ItemStack;

/** A view of one place in a world; what the block holds lives in the world's cell for it. */
public class Block {
    private final World world;
    private final int x, y, z;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World.Cell cell() {
        return world.cell(x, y, z, true);
    }

    public World getWorld() { return world; }
    public int getX() { return x; }
    public int getY() { return y; }
    public int getZ() { return z; }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    public Material getType() {
        World.Cell c = world.cell(x, y, z, false);
        return c != null ? c.type : World.layer(y);
    }

    public int getTypeId() {
        return getType().getId();
    }

    public void setType(Material type) {
        World.Cell c = cell();
        c.type = type;
        c.data = 0;
    }

    public byte getData() {
        World.Cell c = world.cell(x, y, z, false);
        return c == null ? 0 : c.data;
    }

    public void setData(byte data) {
        cell().data = data;
    }

    public Block getRelative(BlockFace face) {
        return getRelative(face, 1);
    }

    public Block getRelative(BlockFace face, int n) {
        return world.getBlockAt(x + face.x * n, y + face.y * n, z + face.z * n);
    }

    public boolean breakNaturally() {
        Material type = getType();
        if (type == Material.AIR) return false;
        // Drops the block's own type and data. Bukkit's breakNaturally drops what the block
        // yields, such as cobblestone for stone.
        ItemStack drop = new ItemStack(type, 1, getData());
        setType(Material.AIR);
        world.dropItem(getLocation(), drop);
        return true;
    }

    public BlockState getState() {
        switch (getType()) {
            case SIGN_POST:
            case WALL_SIGN:
            case SIGN:
                return new Sign(this);
            case FURNACE:
                return new Furnace(this);
            case HOPPER:
                return new Hopper(this);
            default:
                return new BlockState(this);
        }
    }
}
