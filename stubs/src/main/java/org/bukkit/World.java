// Stand-in for the server API, not a server: the entities and blocks that the host places, with
// nearby-entity search and ray tracing over them.
package org.bukkit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Entity;
import org.bukkit.util.RayTraceResult;
import org.bukkit.util.Vector;

public class World {

	// A ray is followed in steps of this many blocks; an entity's box is 0.6 wide and 1.8 high.
	static final double STEP = 0.01;

	final List<Entity> entities = new ArrayList<>();
	private final Map<List<Integer>, Material> blocks = new HashMap<>();

	public <T extends Entity> T spawn(Location location, T entity) {
		entity.teleport(location);
		entities.add(entity);
		return entity;
	}

	// A null type clears the block.
	public void setType(int x, int y, int z, Material type) {
		blocks.put(Arrays.asList(x, y, z), type);
	}

	public Block getBlockAt(Location location) {
		int x = (int) Math.floor(location.getX()), y = (int) Math.floor(location.getY()), z = (int) Math.floor(location.getZ());
		return new Block(x, y, z, blocks.get(Arrays.asList(x, y, z)));
	}

	public Collection<Entity> getNearbyEntities(Location location, double x, double y, double z) {
		List<Entity> nearby = new ArrayList<>();
		for (Entity entity : entities) {
			Location offset = entity.getLocation().subtract(location);
			if (entity.isValid() && Math.abs(offset.getX()) <= x && Math.abs(offset.getY()) <= y && Math.abs(offset.getZ()) <= z) {
				nearby.add(entity);
			}
		}
		return nearby;
	}

	public RayTraceResult rayTraceBlocks(Location start, Vector direction, double maxDistance, FluidCollisionMode fluidCollisionMode, boolean ignorePassableBlocks) {
		return rayTrace(start, direction, maxDistance, fluidCollisionMode, ignorePassableBlocks, 0, entity -> false);
	}

	// The first entity that the filter accepts, or solid block (or water, unless the mode is
	// NEVER), along the ray within maxDistance.
	public RayTraceResult rayTrace(Location start, Vector direction, double maxDistance, FluidCollisionMode fluidCollisionMode, boolean ignorePassableBlocks, double raySize, Predicate<Entity> filter) {
		Vector step = direction.clone().normalize().multiply(STEP);
		Location at = start.clone();
		Block last = getBlockAt(at);
		for (double distance = 0; distance <= maxDistance; distance += STEP, at.add(step)) {
			for (Entity entity : entities) {
				Location offset = at.clone().subtract(entity.getLocation());
				if (entity.isValid() && filter.test(entity) && Math.abs(offset.getX()) <= 0.3 && Math.abs(offset.getZ()) <= 0.3 && offset.getY() >= 0 && offset.getY() <= 1.8) {
					return new RayTraceResult(at.toVector(), null, null, entity);
				}
			}
			Block block = getBlockAt(at);
			if (block.getType() != null && (block.getType() != Material.WATER || fluidCollisionMode != FluidCollisionMode.NEVER)) {
				return new RayTraceResult(at.toVector(), block, entered(last, block), null);
			}
			last = block;
		}
		return null;
	}

	// The face of block that a ray coming from the block last crosses; null when the ray starts in it.
	private static BlockFace entered(Block last, Block block) {
		if (block.getX() != last.getX()) return block.getX() > last.getX() ? BlockFace.WEST : BlockFace.EAST;
		if (block.getY() != last.getY()) return block.getY() > last.getY() ? BlockFace.DOWN : BlockFace.UP;
		if (block.getZ() != last.getZ()) return block.getZ() > last.getZ() ? BlockFace.NORTH : BlockFace.SOUTH;
		return null;
	}
}
