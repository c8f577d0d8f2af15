/* Stand-in for the Bukkit API, not the real one. */
package org.bukkit;

import java.util.logging.Logger;

import org.bukkit.plugin.PluginManager;

public interface Server {
	Logger getLogger();

	PluginManager getPluginManager();

	World getWorld(String name);
}
