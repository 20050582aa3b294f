package uk.co.soldefen.mc.woolwars;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.DyeColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;

/**
 * Collects border points for a list of centres and places, recolours or removes wool along circles
 * of a fixed radius. The points list is shared, and every call to circle rebuilds it.
 */
public class BorderCreator
{
    private final int radius;
    private final List<Location> points = new ArrayList<Location>();
    /**
     * The centres drawCircle draws around. The core list handed to each method is only used to
     * find overlaps.
     */
    private List<Location> locs         = null;

    /**
     * Creates a BorderCreator to draw the borders
     *
     * @param locs   a list of the locations to draw borders around
     * @param radius The radius of the border
     */
    public BorderCreator(List<Location> locs, int radius)
    {
        this.radius = radius;
        this.locs = locs;
    }

    /**
     * Plots the points mirrored around the centre, skipping duplicates on the axes
     */
    private void plot4points(int cx, int cz, int x, int z, World w)
    {
        setBlock(cx + x, cz + z, w);
        if (x != 0)
        {
            setBlock(cx - x, cz + z, w);
        }
        if (z != 0)
        {
            setBlock(cx + x, cz - z, w);
        }
        if ((x != 0) && (z != 0))
        {
            setBlock(cx - x, cz - z, w);
        }
    }

    /**
     * Plots 8 points around the centre
     */
    private void plot8points(int cx, int cz, int x, int z, World w)
    {
        plot4points(cx, cz, x, z, w);
        plot4points(cx, cz, z, x, w);
    }

    /**
     * Sets a location in the points list
     */
    private void setBlock(int x, int z, World world)
    {
        final Location loc = world.getHighestBlockAt(x, z).getLocation();
        if (!this.points.contains(loc))
        {
            this.points.add(loc);
        }
    }

    /**
     * Collects the points of a circle around the location
     *
     * @param c The location at the centre of the circle
     *
     * @param rad The radius in blocks
     */
    private void circle(Location c, int rad)
    {
        final World w = c.getWorld();
        int error = -rad;
        final int cx = c.getBlockX();
        final int cz = c.getBlockZ();
        int x = rad;
        int z = 0;
        // Starts true so the first toggle yields false. Steps z = 0, 2, 4 are skipped and z = 1,
        // 3, 5 are plotted, which gives a dashed ring.
        boolean flip = true;
        this.points.clear();

        while (x >= z)
        {
            // only every second step is plotted
            final boolean used = (flip = !flip);
            if (used)
            {
                plot8points(cx, cz, x, z, w);
            }
            // Adds 2z+1 in two halves. If error becomes non-negative, x steps inwards and 2x is
            // taken off.
            error += z;
            ++z;
            error += z;

            if (error >= 0)
            {
                --x;
                error -= x;
                error -= x;
            }
        }
        // Plots the point where the walk crossed the diagonal, so the octant seams are marked
        // whichever parity the last step had.
        plot4points(cx, cz, x, z, w);
    }

    /**
     * Draws the border circle around each location, removing the parts that lie inside other territories
     *
     * @param cores The locations of the cores of all other territories
     *
     * @param dye The colour of the border
     */
    public void drawCircle(List<Location> cores, DyeColor dye)
    {
        // Squared limit just inside another core's radius. For radius 20 it is 19.5² = 380.25, so
        // a point at 19 blocks counts as overlapped and one at 20 does not.
        final double dist = (radius - 0.5) * (radius - 0.5);

        for (final Location loc : this.locs)
        {
            // Clones so that zeroing Y does not change the caller's locations. All distances are
            // measured flat in X and Z.
            final Location locc = loc.clone();
            locc.setY(0);
            circle(locc, this.radius);
            for (final Location point : this.points)
            {
                final Location pointc = point.clone();
                pointc.setY(0);
                boolean otherTer = false;
                for (final Location core : cores)
                {
                    final Location corec = core.clone();
                    corec.setY(0);
                    if (corec.getWorld() == pointc.getWorld() && corec.distanceSquared(pointc) < dist)
                    {
                        otherTer = true;
                        break;
                    }
                }
                Block b = point.getBlock();
                Block below = b.getRelative(BlockFace.DOWN);
                // Walks down through plants, snow, trees and air to the first solid block, and
                // stops above Y 1.
                while (isIgnorable(below.getType()) && (b.getY() > 1))
                {
                    b = below;
                    below = b.getRelative(BlockFace.DOWN);
                }
                // An existing border is taken in place rather than stacked on. It is then
                // recoloured, or removed when the point lies in another territory.
                if (below.getType() == Material.WOOL) // allow for multiple territories (for destruction)
                {
                    b = below;
                    below = b.getRelative(BlockFace.DOWN);
                }
                if (otherTer)
                {
                    // Searches no lower than Y 64, so only wool at or above that height is
                    // removed.
                    while ((b.getType() != Material.WOOL) && (b.getLocation().getBlockY() > 64))
                    {
                        b = b.getRelative(BlockFace.DOWN);
                    }
                    if (b.getType() == Material.WOOL) // make sure this wasn't a mountain and there's not a border
                                                      // below this
                    {
                        b.setType(Material.AIR);
                        if (below.getType() == Material.DIRT) // prevent it from looking weird
                        {
                            below.setType(Material.GRASS);
                        }
                    }
                }
                else
                {
                    // A new block needs its material set before the colour data. Wool that is
                    // already there only gets its colour changed.
                    if (b.getType() != Material.WOOL)
                    {
                        b.setType(Material.WOOL);
                        b.setData(dye.getWoolData());
                    }
                    else
                    {
                        b.setData(dye.getWoolData());
                    }
                }
            }
        }
    }

