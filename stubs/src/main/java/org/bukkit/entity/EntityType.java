/* Stand-in for the Bukkit API, not the real one. */
package org.bukkit.entity;

public enum EntityType {
	PLAYER, ARROW, SNOWBALL, EGG, SPLASH_POTION
}
