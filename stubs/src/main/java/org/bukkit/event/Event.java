// Stand-in for the server API, not a server: what PluginManager.callEvent delivers.
package org.bukkit.event;

public abstract class Event {
}
