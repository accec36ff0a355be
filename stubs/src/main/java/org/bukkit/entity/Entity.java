// Stand-in for the server API, not a server: an entity of a World, whose getters return copies.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.util.Vector;

public class Entity {

	private Location location;
	private Vector velocity = new Vector();
	private boolean valid = true;

	public Location getLocation() {
		return location.clone();
	}

	public boolean teleport(Location location) {
		this.location = location.clone();
		return true;
	}

	public World getWorld() {
		return location.getWorld();
	}

	public Vector getVelocity() {
		return velocity.clone();
	}

	public void setVelocity(Vector velocity) {
		this.velocity = velocity.clone();
	}

	public boolean isValid() {
		return valid;
	}

	public void remove() {
		valid = false;
	}

	public boolean isInWater() {
		return getWorld().getBlockAt(location).getType() == Material.WATER;
	}
}
