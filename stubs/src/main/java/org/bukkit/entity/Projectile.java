// Stand-in for the server API, not a server: a shot entity (any that is not an arrow stands for a firework).
package org.bukkit.entity;

public class Projectile extends Entity {

	private LivingEntity shooter;

	public LivingEntity getShooter() {
		return shooter;
	}

	public void setShooter(LivingEntity shooter) {
		this.shooter = shooter;
	}
}
