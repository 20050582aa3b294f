/*
 * Static helpers for turning strings into enum constants or integers without throwing, looking up
 * food nutrition, spotting sign blocks and mapping materials to a shared resource name.
 */
package uk.co.soldefen.mc.woolwars;

import org.bukkit.DyeColor;
import org.bukkit.Material;
import org.bukkit.block.Block;

public class Util {

	
	/**
	 * Any unknown, misspelled or null name comes back as null, since every exception from valueOf
	 * is caught. Callers must check for null.
	 */
	public static DyeColor safeDyeCast(String dyeName) {
		DyeColor dye;
		try {
			dye = DyeColor.valueOf(dyeName);
		} catch (Exception e) {
			dye = null;
		}
		return dye;
	}
	
	/**
	 * Any material not listed, including non-food, scores 1. So a caller cannot tell unknown items
	 * from a potato.
	 */
	public static int getNutrition(Material type) {
		switch (type) {
		case COOKIE:
			return 2;
		case MELON:
			return 2;
		case RAW_BEEF:
			return 3;
		case RAW_CHICKEN:
			return 2;
		case PORK:
			return 3;
		case GRILLED_PORK:
			return 8;
		case RAW_FISH:
			return 2;
		case COOKED_FISH:
			return 6;
		case COOKED_BEEF:
			return 8;
		case COOKED_CHICKEN:
			return 6;
		case ROTTEN_FLESH:
			return 4;
		case SPIDER_EYE:
			return 2;
		case CARROT_ITEM:
			return 4;
		case POTATO_ITEM:
			return 1;
		case GOLDEN_CARROT:
			return 6;
		case BAKED_POTATO:
			return 6;
		case POISONOUS_POTATO:
			return 2;
		case PUMPKIN_PIE:
			return 8;
		case GOLDEN_APPLE:
			return 4;
		case BREAD:
			return 6;
		case APPLE:
			return 4;
		case MUSHROOM_SOUP:
			return 6;
		default:
			return 1;
		}
	}

	/**
	 * Text outside the int range, such as "2147483648", or null returns false because parseInt
	 * throws.
	 */
	public static boolean isInteger(String input)  {
	   try  {
	      Integer.parseInt( input );
	      return true;
	   }  catch( Exception e )  {
	      return false;
	   }
	}

	/**
	 * This follows the same null-on-failure rule as safeDyeCast, so a bad name yields null rather
	 * than an exception.
	 */
	public static Material safeMaterialCast(String m) {
		Material mat;
		try {
			mat = Material.valueOf(m);
		} catch (Exception e) {
			mat = null;
		}
		return mat;
	}

    public static boolean isSign(Block b) {
        switch (b.getType()) {
            case WALL_SIGN:
            case SIGN_POST:
            case SIGN:
                return true;
            default:
                return false;
        }
    }

    /**
     * Get type of item to use as a resource name
     *
     * @param resource  The in world item (block)
     * @return  The canonical type of that resource
     */
    public static Material resourceType(Material resource) {
        // Every edible material shares the single BREAD resource, and GRASS counts as DIRT. For
        // example, APPLE gives BREAD, while STONE comes back unchanged.
        if (resource.isEdible()) return Material.BREAD;
        switch (resource) {
            case GRASS:
                return Material.DIRT;
        }
        return resource;
    }
}
