// Stand-in for the Bukkit API (stubs/bukkit), written from what the plug-ins call; not Bukkit itself.
package org.bukkit.entity;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class Player extends Entity implements CommandSender {
    private final String name;
    private final Server server;
    private final PlayerInventory inventory = new PlayerInventory();
    private GameMode gameMode = GameMode.SURVIVAL;
    private double health = 20;
    private int food = 20;
    private float saturation = 5;
    private boolean op;
    private Location bedSpawn;

    public Player(Server server, String name, Location location) {
        super(location);
        this.server = server;
        this.name = name;
    }

    public String getName() { return name; }
    public PlayerInventory getInventory() { return inventory; }
    public GameMode getGameMode() { return gameMode; }
    public void setGameMode(GameMode mode) { gameMode = mode; }
    public double getHealth() { return health; }
    public void setHealth(double health) { this.health = health; }
    public int getFoodLevel() { return food; }
    public void setFoodLevel(int food) { this.food = food; }
    public float getSaturation() { return saturation; }
    public void setSaturation(float saturation) { this.saturation = saturation; }
    public boolean isOp() { return op; }
    public void setOp(boolean op) { this.op = op; }
    public Location getBedSpawnLocation() { return bedSpawn; }

    /** Without force the point is kept only where a bed stands. */
    public void setBedSpawnLocation(Location loc, boolean force) {
        if (force || loc.getBlock().getType() == Material.BED_BLOCK) bedSpawn = loc;
    }

    public ItemStack getItemInHand() {
        ItemStack held = inventory.getItem(inventory.getHeldItemSlot());
        return held != null ? held : new ItemStack(Material.AIR, 0);
    }

    /** The stand-in has no client to send the inventory to. */
    public void updateInventory() {
    }

    /**
     * The line, prefixed with the player's name and a colon, goes to server.print instead of to a
     * game client.
     */
    public void sendMessage(String message) {
        server.print(name + ": " + message);
    }

    public void sendMessage(String[] messages) {
        for (String m : messages) sendMessage(m);
    }

    public boolean hasPermission(String permission) {
        return op || server.isDefaultPermission(permission);
    }

    @Override
    public EntityType getType() {
        return EntityType.PLAYER;
    }
}
