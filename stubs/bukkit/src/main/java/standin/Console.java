// Stand-in for a Minecraft server's console (stubs/bukkit): plain, for trying the plug-ins; not the real thing.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Furnace;
import org.bukkit.block.Hopper;
import org.bukkit.block.Sign;
import org.bukkit.command.BlockCommandSender;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockBurnEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.inventory.FurnaceSmeltEvent;
import org.bukkit.event.inventory.InventoryPickupItemEvent;
import org.bukkit.event.player.PlayerBedEnterEvent;
import org.bukkit.event.player.PlayerItemBreakEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.FurnaceInventory;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * Starts the server with the plug-in jars (or class folders) it is given and plays the lines typed
 * on standard input; the verbs are listed in the README.
 */
public class Console {
    private static final Map<Material, Material> SMELTING = new HashMap<Material, Material>();
    static {
        // Only these nine recipes exist here; a Minecraft furnace knows many more, so any other
        // input makes smelt report nothing to smelt.
        String[] pairs = {"IRON_ORE IRON_INGOT", "GOLD_ORE GOLD_INGOT", "SAND GLASS", "COBBLESTONE STONE",
            "PORK GRILLED_PORK", "RAW_BEEF COOKED_BEEF", "RAW_CHICKEN COOKED_CHICKEN", "RAW_FISH COOKED_FISH",
            "POTATO_ITEM BAKED_POTATO"};
        for (String p : pairs) {
            SMELTING.put(Material.valueOf(p.split(" ")[0]), Material.valueOf(p.split(" ")[1]));
        }
    }

    private static final java.util.List<String> PLAYER_VERBS = Arrays.asList("op", "give", "hold", "tp", "place", "dig", "wear",
            "eat", "hunger", "hit", "die", "sleep", "sign", "inv");

    public final Server server;
    private final World world;
    private final CommandSender console = new Sender("CONSOLE");

    /** Plug-in data goes to plugins/NAME under folder. */
    public Console(File folder, PrintStream out, URL... plugins) throws Exception {
        server = new Server(new File(folder, "plugins"), out);
        world = server.getWorld("world");
        server.loadPlugins(new URLClassLoader(plugins, Console.class.getClassLoader()));
    }

