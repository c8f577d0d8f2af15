/* Stand-in for the Bukkit API, not the real one. */
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

public interface ThrownPotion extends Projectile {
	ItemStack getItem();
}
