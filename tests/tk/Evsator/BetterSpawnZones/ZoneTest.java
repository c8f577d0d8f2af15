/*
 * Checks that zonecontains counts every whole block between two corner locations, inclusive,
 * whichever corner comes first, and that colorMessage swaps ampersand colour codes for
 * section-sign codes.
 */
package tk.Evsator.BetterSpawnZones;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Location;
import org.junit.jupiter.api.Test;

class ZoneTest {
	private final BetterSpawnZones plugin = new BetterSpawnZones();

	private static Location at(double x, double y, double z) {
		return new Location(null, x, y, z, 0, 0);
	}

	/** Corner x 10.7 and -3.2 are the blocks 10 and -4; true when the point is inside for both orders of the corners. */
	private boolean inside(double x, double y, double z) {
		Location high = at(10.7, 70, 5), low = at(-3.2, 60, -5);
		boolean inside = plugin.zonecontains(at(x, y, z), high, low);
		// Swapping the corners must give the same answer, so the corner order cannot change the
		// result.
		assertEquals(inside, plugin.zonecontains(at(x, y, z), low, high));
		return inside;
	}

	@Test
	void zoneHoldsBothCornerBlocksAndNoBlockPast() {
		assertTrue(inside(-3.9, 60, -5));
		assertTrue(inside(10.99, 70.9, 5.5));
		// -4.01 lies in block -5 and 11 lies in block 11, each one block past a corner.
		assertFalse(inside(-4.01, 65, 0));
		assertFalse(inside(11, 65, 0));
		assertFalse(inside(0, 59.9, 0));
		assertFalse(inside(0, 65, 6));
	}

	@Test
	void colorMessageTurnsAmpersandCodesIntoChatColours() {
		// The lone ampersand before a space stays as typed.
		assertEquals("\u00A7cNo \u00A76gold & plain", BetterSpawnZones.colorMessage("&cNo &6gold & plain"));
	}
}
