// Stand-in for the server API, not a server: whether a ray trace stops at water.
package org.bukkit;

public enum FluidCollisionMode {
	NEVER, SOURCE_ONLY, ALWAYS
}
