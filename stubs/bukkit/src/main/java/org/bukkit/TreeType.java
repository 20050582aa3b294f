// Stand-in for the Bukkit API (stubs/bukkit), written from what the plug-ins call; not Bukkit itself.
package org.bukkit;

/** The stand-in world grows every type as the same plain tree. */
public enum TreeType {
    TREE, BIG_TREE, BIRCH, REDWOOD, JUNGLE, SWAMP
}
