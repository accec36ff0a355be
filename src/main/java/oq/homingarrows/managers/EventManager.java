/*
 * Decides at each bow or crossbow shot whether the fired arrow should home, and stops tracking an
 * arrow once it lands in a block. A shot must pass, in order, the shooter-type and permission
 * settings, the crossbow setting, the item check, and every registered API condition. Only then is
 * the projectile added to the arrow manager.
 */
package oq.homingarrows.managers;

import oq.homingarrows.HomingArrows;

import org.bukkit.Material;
import org.bukkit.entity.AbstractArrow;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.entity.ProjectileHitEvent;

public class EventManager implements Listener{

	HomingArrows pl;

	public EventManager(HomingArrows pl) {
		this.pl = pl;
	}
	
	
	@EventHandler
	public void entityShootBowEvent(EntityShootBowEvent e) {
		
		LivingEntity shooter = e.getEntity();
		if (shooter instanceof Player) {
			if (!pl.settings.getBoolean("player")) return;
			if (pl.settings.getBoolean("permission")) {
				// The permission is checked only when the permission setting is on. Otherwise
				// every player's shots can home.
				if (!((Player) shooter).hasPermission("arrows.use")) return;
			}
		} else {
			if (!pl.settings.getBoolean("mob")) return; 
		}

		if (!pl.settings.getBoolean("crossbow") && e.getBow().getType() == Material.CROSSBOW) return;
		// In item mode, only a weapon whose display name and lore match the configured template
		// homes.
		if (pl.settings.getBoolean("item") && !pl.iManager.isValid(e.getBow())) return;
		
		
		/* 
		 * API CODE
		 */
		// Any registered condition returning true leaves the arrow unhomed. The shot itself still
		// goes ahead.
		if (pl.api.broadcastEvent(e)) {
			return;
		}
		
		// crossbows can also shoot fireworks, which are not arrows
		if (!(e.getProjectile() instanceof AbstractArrow)) return;
		
		pl.aManager.add((AbstractArrow) e.getProjectile());
	}
	
	@EventHandler
	public void projectileHitEvent(ProjectileHitEvent e) {
		// Only block hits end tracking here. An arrow that hits an entity stays in the map until
		// updateVelocity finds it invalid.
		if (e.getHitBlock() == null) return;
		
		if (e.getHitBlockFace() == null) return;
		
		pl.aManager.remove(e.getEntity());
	}
	
}
