/* Stand-in for the Bukkit API, not the real one. */
package org.bukkit;

public enum Material {
	ENDER_PEARL, SNOW_BALL, EGG, SPLASH_POTION
}
