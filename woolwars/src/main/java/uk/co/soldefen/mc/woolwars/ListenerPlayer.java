/*
 * Applies empire rules to players: hunger, friendly fire, death spawn points, beds, respawn health
 * and login messages. While a player stands in their own territory, hunger and respawn draw on the
 * empire's bread stock through useResource and getSupplyAvailable. On death, the nearest core of
 * the player's empire becomes their bed spawn, raised into free space. setPlayerLater applies
 * health and food a couple of ticks after respawn.
 */
package uk.co.soldefen.mc.woolwars;

import org.bukkit.DyeColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.player.PlayerBedEnterEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerRespawnEvent;

public class ListenerPlayer implements Listener{

    WoolWars plugin;
    public ListenerPlayer (WoolWars master) {
        plugin = master;
    }

    @EventHandler(priority = EventPriority.NORMAL)
    public void onItemInterAct(PlayerInteractEvent event) {
        Player p = event.getPlayer();
        Action a = event.getAction();
        if (a == Action.RIGHT_CLICK_AIR || a == Action.RIGHT_CLICK_BLOCK) {
            if (p.getItemInHand().getType() == Material.ARROW) {

            }
        }
    }

    /**
     * In the player's own territory, each food change costs the empire one bread instead. The
     * change is cancelled and food rises by one, or at full food (20) saturation is set to 5.
     * Every change is handled this way, gains from eating included. When no bread can be taken,
     * the normal change goes ahead.
     */
    @EventHandler(priority = EventPriority.NORMAL)
    public void onFoodLevelChange(FoodLevelChangeEvent event) {
        if (event.getEntity() instanceof Player) {
            Player p = (Player)event.getEntity();
            DyeColor empire = plugin.getPlayerEmpire(p);
            if (plugin.isInTerritory(p.getLocation(), empire)) {
                if (plugin.useResource(Material.BREAD, 1, empire)) {
                    int food = p.getFoodLevel();
                    if (food == 20) {
                        p.setSaturation(5f);
                    } else {
                        p.setFoodLevel(food + 1);
                    }
                    event.setCancelled(true);
                }
            }
        }
    }

    @EventHandler(priority = EventPriority.NORMAL)
    public void onEntityDamageEntity(EntityDamageByEntityEvent event) {
        if (event.getEntity() instanceof Player && event.getDamager() instanceof Player) {
            DyeColor DTeam = plugin.getPlayerEmpire((Player)event.getEntity());
            DyeColor ATeam = plugin.getPlayerEmpire((Player)event.getDamager());
            // Members of the same empire cannot hurt each other; players in no empire can.
            if (DTeam != null && DTeam == ATeam) {
                event.setCancelled(true);
            }
        }
    }

    /**
     * The spawn starts one block above the nearest core and climbs from there. Passing true to
     * setBedSpawnLocation forces the location even without a bed.
     */
    @EventHandler(priority = EventPriority.NORMAL)
    public void onPlayerDeath(EntityDeathEvent e) {
        if (e.getEntityType() == EntityType.PLAYER) {
            Player p = (Player)e.getEntity();
            DyeColor empire = plugin.getPlayerEmpire(p);
            if (empire != null) {
                Location spawn = plugin.getNearestCore(empire, p.getLocation());

                if (spawn != null) {
                    spawn.setY(spawn.getBlockY() + 1);
                    Block b = spawn.getBlock();
                    Block above = b.getRelative(BlockFace.UP);
                    // Climbs until both the block and the one above are air: one block when only the
                    // lower is solid, two when the upper is. It stops below the world's maximum height.
                    while ( (b.getType() != Material.AIR || above.getType() != Material.AIR) && above.getY() < b.getWorld().getMaxHeight() - 1) {
                        int off = 1;
                        if (above.getType() != Material.AIR) {
                            off++;
                        }
                        spawn.setY(spawn.getBlockY() + off);
                        b = spawn.getBlock();
                        above = b.getRelative(BlockFace.UP);
                    }
                    p.setBedSpawnLocation(spawn, true );
                }
            }
        }
    }

    @EventHandler(priority = EventPriority.NORMAL)
    public void onPlayerBedEnter(PlayerBedEnterEvent event) {
        // Beds outside the player's own territory are refused.
        if (!plugin.isInTerritory(event.getBed().getLocation(), plugin.getPlayerEmpire(event.getPlayer()))) {
            event.getPlayer().sendMessage("You cannot sleep in enemy terrotory");
            event.setCancelled(true);
        }
    }

    /**
     * Respawning in the player's own territory spends the empire's bread on them. With 1 to 19
     * bread, all of it is used and health and food are set to that count, but never below 10: 6
     * bread gives 10, 15 gives 15. With no bread, the player gets 10 and a warning; with 20 or
     * more, nothing changes. An empire member who respawns outside their territory is set to
     * health 10 and saturation 0.
     */
    @EventHandler(priority = EventPriority.NORMAL)
    public void onPlayerRespawn(PlayerRespawnEvent e) {
        Location loc = e.getRespawnLocation();
        Player p = e.getPlayer();
        DyeColor pEmpire = plugin.getPlayerEmpire(p);
        if (plugin.isInTerritory(loc, pEmpire)) {
            int food = plugin.getSupplyAvailable(Material.BREAD, pEmpire);
            if (food < 20 && food > 0) {
                if (plugin.useResource(Material.BREAD, food, pEmpire)) {
                    int health = food;
                    if (health < 10) {
                        health = 10;
                    }
                    // Saturation is always set to 2 on this path.
                    setPlayerLater(p, health, 2, health);
                }
            } else if (food == 0) {
                p.sendMessage("Your empire has no food. You might wanna get on that");
                setPlayerLater(p, 10, 2, 10);
            }
        } else if (pEmpire != null){
            p.setHealth(10);
            p.setSaturation(0);
        }
    }

    @EventHandler(priority = EventPriority.NORMAL)
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player p = event.getPlayer();
        // Members receive the empire's "login" and then "login2" messages.
        Empire empire = plugin.getEmpire(plugin.getPlayerEmpire(p));
        if (empire != null) {
            plugin.tellPlayer(p, empire.getMessage("login"));
            plugin.tellPlayer(p, empire.getMessage("login2"));
        }
    }

    /**
     * Schedules the three setters to run once on the server thread, two ticks later.
     */
    public void setPlayerLater(final Player p, final int health, final int saturation, final int food) {
        plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
            @Override
            public void run() {
                p.setHealth(health);
                p.setSaturation(saturation);
                p.setFoodLevel(food);
            }
        }, 2);

    }
}
