/*
 * Handles /forester. It accepts at most one argument, and only a player may use it. The argument
 * is upper-cased and looked up as a TreeType, with TREE used when there is none. The player's
 * world is then asked to grow that tree at the player's location. The player is told whether the
 * tree grew, and a tree that grows is also passed to plugin.log with its block coordinates.
 */
package uk.co.soldefen.mc.Forester;

import org.bukkit.TreeType;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * /forester [TREE TYPE]: grows a tree of that type (TREE when none is given) where the player
 * stands.
 */
public class ForesterCommand implements CommandExecutor {

    private final Forester plugin;

    public ForesterCommand(Forester master) {
        plugin = master;
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Returning false for two or more words makes the server answer with the command's usage
        // text, as the test for "/forester tree big" expects.
        if (args.length > 1) return false;
        if (!(sender instanceof Player)) {
            sender.sendMessage("Only players can grow trees.");
            return true;
        }
        Player p = (Player) sender;
        TreeType type;
        try {
            type = TreeType.valueOf(args.length == 1 ? args[0].toUpperCase() : "TREE");
        } catch (IllegalArgumentException e) {
            // args[0] always exists here, because the default "TREE" always parses.
            p.sendMessage("Unknown tree type " + args[0]);
            return true;
        }
        if (p.getLocation().getWorld().generateTree(p.getLocation(), type)) {
            p.sendMessage("A " + type.name() + " grows.");
            plugin.log(p.getName() + " grew a " + type.name() + " at " + p.getLocation().getBlockX() + " "
                    + p.getLocation().getBlockY() + " " + p.getLocation().getBlockZ());
        } else {
            p.sendMessage("No " + type.name() + " can grow here.");
        }
        return true;
    }
}
