// Stand-in for the server API, not a server: a thrown trident.
package org.bukkit.entity;

public class Trident extends AbstractArrow {
}
