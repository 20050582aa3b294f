/*
 * Handles the /empire command for players, the console and command blocks, sending the first
 * argument to one handler per subcommand. onCommand first works out the sender's empire. A
 * player's empire comes from the plugin's membership lookup, while a command block takes the dye
 * colour of a wool block directly beneath it. Each handler receives the player or null, the
 * command block or null, that empire and the raw arguments, and does its own permission checks.
 * Replies go through tellPlayer and fall back to the plugin log when it returns false. Disbanding
 * takes two steps: a request is queued under the sender's name and acted on only by a later
 * confirm.
 */
package uk.co.soldefen.mc.woolwars;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.DyeColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.command.BlockCommandSender;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class EmpireCommand implements CommandExecutor {
    private final WoolWars plugin;
    /**
     * Pending disband requests, keyed by the player's name or by "console" for any non-player
     * sender. A new request from the same sender replaces the old one.
     */
    private Map<String,DyeColor> queuedDisbands = new HashMap<String,DyeColor>();

    public EmpireCommand(WoolWars master) {
        this.plugin = master;
    }

    /**
     * Returns false when no subcommand is given or it is not recognised; otherwise it returns the
     * handler's result, which is true except where join passes on addMember's result.
     */
    public boolean onCommand(CommandSender source, Command command, String label, String[] args) {
        Player p = null;
        BlockCommandSender b = null;
        DyeColor empire = null;
        if (source instanceof Player) {
            p = (Player) source;
            empire = plugin.getPlayerEmpire(p);
        } else if (source instanceof BlockCommandSender) {
            b = (BlockCommandSender) source;
            // The block under the command block decides its empire. If that block is not wool,
            // empire stays null and the handlers see no empire.
            Block bl = b.getBlock().getRelative(BlockFace.DOWN);
            if (bl.getType() == Material.WOOL) {
                empire = DyeColor.getByWoolData(bl.getData());
            }
        }

        if (args.length < 1) return false;
        String cmd = args[0].toLowerCase();
        if (cmd.equals("join")) return join(p, b, empire, args);
        if (cmd.equals("leave")) return leave(p, b, empire, args);
        if (cmd.equals("check")) return check(p, b, empire, args);
        if (cmd.equals("supply")) return supply(p, b, empire, args);
        if (cmd.equals("supplycheck")) return supplyCheck(p, b, empire, args);
        if (cmd.equals("create")) return createEmpire(p, b, empire, args);
        if (cmd.equals("disband")) return dispandEmpire(p, b, empire, args);
        if (cmd.equals("rename")) return renameEmpire(p, b, empire, args);
	
	    return false;
    }

    /**
     * Three forms. With no colour it lists the empires. With one argument a player joins that
     * colour themselves, while a command block reads args[1] as a player name and adds that player
     * to the block's own empire. With a colour and a name, an admin, the console or a command
     * block adds the named player to that colour and is told when it succeeds.
     */
    public boolean join(Player p, BlockCommandSender b, DyeColor empire, String[] args) {
        if (args.length >= 2) {
            // j is used by the player and admin forms only; in the command block form args[1] is a
            // name, not a colour.
            DyeColor j = Util.safeDyeCast(args[1].toUpperCase());
            if (args.length == 2) {
                if (p != null) {
                    if (!p.hasPermission("woolwars.users.joinleave")) {
                        plugin.tellPlayer(p, "You do not have access to that command");
                        return true;
                    }
                    // The player is both the new member and the one acting, and addMember's result
                    // becomes the command's return value.
                    return plugin.addMember(p, j, p);
                } else if (b != null && empire != null) {
                    Player target = plugin.getServer().getPlayerExact(args[1]);
                    if (target != null) {
                        // No player is acting here, so the actor argument is null.
                        plugin.addMember(target, empire, null);
                        return true;
                    }
                }
            } else if (args.length == 3) {
                // Non-player senders skip this permission check.
                if (p != null && !p.hasPermission("woolwars.admin.empires")) {
                    plugin.tellPlayer(p, "You do not have permission to use this command on others");
                    return true;
                }
                Player target = plugin.getServer().getPlayerExact(args[2]);
                if (target != null) {
                    if (plugin.addMember(target, j, p))  {
                        String msg = args[2] + " was added to the empire " + args[1];
                        if (!plugin.tellPlayer(p, msg)) {
                            plugin.Log(msg);
                        }
                    }
                }
	    	}
        } else {
            plugin.Log("ping");
            List<String> resp = new ArrayList<String>();
            resp.add("Currently available Empires are:");
            for (DyeColor e: plugin.getEmpriesColor()) {
                resp.add(" - " + e.name());
            }
            // toArray, given an empty array, returns a new array sized to the list.
            String[] msg = new String[0];
            msg = resp.toArray(msg);
            if (p != null) {
                p.sendMessage(msg);
            } else {
                plugin.Log(msg);
            }
        }
        return true;
    }

    /**
     * With no name, a player who is in an empire leaves it. With a name, an admin, the console or
     * a command block removes that player. Any other combination does nothing and still returns
     * true.
     */
    public boolean leave(Player p, BlockCommandSender b, DyeColor empire, String[] args) {
        if (args.length == 1 && p != null && empire != null) {
            if (!p.hasPermission("woolwars.users.joinleave")) {
                plugin.tellPlayer(p, "You do not have access to that command");
                return true;
            }
            plugin.removeMember(p);
        } else if (args.length == 2) {
            if (p != null && !p.hasPermission("woolwars.admin.members")) {
                p.sendMessage("You do not have permission to use this command on others");
                return true;
            }
            // getPlayerExact returns null when no online player has exactly that name; the result
            // is passed to removeMember unchanged.
            Player target = plugin.getServer().getPlayerExact(args[1]);
            if (plugin.removeMember(target)){
                // Command blocks get no confirmation; players and the console do.
                if (b == null) {
                    String msg = args[1] + " removed from empire";
                    if (!plugin.tellPlayer(p, msg)) {
                        plugin.Log(msg);
                    }
                }
            }
        }
        return true;
    }
	
	/**
	 * Without a name it tells the player their own empire's display name. With a name it reports
	 * that player's empire to a player or the console, but a command block does the lookup and
	 * gets no reply.
	 */
	public boolean check(Player p, BlockCommandSender b, DyeColor empire, String[] args) {
        if (args.length == 1 && p != null) {
	        if (empire != null) {
		        plugin.tellPlayer(p, plugin.getEmpire(empire).getName());
	        } else {
	            plugin.tellPlayer(p, "You are not in an Empire.");
	        }
        } else if (args.length == 2) {
            if (p != null && !p.hasPermission("woolwars.admin.members")) {
                p.sendMessage("You do not have permission to use this command on others");
                return true;
            }
            Player target = plugin.getServer().getPlayerExact(args[1]);
            Empire e = plugin.getEmpire(plugin.getPlayerEmpire(target));
            String resp = args[1];
            if (e != null) {
                resp += " is in the " + e.getName() + " empire";
            } else {
                resp += " is not in an empire.";
            }
            if (b == null) {
                if (!plugin.tellPlayer(p, resp)) {
                    plugin.Log(resp);
                }
            }
        }
        return true;
    }
	
	/**
	 * A player hands over the whole stack in their hand, and the held slot is then emptied. A
	 * command block given a radius pulls in every dropped item entity near it. In both cases the
	 * items are credited to the sender's empire through addResource.
	 */
	public boolean supply(Player p, BlockCommandSender b, DyeColor empire, String[] args) {
	    if (empire == null) {
	        plugin.tellPlayer(p, "You need to join an emprie first (/empire join)");
	        return true;
	    }
        if (p != null) {
            ItemStack held = p.getItemInHand();
            if (held != null && held.getType() != Material.AIR) {
                plugin.addResource(held, empire);
                p.getInventory().clear(p.getInventory().getHeldItemSlot());
                plugin.tellPlayer(p, "You supply your empire with " + held.getAmount() + " " + held.getType().name());
            }
        } else if (b != null && args.length == 2 && Util.isInteger(args[1])) {
            // The radius is clamped to 1..5 blocks: "9" becomes 5 and is then compared as 25
            // against squared distances.
            int area = Integer.parseInt(args[1]);
            if (area > 5) {
                area = 5;
            } else if (area < 1) {
                area = 1;
            }
            List<Entity> entities = b.getBlock().getWorld().getEntities();
            // The radius is squared, as the distance it is compared with is.
            area *= area;
            Location bl = b.getBlock().getLocation();
            for (Entity e: entities) {
                Location el = e.getLocation();
                // Strictly less than, measured from the command block's location to the item's
                // location.
                if (bl.distanceSquared(el) < area) {
                    if (e instanceof Item) {
                        ItemStack is = ((Item)e).getItemStack();
                        plugin.addResource(is, empire);
                        // Removing the entity stops the same items from being credited again on a
                        // later run.
                        e.remove();
                    }
                }
            }
        }
        return true;
    }
	
	/**
	 * Reports how much of one resource the player's empire holds. The word "food" is read as
	 * bread, so "/empire supplycheck food" looks up BREAD and the reply also says BREAD. A
	 * non-player sender, a player with no empire or any other argument count gets the join hint.
	 */
	public boolean supplyCheck(Player p, BlockCommandSender b, DyeColor empire, String[] args) {
        if (p == null || empire == null || args.length != 2) {
            plugin.tellPlayer(p, "You need to join an emprie first (/empire join)");
        } else {
            if (args[1].equalsIgnoreCase("food")) {
                args[1] = "bread";
            }
	        Material res = Util.safeMaterialCast(args[1].toUpperCase());
	        int ammount = plugin.getSupplyAvailable(res, empire);
	        plugin.tellPlayer(p, "Your empire has " + ammount + " " + args[1].toUpperCase() + ".");
	    }
        return true;
    }

    /**
     * The console, command blocks and players with the admin permission may create an empire of a
     * given colour. A message is sent only when the plugin's createEmpire reports success.
     */
    public boolean createEmpire(Player p, BlockCommandSender b, DyeColor empire, String[] args) {
        if (p == null || p.hasPermission("woolwars.admin.empires")) {
            if (args.length == 2) {
                DyeColor emp = Util.safeDyeCast(args[1].toUpperCase());
                if (plugin.createEmpire(emp)){
                    String msg = emp.name() + " Empire created.";
                    if (!plugin.tellPlayer(p, msg )) {
                        plugin.Log(msg);
                    }
                }

            }
        } else {
            p.sendMessage("You do not have permission to create empires.");
        }
        return true;
    }

    /**
     * The first call with a colour queues that colour, "confirm" removes the queued empire and
     * "cancel" drops the request. All three look up the sender's name, so a player must confirm
     * their own request, and all non-player senders share the "console" entry.
     */
    public boolean dispandEmpire(Player p, BlockCommandSender b, DyeColor empire, String[] args) {
        String user = "console";
        if (p != null) {
            if (p.hasPermission("woolwars.admin.empires")) {
                user = p.getName();
            } else {
                p.sendMessage("You do not have permission to disband empires.");
                return true;
            }
        }

        if (args.length == 2) {
            if (args[1].equalsIgnoreCase("confirm")) {
                if (queuedDisbands.containsKey(user)) {
                    // remove both returns and clears the request, so a second confirm finds
                    // nothing to act on.
                    DyeColor d = queuedDisbands.remove(user);
                    if (plugin.removeEmpire(d)) {
                        if (!plugin.tellPlayer(p, "Empire removed")) {
                            plugin.Log(d.name() + " empire removed.");
                        }
                    }
                }
            } else if (args[1].equalsIgnoreCase("cancel")) {
                if (queuedDisbands.containsKey(user)) {
                    queuedDisbands.remove(user);
                }
            } else {
                DyeColor d = Util.safeDyeCast(args[1].toUpperCase());
                // A null colour queues nothing and sends no prompt.
                if (d != null) {
                    queuedDisbands.put(user, d);
                    String msg = "type /empire disband [confirm|cancel] to confirm or cancel the empire disband.";
                    if (!plugin.tellPlayer(p, msg)) {
                        plugin.Log(msg);
                    }
                }
            }
        }
        return true;
    }

    /**
     * Renames either the sender's own empire (one argument) or a named colour (two arguments).
     * Admins, the console, command blocks and that empire's general or emperor may rename. The
     * outer check is made against the sender's own empire, so a player without the admin
     * permission must hold one of those ranks in their own empire before either form runs.
     */
    public boolean renameEmpire(Player p, BlockCommandSender b, DyeColor empire, String[] args) {
        Empire e = plugin.getEmpire(empire);
        // Short-circuit evaluation means p.getName() is reached only when p is not null.
        if (p == null || p.hasPermission("woolwars.admin.empires") || (e != null && (e.isGeneral(p.getName()) || e.isEmporer(p.getName())))) {
            if (args.length == 2 ) {
                // A sender with no empire, such as a command block that is not on wool, renames
                // nothing with the one-argument form.
                if ( e == null) {
                    return true;
                }

                if (p == null || p.hasPermission("woolwars.admin.empires") || e.isGeneral(p.getName()) || e.isEmporer(p.getName()) ) {
                    e.setName(args[1]);
                    plugin.tellPlayer(p, empire.name() + " Empire renamed to " + args[1] + " Empire.");
                } else {
                    p.sendMessage("You do not have permission to rename empires.");
                    return true;
                }
            } else if (args.length == 3) {
                // The two-argument form points empire and e at the named colour and checks the
                // rank again against that empire.
                empire = Util.safeDyeCast(args[1].toUpperCase());
                e = plugin.getEmpire(empire);
                if (e != null) {
                    if (p == null || p.hasPermission("woolwars.admin.empires") || e.isGeneral(p.getName()) || e.isEmporer(p.getName())) {
                        e.setName(args[2]);
                        String msg = empire.name() + " Empire renamed to " + args[2] + " Empire.";
                        if (!plugin.tellPlayer(p, msg)) {
                            plugin.Log(msg);
                        }
                    } else {
                        p.sendMessage("You do not have permission to rename empires.");
                        return true;
                    }
                }
            }
        } else {
            p.sendMessage("You do not have permission to rename empires.");
        }
        return true;
    }

}
