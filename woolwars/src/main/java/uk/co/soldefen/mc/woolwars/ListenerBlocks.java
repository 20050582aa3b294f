/*
 * Applies territory rules to blocks and routes items into empire stocks. The break and place
 * handlers compare the empire that owns a location with the player's empire, and treat wool
 * specially. Placing wool of your own colour may found a core, and breaking wool on a core goes
 * through destroyCore. Wool is also made fireproof. Hoppers resting on wool, and furnaces under an
 * "[Empire Supply]" sign, feed items into an empire's supplies through addResource. Supply signs
 * are normalised when written and registered with the plugin.
 */
package uk.co.soldefen.mc.woolwars;

import org.bukkit.DyeColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Furnace;
import org.bukkit.block.Hopper;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockBurnEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.inventory.FurnaceSmeltEvent;
import org.bukkit.event.inventory.InventoryPickupItemEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.ItemStack;

public class ListenerBlocks implements Listener {

    WoolWars plugin;
    public ListenerBlocks(WoolWars master) {
        plugin = master;
    }

    /**
     * Breaking wool requires the player to be in an empire. Core wool is passed to destroyCore,
     * which decides whether the break goes ahead; other wool may be broken in the player's own
     * land or in unclaimed land. Other blocks may be broken anywhere not owned by another empire,
     * even by players with no empire.
     */
    @EventHandler(priority = EventPriority.NORMAL)
    public void onBlockBreak(BlockBreakEvent event) {
        if (!event.isCancelled()) {
            Block b = event.getBlock();
            DyeColor lEmpire = plugin.getLocationEmprie(b.getLocation());
            Player p = event.getPlayer();
            DyeColor pEmpire = plugin.getPlayerEmpire(p);
            if (isWool(b)) {
                if (pEmpire != null) {
                    if (plugin.isCore(b.getLocation(), lEmpire)) {
                        if (!plugin.destroyCore(b, lEmpire, p)) {
                            event.setCancelled(true);
                        }
                    } else if (lEmpire != pEmpire && lEmpire != null) {
                        event.setCancelled(true);
                    }
                } else {
                    event.setCancelled(true);
                }
            } else {
                if (lEmpire != null) {
                    if (lEmpire != pEmpire) {
                        event.setCancelled(true);
                    }
                }
            }
        }
    }

    /**
     * Wool may be placed only in the player's own colour, so a player in no empire cannot place
     * wool. If placeCore accepts the block as a core, the placement stands wherever it is.
     * Otherwise the location's owner must equal the player's empire, which for a member rules out
     * unclaimed land. Other blocks follow the same rule as breaking.
     */
    @EventHandler(priority = EventPriority.NORMAL)
    public void onBlockPlace(BlockPlaceEvent event){
        if (!event.isCancelled()) {
            Block b = event.getBlock();
            DyeColor lEmpire = plugin.getLocationEmprie(b.getLocation());
            Player p = event.getPlayer();
            DyeColor pEmpire = plugin.getPlayerEmpire(p);
            if (isWool(b)) {
                DyeColor wEmpire = DyeColor.getByWoolData(b.getData());
                if (wEmpire != pEmpire) {
                    event.setCancelled(true);
                } else {
                    if (!plugin.placeCore(b, wEmpire, p)) {
                        if (lEmpire != pEmpire) {
                            event.setCancelled(true);
                        }
                    }

                }
            } else {
                if (lEmpire != pEmpire && lEmpire != null) {
                    event.setCancelled(true);
                }
            }
        }
    }