    /**
     * Remove the circle around the location and redraw the borders in the given colour
     *
     * @param loc The Location where the flag was placed, this will be on the ground
     *
     * @param locs The locations of the cores passed on to drawCircle
     *
     * @param dye The colour of the redrawn border
     */
    public void clearCircle(Location loc, List<Location> locs, DyeColor dye)
    {
        circle(loc.clone(), this.radius);
        for (final Location l : this.points)
        {
            l.setY(l.getY() - 1);
            Block b = l.getBlock();
            Block below = b.getRelative(BlockFace.DOWN);
            while (isIgnorable(below.getType()) && (b.getY() > 1))
            {
                b = below;
                below = b.getRelative(BlockFace.DOWN);
            }
            if (below.getType() == Material.WOOL) // allow for multiple territories (for destruction)
            {
                b = below;
                below = b.getRelative(BlockFace.DOWN);
            }
            if (b.getType() == Material.WOOL)
            {
                b.setType(Material.AIR);
                if (below.getType() == Material.DIRT) // prevent it from looking weird
                {
                    below.setType(Material.GRASS);
                }
            }
        }
        drawCircle(locs, dye);
    }

    /**
     * Checks if the material is ignorable so that you start your calculations BELOW this
     */
    private boolean isIgnorable(Material type)
    {
        switch (type)
        {
            case LEAVES :
            case LOG :
            case REDSTONE_WIRE :
            case SNOW_BLOCK :
            case SNOW :
            case LONG_GRASS :
            case AIR :
            case VINE :
            case SAPLING :
            case RED_ROSE :
            case YELLOW_FLOWER :
            case WEB :
            case DEAD_BUSH :
            case BROWN_MUSHROOM :
            case RED_MUSHROOM :
            case TORCH :
            case CACTUS :
            case JACK_O_LANTERN :
                return true;
            default :
                return false;
        }
    }

    /**
     * Checks how much of the circle has been overlapped by other circles
     *
     * @param loc   The location at the centre of the circle
     * @param cores The cores (flags) of all the other territories
     * @param safe  The share of the circle that may be overlapped, represented as a double between 0-1
     *
     * @return true if no more than the safe share of the border is overlapped, else false
     */
    public boolean borderVisable(Location loc, List<Location> cores, double safe)
    {
        circle(loc.clone(), this.radius);
        final double dist = (radius - 0.5) * (radius - 0.5);
        int count = 0;

        for (final Location point : this.points)
        {
            final Location flatPoint = point.clone();
            flatPoint.setY(0);
            for (final Location core : cores)
            {
                final Location flatCore = core.clone();
                flatCore.setY(0);

                if (flatCore.getWorld() == flatPoint.getWorld() && flatCore.distanceSquared(flatPoint) < dist)
                {
                    count++;
                    break;
                }
            }
        }
        // Fails only when more than the share is overlapped. With 40 points and safe 0.25, 10
        // overlapped points pass and 11 fail. With no points it always passes.
        if (count > (this.points.size() * safe))
        {
            return false;
        }
        else
        {
            return true;
        }
    }
}