    public static void main(String[] args) throws Exception {
        URL[] urls = new URL[args.length];
        for (int i = 0; i < args.length; i++) urls[i] = new File(args[i]).toURI().toURL();
        Console c = new Console(new File("."), System.out, urls);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null && c.run(line)) {
        }
        c.server.disablePlugins();
    }

    /** Plays the lines, each followed by 20 ticks; false once a line says stop. */
    public boolean run(String... lines) {
        for (String line : lines) {
            if (line.trim().equals("stop")) {
                return false;
            }
            try {
                play(line.trim());
            } catch (ArrayIndexOutOfBoundsException e) {
                server.print("missing arguments: " + line);
            } catch (IllegalArgumentException e) {
                server.print("bad line (" + e.getMessage() + "): " + line);
            }
            for (int i = 0; i < 20; i++) server.getScheduler().tick();
        }
        return true;
    }

    private void play(String line) {
        String[] w = line.split("\\s+");
        switch (w[0]) {
            case "":
                return;
            case "login":
                if (server.getPlayerExact(w[1]) == null) server.login(w[1]);
                return;
            case "cmdblock":
                // The command runs at once when this line is played, with no redstone signal as a
                // Minecraft command block would need.
                server.dispatchCommand(new BlockSender(block(w, 1)), line.split("\\s+", 5)[4]);
                return;
            case "set":
                Block b = block(w, 1);
                b.setType(material(w[4]));
                b.setData(data(w[4]));
                return;
            case "burn":
                if (fire(new BlockBurnEvent(block(w, 1)))) block(w, 1).setType(Material.AIR);
                return;
            case "drop":
                drop(block(w, 1), item(w[4], number(w[5])));
                return;
            case "furnace":
                ((Furnace) state(block(w, 1), Material.FURNACE)).getInventory().setItem(0, item(w[4], number(w[5])));
                return;
            case "smelt":
                smelt(block(w, 1));
                return;
            case "block":
                print(block(w, 1));
                return;
            case "map":
                map(number(w[1]), number(w[2]), number(w[3]));
                return;
            default:
                if (w[0].startsWith("/")) {
                    server.dispatchCommand(console, line);
                    return;
                }
        }
        if (w.length > 1 && w[1].startsWith("/")) {
            server.dispatchCommand(player(w[0]), line.split("\\s+", 2)[1]);
            return;
        }
        if (!PLAYER_VERBS.contains(w[0])) throw new IllegalArgumentException("unknown verb " + w[0]);
        Player p = player(w[1]);
        PlayerInventory inv = p.getInventory();
        ItemStack held = p.getItemInHand();
        switch (w[0]) {
            case "op":
                p.setOp(true);
                break;
            case "give":
                ItemStack is = item(w[2], number(w[3]));
                if (w.length > 4) {
                    inv.setItem(number(w[4]), is);
                } else {
                    inv.addItem(is);
                }
                break;
            case "hold":
                inv.setHeldItemSlot(number(w[2]));
                break;
            case "tp":
                p.teleport(new Location(world, Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4])));
                break;
            case "place":
                place(p, block(w, 2), held);
                break;
            case "dig":
                if (fire(new BlockBreakEvent(block(w, 2), p))) block(w, 2).breakNaturally();
                break;
            case "wear":
                if (held.getType() == Material.AIR) throw new IllegalArgumentException("nothing held");
                server.getPluginManager().callEvent(new PlayerItemBreakEvent(p, held));
                // The held item breaks at once, without the durability wearing down over uses as
                // it does in Minecraft.
                inv.clear(inv.getHeldItemSlot());
                break;
            case "eat":
                if (!held.getType().isEdible()) throw new IllegalArgumentException("not food");
                if (fire(new PlayerItemConsumeEvent(p, held.clone()))) {
                    takeOne(inv);
                    // Every food adds 4 food points, capped at 20, and saturation is left alone;
                    // in Minecraft both the gain and the saturation depend on the food.
                    hunger(p, Math.min(20, p.getFoodLevel() + 4));
                }
                break;
            case "hunger":
                hunger(p, number(w[2]));
                break;
            case "hit":
                Player target = player(w[2]);
                // A hit always does 1 point of damage whatever is held; in Minecraft the damage
                // depends on the weapon.
                if (fire(new EntityDamageByEntityEvent(target, p, 1))) target.setHealth(target.getHealth() - 1);
                break;
            case "die":
                server.getPluginManager().callEvent(new EntityDeathEvent(p));
                p.setHealth(20);
                p.setFoodLevel(20);
                Location at = p.getBedSpawnLocation() != null ? p.getBedSpawnLocation() : world.getSpawnLocation();
                PlayerRespawnEvent respawn = new PlayerRespawnEvent(p, at);
                server.getPluginManager().callEvent(respawn);
                p.teleport(respawn.getRespawnLocation());
                server.print(p.getName() + " respawns at " + respawn.getRespawnLocation());
                break;
            case "sleep":
                // No bed or time check is made, so any block will do; Minecraft lets a player
                // enter only a bed, and only at night or in a thunderstorm.
                if (fire(new PlayerBedEnterEvent(p, block(w, 2)))) server.print(p.getName() + " sleeps");
                break;
            case "sign":
                sign(p, block(w, 2), line.split("\\s+", 6)[5]);
                break;
            case "inv":
                for (int i = 0; i < 36; i++) {
                    if (inv.getItem(i) != null) server.print("  " + i + ": " + inv.getItem(i));
                }
                server.print(p.getName() + " holds slot " + inv.getHeldItemSlot() + ", health " + p.getHealth() + ", food "
                        + p.getFoodLevel() + ", saturation " + p.getSaturation() + ", at " + p.getLocation());
                break;
        }
    }

    /** Calls the event; false, and a line saying so, when a listener cancelled it. */
    private boolean fire(Event e) {
        server.getPluginManager().callEvent(e);
        if (e.isCancelled()) server.print("(" + e.getClass().getSimpleName() + " cancelled)");
        return !e.isCancelled();
    }

    /** The block is set before BlockPlaceEvent; the held stack loses one only after it. */
    private void place(Player p, Block b, ItemStack held) {
        if (!held.getType().isBlock() || held.getType() == Material.AIR) throw new IllegalArgumentException("no block held");
        Material oldType = b.getType();
        byte oldData = b.getData();
        b.setType(held.getType());
        b.setData((byte) held.getDurability());
        if (fire(new BlockPlaceEvent(b, p))) {
            takeOne(p.getInventory());
        } else {
            b.setType(oldType);
            b.setData(oldData);
        }
    }

    private void takeOne(PlayerInventory inv) {
        ItemStack held = inv.getItem(inv.getHeldItemSlot());
        if (held.getAmount() > 1) {
            held.setAmount(held.getAmount() - 1);
        } else {
            inv.clear(inv.getHeldItemSlot());
        }
    }

    private void hunger(Player p, int level) {
        FoodLevelChangeEvent e = new FoodLevelChangeEvent(p, level);
        if (fire(e)) p.setFoodLevel(e.getFoodLevel());
    }

    /** A hopper right below the item picks it up. */
    private void drop(Block at, ItemStack is) {
        Item item = world.dropItem(at.getLocation(), is);
        Block below = at.getRelative(BlockFace.DOWN);
        if (below.getType() == Material.HOPPER) {
            Inventory hopper = ((Hopper) below.getState()).getInventory();
            if (fire(new InventoryPickupItemEvent(hopper, item)) && hopper.addItem(is)) item.remove();
        }
    }

    private void smelt(Block b) {
        FurnaceInventory inv = ((Furnace) state(b, Material.FURNACE)).getInventory();
        ItemStack source = inv.getSmelting();
        Material out = source == null ? null : SMELTING.get(source.getType());
        if (out == null) throw new IllegalArgumentException("nothing to smelt");
        ItemStack result = new ItemStack(out, 1);
        // No fuel is checked or burnt and no cooking time passes: each smelt line turns one source
        // item into one result, where a Minecraft furnace needs fuel and time.
        if (fire(new FurnaceSmeltEvent(b, source, result))) {
            if (source.getAmount() > 1) {
                source.setAmount(source.getAmount() - 1);
            } else {
                inv.clear(0);
            }
            if (inv.getResult() == null) {
                inv.setItem(2, result);
            } else {
                inv.getResult().setAmount(inv.getResult().getAmount() + 1);
            }
        }
    }

    private void sign(Player p, Block b, String text) {
        if (b.getType() != Material.SIGN_POST && b.getType() != Material.WALL_SIGN) b.setType(Material.SIGN_POST);
        String[] lines = Arrays.copyOf(text.split("\\|", 4), 4);
        for (int i = 0; i < 4; i++) if (lines[i] == null) lines[i] = "";
        SignChangeEvent e = new SignChangeEvent(b, p, lines);
        if (fire(e)) {
            Sign s = (Sign) b.getState();
            for (int i = 0; i < 4; i++) s.setLine(i, e.getLines()[i]);
            s.update();
        }
    }

    private void print(Block b) {
        String text = "block " + b.getX() + " " + b.getY() + " " + b.getZ() + ": " + b.getType() + ":" + b.getData();
        Object state = b.getState();
        if (state instanceof Sign) text += " [" + String.join("|", ((Sign) state).getLines()) + "]";
        if (state instanceof Furnace) text += " " + Arrays.toString(((Furnace) state).getInventory().getContents());
        if (state instanceof Hopper) text += " " + Arrays.toString(((Hopper) state).getInventory().getContents());
        server.print(text);
    }

    /** The top block of each column, north at the top: wool as its data in hex, grass as '.'. */
    private void map(int x, int z, int r) {
        for (int j = z - r; j <= z + r; j++) {
            StringBuilder row = new StringBuilder();
            for (int i = x - r; i <= x + r; i++) {
                Block top = world.getHighestBlockAt(i, j).getRelative(BlockFace.DOWN);
                Material m = top.getType();
                row.append(m == Material.WOOL ? Character.toUpperCase(Character.forDigit(top.getData(), 16))
                        : m == Material.GRASS ? '.' : Character.toLowerCase(m.name().charAt(0)));
            }
            server.print(row.toString());
        }
    }

    private Player player(String name) {
        Player p = server.getPlayerExact(name);
        if (p == null) throw new IllegalArgumentException("no player " + name + " online");
        return p;
    }

    private Block block(String[] w, int i) {
        return world.getBlockAt(number(w[i]), number(w[i + 1]), number(w[i + 2]));
    }

    private Object state(Block b, Material type) {
        if (b.getType() != type) throw new IllegalArgumentException("no " + type + " there");
        return b.getState();
    }

    private static int number(String s) {
        return Integer.parseInt(s);
    }

    /** MATERIAL or MATERIAL:DATA, in any case. */
    private static Material material(String spec) {
        return Material.valueOf(spec.split(":")[0].toUpperCase());
    }

    private static byte data(String spec) {
        return spec.contains(":") ? Byte.parseByte(spec.split(":")[1]) : 0;
    }

    private static ItemStack item(String spec, int amount) {
        return new ItemStack(material(spec), amount, data(spec));
    }

    /** The console: its messages are printed with its name in front. */
    private class Sender implements CommandSender {
        private final String name;

        Sender(String name) {
            this.name = name;
        }

        public String getName() { return name; }
        public void sendMessage(String message) { server.print(name + ": " + message); }
        public void sendMessage(String[] messages) { for (String m : messages) sendMessage(m); }
        /**
         * True even for permissions whose default is false, unlike Bukkit's console, which holds
         * only those given to operators unless granted more.
         */
        public boolean hasPermission(String permission) { return true; }
    }

    /** A command block at a place in the world. */
    private class BlockSender extends Sender implements BlockCommandSender {
        private final Block block;

        BlockSender(Block block) {
            super("@");
            this.block = block;
        }

        public Block getBlock() { return block; }
    }
}
