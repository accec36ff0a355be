/*
 * Tracks fired arrows and bends each toward a living target whenever updateVelocity runs. The map
 * pairs each arrow with its current target. updateVelocity keeps a target while it stays in sight,
 * otherwise picks the visible candidate most in line with the flight, then adjusts the velocity.
 * Unusable arrows are only queued, and purgeInvalids must run before the next walk over
 * getArrowList.
 */
package oq.homingarrows.managers;

import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import oq.homingarrows.HomingArrows;

import org.bukkit.FluidCollisionMode;
import org.bukkit.Location;
import org.bukkit.entity.AbstractArrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Trident;
import org.bukkit.util.RayTraceResult;
import org.bukkit.util.Vector;

public class ArrowManager {

	
	HomingArrows pl;
	
	
	/**
	 * A null value means no target has been chosen yet, or the last one was lost.
	 */
	Map <AbstractArrow, LivingEntity> arrowList = new HashMap<>();
	
	/**
	 * Filled during iteration and emptied by purgeInvalids, so arrowList is never modified while
	 * its key set is walked.
	 */
	Set<AbstractArrow> invalidsInList = new HashSet<>();
	
	public ArrowManager(HomingArrows pl) {
		this.pl = pl;
	}
	
	public void add(AbstractArrow entity) {
		// Tridents are also AbstractArrows, but they are never tracked.
		if (entity instanceof Trident) return;
		arrowList.put(entity, null);
	}
	
	public void remove(Entity entity) {
		arrowList.remove(entity);
	}
	
	public Collection<Map.Entry<AbstractArrow, LivingEntity>> getArrowListWithTarget() {
		return arrowList.entrySet();
	}
	
	public Collection<AbstractArrow> getArrowList() {
		return arrowList.keySet();
	}
	
	public void purgeInvalids() {
		if (invalidsInList.isEmpty()) return;
		for (AbstractArrow arrow : invalidsInList) {
			arrowList.remove(arrow);
		}
		invalidsInList.clear();
	}
	
			
	boolean isValid(AbstractArrow arrow) {
		// Homing stops once the arrow is removed from the world, has zero speed, or is in water.
		if (!arrow.isValid() || arrow.getVelocity().length()<= 0 || arrow.isInWater()) return false; 
		return true;
	}
	
	public void updateVelocity(AbstractArrow arrow) {
		if (!isValid(arrow)) {
			invalidsInList.add(arrow);
			return;
		}
			
		
		LivingEntity target = arrowList.get(arrow);
		
		// Ensure that current target, if any, is not blocked from the arrow
		// If it is, then set target to null to seek new target
		if (target != null) {
			if (isSeparatedByWall(arrow, target)) {
				target = null;
			}
		}
					
		if (target == null) {
			// check for new target
			potentialTargetsLoop:
			for (LivingEntity currentEntity : getPotentialTargets(arrow)){
				// Candidates arrive sorted by angle, so the first one with clear sight is the
				// target closest to the arrow's heading.
				if (isSeparatedByWall(arrow, currentEntity)) continue potentialTargetsLoop;
				target = currentEntity;
				break potentialTargetsLoop;
			}
		}
		
		// The arrow keeps this target while it stays in sight.
		arrowList.put(arrow, target);
		
		if (target == null) return;
		
		arrow.setVelocity(generateNewVelocity(arrow, target));
		return;
	}
	
	
	List<LivingEntity> getPotentialTargets(AbstractArrow arrow) {
		// The range is a half-size on each axis, so a range of 10 scans a 20-block cube centred on
		// the arrow.
		int range = pl.settings.getInt("detectionrange");
		Collection<Entity> entities = arrow.getWorld().getNearbyEntities(arrow.getLocation(), 
				range, 
				range, 
				range);
		
		// Keeps only living entities other than the shooter whose eyes lie ahead of the arrow. A
		// positive dot product means the eye is less than 90 degrees off the flight direction.
		List<LivingEntity> aliveInFront = 
				entities.stream()
				.filter(e -> (e instanceof LivingEntity) && 
					(	
							((LivingEntity) e).getEyeLocation().subtract(arrow.getLocation()).toVector().dot(arrow.getVelocity().normalize()) > 0)
							&& !e.equals(arrow.getShooter()))
				.map(e -> (LivingEntity) e)
				.collect(Collectors.toList());
		

				

		if (!pl.settings.getBoolean("targetplayers")) {
			aliveInFront.removeIf(e -> (e instanceof Player));
		}
		
		if (!pl.settings.getBoolean("targetmobs")) {
			// If both flags are false, every candidate is removed and arrows never home.
			aliveInFront.removeIf(e -> !(e instanceof Player));
		}
		
		
		
		
		// Sorts in ascending order of the angle between the flight and the line to each eye,
		// ignoring distance. A mob 10 degrees off course comes before a closer one 45 degrees off.
		aliveInFront.sort(new Comparator<LivingEntity>() {
			
			@Override
			public int compare(LivingEntity o1, LivingEntity o2) {

				Double o1d = pl.utils.angle(o1.getEyeLocation().subtract(arrow.getLocation()).toVector(), 
						arrow.getVelocity());
				Double o2d = pl.utils.angle(o2.getEyeLocation().subtract(arrow.getLocation()).toVector(), 
						arrow.getVelocity());
				
				return o1d.compareTo(o2d);
			}
		});
		
		return aliveInFront;
	}
	
