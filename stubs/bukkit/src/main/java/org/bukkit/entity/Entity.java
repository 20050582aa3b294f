// Stand-in for the Bukkit API (stubs/bukkit), written from what the plug-ins call; not Bukkit itself.
package org.bukkit.entity;

import org.bukkit.Location;

public abstract class Entity {
    protected Location location;

    protected Entity(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location.clone();
    }

    public void teleport(Location to) {
        location = to.clone();
    }

    public void remove() {
        location.getWorld().removeEntity(this);
    }

    public abstract EntityType getType();
}
