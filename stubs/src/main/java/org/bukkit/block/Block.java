// Stand-in for the server API, not a server: a placed block, as World.getBlockAt read it.
package org.bukkit.block;

import org.bukkit.Material;

public class Block {

	private final int x, y, z;
	private final Material type;

	public Block(int x, int y, int z, Material type) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.type = type;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getZ() {
		return z;
	}

	// null where nothing is placed
	public Material getType() {
		return type;
	}
}
