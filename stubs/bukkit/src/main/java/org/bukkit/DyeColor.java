// Stand-in for the Bukkit API (stubs/bukkit), written from what the plug-ins call; not Bukkit itself.
package org.bukkit;

/** The sixteen colours; the wool data of each is its ordinal. */
public enum DyeColor {
    WHITE, ORANGE, MAGENTA, LIGHT_BLUE, YELLOW, LIME, PINK, GRAY, SILVER, CYAN, PURPLE, BLUE, BROWN,
    GREEN, RED, BLACK;

    public byte getWoolData() {
        return (byte) ordinal();
    }

    public static DyeColor getByWoolData(byte data) {
        return data >= 0 && data < 16 ? values()[data] : null;
    }
}
