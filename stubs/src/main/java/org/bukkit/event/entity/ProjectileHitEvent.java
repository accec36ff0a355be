// Stand-in for the server API, not a server: a projectile stopped on a block.
package org.bukkit.event.entity;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Projectile;
import org.bukkit.event.Event;

public class ProjectileHitEvent extends Event {

	private final Projectile entity;
	private final Block hitBlock;
	private final BlockFace hitFace;

	public ProjectileHitEvent(Projectile entity, Block hitBlock, BlockFace hitFace) {
		this.entity = entity;
		this.hitBlock = hitBlock;
		this.hitFace = hitFace;
	}

	public Projectile getEntity() {
		return entity;
	}

	public Block getHitBlock() {
		return hitBlock;
	}

	public BlockFace getHitBlockFace() {
		return hitFace;
	}
}
