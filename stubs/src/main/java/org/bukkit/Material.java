// Stand-in for the server API, not a server: the item and block types in use.
package org.bukkit;

public enum Material {
	BOW, CROSSBOW, STONE, WATER
}
