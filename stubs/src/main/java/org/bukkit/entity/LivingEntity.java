// Stand-in for the server API, not a server: a mob, or a player, with its eyes 1.62 above its feet.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.util.Vector;

public class LivingEntity extends Entity {

	public Location getEyeLocation() {
		return getLocation().add(new Vector(0, 1.62, 0));
	}
}