    /**
     * Wool never burns: the burn is cancelled, and fire directly touching any of the block's six
     * faces is put out as well.
     */
    @EventHandler(priority = EventPriority.HIGH)
    public void onBlockBurn(BlockBurnEvent event) {
        Block b = event.getBlock();
        if (b.getType() == Material.WOOL) {
            Block b2 = b.getRelative(BlockFace.UP);
            if (b2.getType() == Material.FIRE) {
                b2.setType(Material.AIR);
            }
            b2 = b.getRelative(BlockFace.DOWN);
            if (b2.getType() == Material.FIRE) {
                b2.setType(Material.AIR);
            }
            b2 = b.getRelative(BlockFace.EAST);
            if (b2.getType() == Material.FIRE) {
                b2.setType(Material.AIR);
            }
            b2 = b.getRelative(BlockFace.WEST);
            if (b2.getType() == Material.FIRE) {
                b2.setType(Material.AIR);
            }
            b2 = b.getRelative(BlockFace.NORTH);
            if (b2.getType() == Material.FIRE) {
                b2.setType(Material.AIR);
            }
            b2 = b.getRelative(BlockFace.SOUTH);
            if (b2.getType() == Material.FIRE) {
                b2.setType(Material.AIR);
            }
            event.setCancelled(true);
        }
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void onHopperPickup(InventoryPickupItemEvent e) {
        // A hopper minecart's inventory is a hopper's too, but its holder is no hopper block.
        if (e.getInventory().getType() == InventoryType.HOPPER && e.getInventory().getHolder() instanceof Hopper) {
            Hopper h = (Hopper) e.getInventory().getHolder();
            // Data value 0 is the downward-facing hopper.
            if (h.getData().getData() == 0) {
                Block b = h.getBlock().getRelative(BlockFace.DOWN);
                if  (isWool(b)) {
                    DyeColor empire = DyeColor.getByWoolData(b.getData());
                    ItemStack is = e.getItem().getItemStack();
                    Block u = h.getBlock().getRelative(BlockFace.UP);
                    if (Util.isSign(u)) {
                        Sign s = (Sign) u.getState();
                        // onSignChange rewrites the first line to "[Empire Supply]", which this
                        // case-insensitive test matches.
                        if (s.getLine(0).equalsIgnoreCase("[empire supply]")) {
                            plugin.registerSign(s.getLocation(), is.getType(), empire);
                        }
                    }
                    // The item is credited, the entity is removed and the pickup is cancelled, so
                    // nothing enters the hopper itself.
                    plugin.addResource(is, empire);
                    e.getItem().remove();
                    e.setCancelled(true);
                }
            }
        }
    }

    /**
     * A furnace under a supply sign in claimed land sends each smelted result to that empire
     * instead of its output slot. The result is credited, one item is taken from the smelting slot
     * by hand, and the event is cancelled so the furnace itself produces nothing.
     */
    @EventHandler(priority = EventPriority.HIGH)
    public void onFurnaceSmelt(FurnaceSmeltEvent event) {
        Block b = event.getBlock().getRelative(BlockFace.UP);
        if (Util.isSign(b)) {
            Sign s = (Sign) b.getState();
            String[] lines = s.getLines();
            if (lines != null) {
                if (lines.length >= 1) {
                    if (lines[0].equalsIgnoreCase("[empire supply]")) {
                        DyeColor t = plugin.getLocationEmpire(b.getLocation(), null);
                        if (t != null) {
                            ItemStack is = event.getResult();
                            plugin.registerSign(b.getLocation(), is.getType(), t);
                            plugin.addResource(is, t);
                            Furnace f = (Furnace) event.getBlock().getState();
                            // For example, 3 items in the smelting slot become 2; the last one
                            // clears slot 0, which is the smelting slot.
                            int am = f.getInventory().getSmelting().getAmount() - 1;
                            if (am <= 0) {
                                f.getInventory().clear(0);
                            } else {
                                f.getInventory().getSmelting().setAmount(am);
                            }
                            // update() writes the changed inventory back to the furnace block.
                            f.update();
                            event.setCancelled(true);
                        }
                    }
                }
            }
        }
    }

    /**
     * Rewrites "[empire supply]" or "[es]" signs into a fixed layout: header, owning empire, the
     * bracketed resource name, and the current stock.
     */
    @EventHandler(priority = EventPriority.HIGH)
    public void onSignChange(SignChangeEvent event) {
        String[] lines = event.getLines();
        if (lines[0].equalsIgnoreCase("[empire supply]") || lines[0].equalsIgnoreCase("[es]")) {
            lines[0] = "[Empire Supply]";
            lines[1] = "";
            lines[3] = "";
            int len2 = lines[2].length();
            // The resource must sit inside one character at each end: "[iron_ingot]" yields
            // IRON_INGOT. Three characters or fewer, an unknown material, or land with no empire
            // gives "[FAILED]". For example, "[food]" shows as "[FOOD]" but is looked up as BREAD.
            if (len2 > 3) {
                String rtext = lines[2].substring(1, len2-1).toUpperCase();
                lines[2] = "[" + rtext + "]";
                if (rtext.equals("FOOD")) {
                    rtext = "BREAD";
                }
                Material res = Util.safeMaterialCast(rtext);
                if (res != null) {
                    DyeColor ter = plugin.getLocationEmpire(event.getBlock().getLocation(), null);
                    if (ter != null) {
                        lines[1] = ter.name();
                        // Every edible material counts against the bread stock, the same stock
                        // that "food" refers to.
                        if (res.isEdible()) {
                            res = Material.BREAD;
                        }
                        lines[3] = plugin.getSupplyAvailable(res,ter) + "";

                        plugin.registerSign(event.getBlock().getLocation(), res, ter);
                    } else {
                        lines[1] = "NONE";
                        lines[2] = "[FAILED]";
                    }
                } else {
                    lines[2] = "[FAILED]";
                }
            } else {
                lines[2] = "[FAILED]";
            }

            // All four lines are written back through setLine so that the edits reach the sign.
            for (int i = 0; i < 4; i++) {
                event.setLine(i, lines[i]);
            }
        }
    }

    private boolean isWool(Block b) {
        return (b.getType() == Material.WOOL);
    }

}
