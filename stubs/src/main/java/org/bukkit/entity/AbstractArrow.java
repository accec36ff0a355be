// Stand-in for the server API, not a server: an arrow.
package org.bukkit.entity;

public class AbstractArrow extends Projectile {
}
