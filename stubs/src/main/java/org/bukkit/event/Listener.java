// Stand-in for the server API, not a server: a holder of @EventHandler methods.
package org.bukkit.event;

public interface Listener {
}