	boolean isSeparatedByWall(Entity source, LivingEntity end) {
		// Missing, removed or cross-world entities count as blocked, so such a target is dropped.
		if (source == null || !source.isValid()) return true;
		if (end == null || !end.isValid()) return true;
		
		Location sourceLoc = source.getLocation();
		Location endLoc = end.getEyeLocation();
		if (!sourceLoc.getWorld().equals(endLoc.getWorld())) return true;
		
		Vector sourceToEnd = endLoc.subtract(sourceLoc).toVector();
		// Casts from the arrow to the target's eye over exactly their distance, skipping passable
		// blocks and colliding only with fluid source blocks. Any hit means there is no line of
		// sight.
		RayTraceResult rayTraceResult = endLoc.getWorld().rayTraceBlocks(sourceLoc, 
				sourceToEnd, 
				sourceToEnd.length(), 
				FluidCollisionMode.SOURCE_ONLY, 
				true);
		if (rayTraceResult == null) return false; // if the rayTraceResult is not null, that MEANS that its separated by a wall.
		else return true;
	}
	

	Vector generateNewVelocity (AbstractArrow arrow, LivingEntity target) {
		

		// Aimlock points straight at the eye while keeping the current speed.
		if (pl.settings.getBoolean("aimlock")) {
			return target.getEyeLocation()
					.subtract(arrow.getLocation())
					.toVector()
					.normalize()
					.multiply(arrow.getVelocity().length());
		} 
		
		
		
		
		
		// Without aimlock, the part of the arrow-to-eye vector that is perpendicular to the flight
		// is scaled by strength, added to the velocity, and the result is rescaled to the old
		// speed. For velocity (2,0,0), offset (4,3,0) and strength 0.5: the projection is (4,0,0),
		// the perpendicular part is (0,3,0), and the sum is (2,1.5,0). Rescaled to speed 2, that
		// gives (1.6,1.2,0).
		Vector arrowToTarget = target.getEyeLocation().subtract(arrow.getLocation()).toVector();
	
		Vector arrowPathUnitVec = arrow.getVelocity().normalize();
		
		Vector projectedVec = arrowPathUnitVec.multiply(arrowToTarget.dot(arrowPathUnitVec));
		Vector vectorUpwards = arrowToTarget.subtract(projectedVec);
		

		double speed = arrow.getVelocity().length();
		
		return arrow.getVelocity().clone().add(vectorUpwards.multiply(pl.settings.getDouble("strength"))).normalize().multiply(speed);
	}
	

	
}
