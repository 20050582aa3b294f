// Stand-in for the Bukkit API (stubs/bukkit), written from what the plug-ins call; not Bukkit itself.
package org.bukkit;

public enum Material {
    AIR(0), STONE(1), GRASS(2), DIRT(3), COBBLESTONE(4), WOOD(5), SAPLING(6), BEDROCK(7), SAND(12),
    GRAVEL(13), GOLD_ORE(14), IRON_ORE(15), COAL_ORE(16), LOG(17), LEAVES(18), GLASS(20),
    BED_BLOCK(26), WEB(30), LONG_GRASS(31), DEAD_BUSH(32), WOOL(35), YELLOW_FLOWER(37), RED_ROSE(38),
    BROWN_MUSHROOM(39), RED_MUSHROOM(40), TORCH(50), FIRE(51), REDSTONE_WIRE(55), DIAMOND_ORE(56),
    FURNACE(61), SIGN_POST(63), WALL_SIGN(68), SNOW(78), SNOW_BLOCK(80), CACTUS(81), PUMPKIN(86),
    JACK_O_LANTERN(91), VINE(106), COMMAND(137), BEACON(138), HOPPER(154),
    IRON_SPADE(256), IRON_PICKAXE(257), IRON_AXE(258), APPLE(260, true), ARROW(262), COAL(263),
    DIAMOND(264), IRON_INGOT(265), GOLD_INGOT(266), IRON_SWORD(267), WOOD_SWORD(268), WOOD_SPADE(269),
    WOOD_PICKAXE(270), WOOD_AXE(271), STONE_SWORD(272), STONE_SPADE(273), STONE_PICKAXE(274),
    STONE_AXE(275), DIAMOND_SWORD(276), DIAMOND_SPADE(277), DIAMOND_PICKAXE(278), DIAMOND_AXE(279),
    MUSHROOM_SOUP(282, true), GOLD_SWORD(283), GOLD_SPADE(284), GOLD_PICKAXE(285), GOLD_AXE(286),
    WOOD_HOE(290), STONE_HOE(291), IRON_HOE(292), DIAMOND_HOE(293), GOLD_HOE(294), BREAD(297, true),
    IRON_HELMET(306), PORK(319, true), GRILLED_PORK(320, true), GOLDEN_APPLE(322, true), SIGN(323),
    RAW_FISH(349, true), COOKED_FISH(350, true), BED(355), COOKIE(357, true), SHEARS(359),
    MELON(360, true), RAW_BEEF(363, true), COOKED_BEEF(364, true), RAW_CHICKEN(365, true),
    COOKED_CHICKEN(366, true), ROTTEN_FLESH(367, true), SPIDER_EYE(375, true), CARROT_ITEM(391, true),
    POTATO_ITEM(392, true), BAKED_POTATO(393, true), POISONOUS_POTATO(394, true),
    GOLDEN_CARROT(396, true), PUMPKIN_PIE(400, true);

    private final int id;
    private final boolean edible;

    Material(int id) {
        this(id, false);
    }

    Material(int id, boolean edible) {
        this.id = id;
        this.edible = edible;
    }

    public int getId() {
        return id;
    }

    public boolean isBlock() {
        return id < 256;
    }

    public boolean isEdible() {
        return edible;
    }

    public int getMaxStackSize() {
        String n = name();
        if (this == SHEARS || n.endsWith("_PICKAXE") || n.endsWith("_SPADE") || n.endsWith("_AXE")
                || n.endsWith("_HOE") || n.endsWith("_SWORD")) return 1;
        // Armour, beds and mushroom soup fall through to 64 here. Bukkit gives each of them a
        // maximum stack size of 1.
        return this == SIGN ? 16 : 64;
    }

    public static Material getMaterial(int id) {
        for (Material m : values()) {
            if (m.id == id) return m;
        }
        return null;
    }
}
