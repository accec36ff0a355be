/*
 * Shared helpers for formatting chat messages from the loaded configs and for measuring vector
 * angles.
 */
package oq.homingarrows;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.util.Vector;

public class Utils {
	
	HomingArrows pl;

	public Utils(HomingArrows pl) {
		this.pl = pl;
	}
	
	public String format(String message) {
		// A message starting with the negate prefix skips the template. Because the substring
		// drops two characters, the prefix must be two characters long.
		if (message.startsWith(pl.settings.getString("negateformat"))) {
			message = message.substring(2);
		} else {
			message = pl.msgConfig.getString("messageformat").replace("{message}", message);
		}
		return ChatColor.translateAlternateColorCodes('&', message);
	}
	
	// angle between two vectors in radians. Between 0 and PI inclusive
	public double angle(Vector a, Vector b) {
		// The result is in radians: parallel vectors give 0 and opposite vectors give PI.
		return Math.acos(a.normalize().dot(b.normalize()));
	}

}
