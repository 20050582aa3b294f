// Stand-in for the Bukkit API (stubs/bukkit), written from what the plug-ins call; not Bukkit itself.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * A flat world: bedrock at y 0, stone 1 to 59, dirt 60 to 62, grass at 63, air above. Only blocks
 * that were changed are kept, each in a cell with its sign lines and inventory.
 */
public class World {
    public static class Cell {
        public Material type;
        public byte data;
        public String[] lines = {"", "", "", ""};
        public Inventory inventory;
    }

    private final String name;
    private final Map<String, Cell> cells = new HashMap<String, Cell>();
    private final List<Entity> entities = new ArrayList<Entity>();

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getMaxHeight() {
        return 256;
    }

    public Location getSpawnLocation() {
        return new Location(this, 0.5, 64, 0.5);
    }

    public Block getBlockAt(int x, int y, int z) {
        return new Block(this, x, y, z);
    }

    /** The cell of a block, made from the flat layers when create is set and none is kept yet. */
    public Cell cell(int x, int y, int z, boolean create) {
        String key = x + "," + y + "," + z;
        Cell c = cells.get(key);
        if (c == null && create) {
            c = new Cell();
            c.type = layer(y);
            cells.put(key, c);
        }
        return c;
    }

    /** The flat world's block at height y where nothing was changed. */
    public static Material layer(int y) {
        return y == 0 ? Material.BEDROCK : y < 60 ? Material.STONE : y < 63 ? Material.DIRT
                : y == 63 ? Material.GRASS : Material.AIR;
    }

    public Block getHighestBlockAt(int x, int z) {
        int y = getMaxHeight() - 1;
        while (y > 0 && getBlockAt(x, y - 1, z).getType() == Material.AIR) y--;
        return getBlockAt(x, y, z);
    }

    /** A copy: the entities that are in the world now. */
    public List<Entity> getEntities() {
        return new ArrayList<Entity>(entities);
    }

    public void addEntity(Entity e) {
        entities.add(e);
    }

    public void removeEntity(Entity e) {
        entities.remove(e);
    }

    public Item dropItem(Location loc, ItemStack is) {
        Item item = new Item(loc, is);
        entities.add(item);
        return item;
    }

    /** A trunk of five logs under a crown of leaves, on grass or dirt with air above. */
    public boolean generateTree(Location loc, TreeType type) {
        Block base = loc.getBlock();
        Material ground = base.getRelative(org.bukkit.block.BlockFace.DOWN).getType();
        if (ground != Material.GRASS && ground != Material.DIRT) return false;
        for (int dy = 0; dy < 7; dy++) {
            for (int dx = -2; dx <= 2; dx++) {
                for (int dz = -2; dz <= 2; dz++) {
                    if (getBlockAt(base.getX() + dx, base.getY() + dy, base.getZ() + dz).getType() != Material.AIR) {
                        return false;
                    }
                }
            }
        }
        for (int dy = 3; dy < 7; dy++) {
            int r = dy < 5 ? 2 : 1;
            for (int dx = -r; dx <= r; dx++) {
                for (int dz = -r; dz <= r; dz++) {
                    getBlockAt(base.getX() + dx, base.getY() + dy, base.getZ() + dz).setType(Material.LEAVES);
                }
            }
        }
        for (int dy = 0; dy < 5; dy++) {
            getBlockAt(base.getX(), base.getY() + dy, base.getZ()).setType(Material.LOG);
        }
        return true;
    }
}
