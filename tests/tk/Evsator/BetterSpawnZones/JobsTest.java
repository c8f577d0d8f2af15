/*
 * Runs the plug-in end to end on a StandInServer with a fresh temporary folder for each test.
 * Console lines place players, run commands and fire events, and the tests then check the printed
 * text and the saved config.yml. Expected strings joined by newlines also check order, since each
 * event's outcome line follows the plug-in's messages for it.
 */
package tk.Evsator.BetterSpawnZones;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.stream.Stream;

import org.bukkit.Location;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/** The jobs through the stand-in server, as stubs/server runs the plug-in. */
class JobsTest {
	/** Zone spawn spans the blocks x 0 to 10, y 64 to 70, z -11 to 0 in world; "in" stands inside it, "op" and "out" outside. */
	static final String[] ZONE = { "player op world 0.5 64 0.5 op", "op /setBetterSpawnZone spawn loc1", "player op world 10.2 70 -10.7",
			"op /setBetterSpawnZone spawn loc2", "player op world 20 64 20", "player out world 30 64 30", "player in world 3 65 -3" };

	@TempDir
	File folder;

	/** Starts the server, runs the console lines, stops it, and gives what it printed. */
	static String run(File folder, String... lines) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new StandInServer(folder, new PrintStream(bytes, true, UTF_8)).run(new BufferedReader(new StringReader(String.join("\n", lines))));
		return bytes.toString(UTF_8);
	}

	static String inZone(File folder, String... lines) throws Exception {
		return run(folder, Stream.concat(Stream.of(ZONE), Stream.of(lines)).toArray(String[]::new));
	}

	/**
	 * Parts are searched for independently; only the newlines within one part fix an order.
	 */
	static void assertHas(String out, String... parts) {
		for (String part : parts) {
			assertTrue(out.contains(part), () -> "no \"" + part + "\" in:\n" + out);
		}
	}

	@Test
	void firstStartWritesTheDefaultConfigAndLaterStartsKeepIt() throws Exception {
		File config = new File(folder, "plugins/BetterSpawnZones/config.yml");
		assertHas(run(folder), "There was no config.yml found", "is enabled!", "is disabled!");
		assertHas(Files.readString(config.toPath()), "NoPermission");
		Files.writeString(config.toPath(), "Messages:\n  MustBePlayer: kept\n");
		String out = run(folder, "/listBetterSpawnZones");
		assertFalse(out.contains("no config.yml"), out);
		assertHas(out, "is enabled!", "[console] kept");
	}

	@Test
	void setSavesTheCornerWhereTheOpStands() throws Exception {
		assertHas(run(folder, "player op world_nether 1.5 64 -2.25 op", "op /setBetterSpawnZone spawn loc1"),
				"[op] Set loc1 of spawn at x:1.5 y: 64.0 z: -2.25");
		assertHas(Files.readString(new File(folder, "plugins/BetterSpawnZones/config.yml").toPath()),
				"BetterSpawnZones:\n  spawn:\n    loc1:\n      x: 1.5\n      y: 64.0\n      z: -2.25\n      world: world_nether");
	}

	@Test
	void listShowsCompleteZonesYellowAndOthersRed() throws Exception {
		assertHas(run(folder, "player op world 0 64 0 op", "op /listBetterSpawnZones"), "[op] There are no BetterSpawnZones to list!");
		assertHas(inZone(folder, "op /setBetterSpawnZone half loc1", "op /listBetterSpawnZones"),
				"[op] \u00A7e - spawn\n[op] \u00A7c - half (not set completely)\n[op] \u00A76 ====");
	}

	@Test
	void deleteRemovesTheZone() throws Exception {
		assertHas(inZone(folder, "op /delBetterSpawnZone nope", "op /delBetterSpawnZone spawn", "bow in"),
				"[op] That BetterSpawnZone does not exist!", "[op] Deleted the BetterSpawnZone.\nEntityShootBowEvent allowed");
	}

	@Test
	void refusalsGiveTheirMessageOrTheUsage() throws Exception {
		assertHas(run(folder, "player op world 0 64 0 op", "player in world 0 64 0", "in /setBetterSpawnZone spawn loc1",
				"/listBetterSpawnZones", "op /delBetterSpawnZone", "op /unknown"),
				"[in] \u00A7cYou do not have permission to do that.", "[console] \u00A7cOnly a player can use this command.\n[console] /listBetterSpawnZones",
				"[op] /delBetterSpawnZone <zone>", "[op] Unknown command: unknown");
	}

	@Test
	void bowIsBlockedInsideOnly() throws Exception {
		assertHas(inZone(folder, "bow in", "bow op"), "[in] \u00A7cYou can not shoot arrows here.\nEntityShootBowEvent cancelled\nEntityShootBowEvent allowed");
	}

	@Test
	void pearlLandingInsideIsBlockedAndHandedBack() throws Exception {
		assertHas(inZone(folder, "pearl op 5 66 -5", "pearl op 40 64 40", "bow op"),
				"[op] \u00A7cYou can not use ender pearls here.\nop receives 1 ENDER_PEARL\nPlayerTeleportEvent cancelled\nPlayerTeleportEvent allowed\nEntityShootBowEvent allowed");
	}

	@Test
	void teleportThatIsNoPearlPasses() throws Exception {
		StandInServer server = new StandInServer(folder, new PrintStream(new ByteArrayOutputStream(), true, UTF_8));
		Stream.of(ZONE).forEach(server::console);
		PlayerTeleportEvent event = new PlayerTeleportEvent(server.getPlayer("op"), new Location(server.getWorld("world"), 5, 66, -5, 0, 0),
				PlayerTeleportEvent.TeleportCause.COMMAND);
		assertFalse(server.getPluginManager().callEvent(event).isCancelled());
	}

	@Test
	void splashPotionIsBlockedAndHandedBack() throws Exception {
		assertHas(inZone(folder, "potion in", "potion op"),
				"[in] \u00A7cYou can not throw splash potions here.\nin receives 1 SPLASH_POTION\nPotionSplashEvent cancelled\nPotionSplashEvent allowed");
	}

	@Test
	void snowballsAndEggsAreBlockedAndHandedBackOtherProjectilesPass() throws Exception {
		assertHas(inZone(folder, "throw in SNOWBALL", "throw in EGG", "throw in ARROW", "throw op EGG"),
				"[in] \u00A7cYou can not throw snowballs here.\nin receives 1 SNOW_BALL\nProjectileLaunchEvent cancelled\n"
						+ "[in] \u00A7cYou can not throw eggs here.\nin receives 1 EGG\nProjectileLaunchEvent cancelled\n"
						+ "ProjectileLaunchEvent allowed\nProjectileLaunchEvent allowed");
	}

	@Test
	void hitsFromOrIntoTheZoneAreBlocked() throws Exception {
		assertHas(inZone(folder, "hit in op", "hit op in", "hit op out"), "[in] \u00A7cYou can not hit players here.\nEntityDamageByEntityEvent cancelled\n"
				+ "[op] \u00A7cYou can not hit players here.\nEntityDamageByEntityEvent cancelled\nEntityDamageByEntityEvent allowed");
	}

	@Test
	void fishingIsBlockedInsideOnly() throws Exception {
		assertHas(inZone(folder, "fish in", "fish op"), "[in] \u00A7cYou can not use fishing rods here.\nPlayerFishEvent cancelled\nPlayerFishEvent allowed");
	}

	@Test
	void onlyZonesWithBothCornersInTheWorldOfLoc1Count() throws Exception {
		run(folder);
		Files.writeString(new File(folder, "plugins/BetterSpawnZones/config.yml").toPath(),
				"BetterSpawnZones:\n  old:\n    loc1: {x: 0, y: 0, z: 0, world: gone}\n    loc2: {x: 5, y: 5, z: 5, world: gone}\n", StandardOpenOption.APPEND);
		assertHas(inZone(folder, "bow in", "player in world_nether 3 65 -3", "bow in", "op /setBetterSpawnZone half loc1", "player in world 20 64 20", "bow in"),
				"EntityShootBowEvent cancelled\nEntityShootBowEvent allowed\n[op] Set loc1 of half at x:20.0 y: 64.0 z: 20.0\nEntityShootBowEvent allowed");
	}
}
