package tk.Evsator.BetterSpawnZones;

/**
 * A block position, tested by zonecontains against the box between two corners.
 */
public class ZoneVector {
	private final int x;
	private final int y;
	private final int z;

	public ZoneVector(int x, int y, int z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/**
	 * True when each coordinate lies between min and max, both ends included.
	 */
	public boolean isInAABB(ZoneVector min, ZoneVector max) {
		return x >= min.x && x <= max.x && y >= min.y && y <= max.y && z >= min.z && z <= max.z;
	}
}
