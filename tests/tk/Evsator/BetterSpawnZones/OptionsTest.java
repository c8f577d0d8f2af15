/*
 * Checks that setting one flag in the written config's Options to false lets that action through
 * inside a zone while fishing stays blocked.
 */
package tk.Evsator.BetterSpawnZones;

import static org.junit.jupiter.api.Assumptions.assumeTrue;
import static tk.Evsator.BetterSpawnZones.JobsTest.assertHas;
import static tk.Evsator.BetterSpawnZones.JobsTest.inZone;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** 001 only: the plug-in whose config has Options. */
class OptionsTest {
	@TempDir
	File folder;

	@Test
	void aFlagSetToFalseLetsItsActionThrough() throws Exception {
		Path config = new File(folder, "plugins/BetterSpawnZones/config.yml").toPath();
		inZone(folder);
		// Skips rather than fails when the written default config has no Options section.
		assumeTrue(Files.readString(config).contains("Options:"), "no Options in this plug-in's config");
		Files.writeString(config, Files.readString(config).replace("cancelbowuse: true", "cancelbowuse: false"));
		assertHas(inZone(folder, "bow in", "fish in"), "EntityShootBowEvent allowed\n[in] \u00A7cYou can not use fishing rods here.\nPlayerFishEvent cancelled");
	}
}
