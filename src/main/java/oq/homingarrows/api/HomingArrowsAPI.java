package oq.homingarrows.api;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Predicate;

import org.bukkit.event.entity.EntityShootBowEvent;

/**
 * Holds the cancel conditions that other plugins register against shot events.
 */
public class HomingArrowsAPI {

	// List of conditions where event is cancelled when true.
	Set<Predicate<EntityShootBowEvent>> conditions;
	
	// Singleton
	public static HomingArrowsAPI instance;
	
	
	public HomingArrowsAPI() {
		conditions = new HashSet<>();
	}
	
	public boolean broadcastEvent(EntityShootBowEvent e) {
		boolean canceled = false;
		// Every condition is tested even after one returns true. Being a HashSet, the order is
		// undefined.
		for (Predicate<EntityShootBowEvent> condition : conditions) {
			if (condition.test(e)) {
				canceled = true;
			}
		}
		return canceled;
	}
	
	
	// Plugins use this to register their conditions of cancellation
	public void registerCondition(Predicate<EntityShootBowEvent> condition) {
		// Adding the same predicate object twice keeps only one entry.
		conditions.add(condition);
	}
	
}
