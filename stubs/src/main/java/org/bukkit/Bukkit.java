/* Stand-in for the Bukkit API, not the real one. */
package org.bukkit;

public final class Bukkit {
	private static Server server;

	private Bukkit() {
	}

	/** Called by the server that runs the plug-in. */
	public static void setServer(Server server) {
		Bukkit.server = server;
	}

	public static World getWorld(String name) {
		return server.getWorld(name);
	}
}
