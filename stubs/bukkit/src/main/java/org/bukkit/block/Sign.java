// Stand-in for the Bukkit API (stubs/bukkit), written from what the plug-ins call; not Bukkit itself.
package org.bukkit.block;

public class Sign extends BlockState {
    private final String[] lines;

    public Sign(Block block) {
        super(block);
        lines = block.cell().lines.clone();
    }

    public String getLine(int i) {
        return lines[i];
    }

    public String[] getLines() {
        return lines;
    }

    public void setLine(int i, String line) {
        lines[i] = line;
    }

    @Override
    public boolean update() {
        super.update();
        block.cell().lines = lines.clone();
        return true;
    }
}
