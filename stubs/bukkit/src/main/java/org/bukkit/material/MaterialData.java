// Stand-in for the Bukkit API (stubs/bukkit), written from what the plug-ins call; not Bukkit itself.
package org.bukkit.material;

public class MaterialData {
    private final byte data;

    public MaterialData(byte data) {
        this.data = data;
    }

    public byte getData() {
        return data;
    }
}
