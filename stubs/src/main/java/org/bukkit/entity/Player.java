/* Stand-in for the Bukkit API, not the real one. */
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public interface Player extends CommandSender, Entity {
	Location getLocation();

	World getWorld();

	boolean hasPermission(String name);

	PlayerInventory getInventory();

	void updateInventory();
}
