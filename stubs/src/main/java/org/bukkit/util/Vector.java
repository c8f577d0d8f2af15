/* Stand-in for the Bukkit API, not the real one. */
package org.bukkit.util;

/** A position, tested by isInAABB against the box between two corners. */
public class Vector {
	private final int x;
	private final int y;
	private final int z;

	public Vector(int x, int y, int z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/** True when each coordinate lies between min and max, both ends included. */
	public boolean isInAABB(Vector min, Vector max) {
		return x >= min.x && x <= max.x && y >= min.y && y <= max.y && z >= min.z && z <= max.z;
	}
}
