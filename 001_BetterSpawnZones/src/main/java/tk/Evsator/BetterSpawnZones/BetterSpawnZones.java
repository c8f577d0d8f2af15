/*
 * Bukkit plugin that stores named zones as pairs of corner points in its config and, while the
 * matching options are on, cancels combat and thrown or shot items used inside them. Commands save
 * a corner at the player's position, delete a zone, or list zones and whether they are complete.
 * Each event handler checks its Options flag, then calls CheckIfLocIsInZone. That method walks
 * every zone, rebuilds both corners with getLocationInConfig and tests them with zonecontains. All
 * zone state lives in the plugin config, which is read on each event and saved to disk after each
 * command change.
 */
package tk.Evsator.BetterSpawnZones;

import java.io.File;
import java.util.Set;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.entity.PotionSplashEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.Vector;

public class BetterSpawnZones extends JavaPlugin implements Listener {
	private Logger log;

	@Override
	public void onEnable() {
		this.log = getServer().getLogger();

		// saveDefaultConfig copies the bundled default only when no file exists, so an existing
		// config.yml and its zones are kept.
		File cfg = new File(this.getDataFolder().getPath() + File.separatorChar + "config.yml");
		if (!cfg.exists()) {
			this.log.info("There was no config.yml found, it will be created now.");
			this.saveDefaultConfig();
		}

		// Without this registration none of the @EventHandler methods below would receive events,
		// and no protection would run.
		getServer().getPluginManager().registerEvents(this, this);
		log.info("[BetterSpawnZones] is enabled!");
		log.info("[BetterSpawnZones] is made by SampleDev.");
	}

	@Override
	public void onDisable() {

		getLogger().info("[BetterSpawnZones] is disabled!");
	}

	/**
	 * Commands are matched by name and by exact argument count; a wrong count falls through to the
	 * final return false, which lets Bukkit show the command's usage text.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (sender instanceof Player) {
			Player player = (Player) sender;

			// args[0] is the zone name and args[1] the corner key; any key is stored, but only
			// loc1 and loc2 are used by the zone checks and the listing.
			if (cmd.getName().equalsIgnoreCase("setBetterSpawnZone") && args.length == 2) {

				if (player.hasPermission("BetterSpawnZones.*")) {

					double locX = player.getLocation().getX();
					double locY = player.getLocation().getY();
					double locZ = player.getLocation().getZ();
					String locW = player.getWorld().getName();
					// Example: "/setBetterSpawnZone spawn loc1" at x 10.5 writes
					// BetterSpawnZones.spawn.loc1.x = 10.5; the fraction is kept here and only
					// floored to a block in zonecontains.
					this.getConfig().set("BetterSpawnZones." + args[0] + "." + args[1] + ".x", locX);
					this.getConfig().set("BetterSpawnZones." + args[0] + "." + args[1] + ".y", locY);
					this.getConfig().set("BetterSpawnZones." + args[0] + "." + args[1] + ".z", locZ);
					this.getConfig().set("BetterSpawnZones." + args[0] + "." + args[1] + ".world", locW);

					// Saving right away writes the new corner to disk so it survives a restart.
					this.saveConfig();
					player.sendMessage("Set " + args[1] + " of " + args[0] + " at x:" + locX + " y: " + locY + " z: " + locZ);
					return true;
				} else {
					player.sendMessage(this.colorMessage(this.getConfig().getString("Messages.NoPermission")));
					return true;
				}

			}

			if (cmd.getName().equalsIgnoreCase("delBetterSpawnZone") && args.length == 1) {

				if (player.hasPermission("BetterSpawnZones.*")) {

					if (!this.getConfig().isSet("BetterSpawnZones." + args[0])) {
						player.sendMessage("That BetterSpawnZone does not exist!");
						return true;
					}

					// Setting the zone's path to null removes its whole section, both corners
					// included.
					this.getConfig().set("BetterSpawnZones." + args[0], null);

					this.saveConfig();
					player.sendMessage("Deleted the BetterSpawnZone.");
					return true;
				} else {
					player.sendMessage(this.colorMessage(this.getConfig().getString("Messages.NoPermission")));
					return true;
				}

			}

			if (cmd.getName().equalsIgnoreCase("listBetterSpawnZones") && args.length == 0) {
				if (player.hasPermission("BetterSpawnZones.*")) {

					if (!this.getConfig().isSet("BetterSpawnZones")) {
						player.sendMessage("There are no BetterSpawnZones to list!");
						return true;
					}

					// getKeys(false) returns only the direct children, which are the zone names,
					// not their corner keys.
					Set<String> zones = this.getConfig().getConfigurationSection("BetterSpawnZones").getKeys(false);

					player.sendMessage(ChatColor.GOLD + " ======== BetterSpawnzones ========");
					for (String BSZ : zones) {
						// This is the same completeness test CheckIfLocIsInZone uses, so zones
						// shown in red are the ones every handler skips.
						if (this.getConfig().isSet("BetterSpawnZones." + BSZ + ".loc1") && this.getConfig().isSet("BetterSpawnZones." + BSZ + ".loc2")) {
							player.sendMessage(ChatColor.YELLOW + " - " + BSZ);
						} else {
							player.sendMessage(ChatColor.RED + " - " + BSZ + " (not set completely)");
						}
					}
					player.sendMessage(ChatColor.GOLD + " ==================================");

					return true;
				} else {
					player.sendMessage(this.colorMessage(this.getConfig().getString("Messages.NoPermission")));
					return true;
				}

			}
		} else {
			sender.sendMessage(this.colorMessage(this.getConfig().getString("Messages.MustBePlayer")));
			return false;
		}

		return false;
	}

	/**
	 * Turns '&' color codes into Bukkit color codes, so "&cNo" becomes "No" shown in red.
	 */
	public static String colorMessage(String Message) {
		return ChatColor.translateAlternateColorCodes('&', Message);

	}

	@EventHandler
	public void onbowshoot(EntityShootBowEvent event) {
		// The flag is read from the config on every event, so each option can be switched without
		// registering the listener again.
		if (this.getConfig().getBoolean("Options.cancelbowuse")) {
			if (event.getEntity() instanceof Player) {
				Player player = (Player) event.getEntity();

				// The shooter's position decides, not where the arrow would land.
				if (this.CheckIfLocIsInZone(player.getLocation())) {
					player.sendMessage(this.colorMessage(this.getConfig().getString("Messages.CanNotShootArrows")));

					event.setCancelled(true);
					// Resyncs the client's inventory after the cancel so the shown items match the
					// server's.
					player.updateInventory();
				}
			}
		}
	}

	@EventHandler
	public void onteleport(PlayerTeleportEvent event) {
		if (this.getConfig().getBoolean("Options.cancelenderpearluse")) {
			Player player = event.getPlayer();
			// Only ender pearl teleports are checked, and against the destination, so a pearl
			// landing in a zone is stopped even when thrown from outside.
			if (event.getCause() == PlayerTeleportEvent.TeleportCause.ENDER_PEARL) {
				Location newloc = event.getTo();
				if (this.CheckIfLocIsInZone(newloc)) {
					player.sendMessage(this.colorMessage(this.getConfig().getString("Messages.CanNotUseEnderPearls")));
					// One pearl is added back to the inventory before the teleport is cancelled.
					player.getInventory().addItem(new ItemStack(Material.ENDER_PEARL, 1)); // returns the item
					event.setCancelled(true); // cancels the teleport
					player.updateInventory();
				}
			}
		}
	}

	@EventHandler
	public void onpotionsplash(PotionSplashEvent event) {
		if (this.getConfig().getBoolean("Options.cancelthrowingsplashpotions")) {

			// Only players are handled; potions with a shooter that is not a player pass through.
			if (event.getPotion().getShooter() instanceof Player) {
				Player player = (Player) event.getPotion().getShooter();

				if (this.CheckIfLocIsInZone(player.getLocation())) {
					player.sendMessage(this.colorMessage(this.getConfig().getString("Messages.CanNotThrowSplashPotions")));

					// The thrown potion's item is added back and the cancel stops its effects from
					// applying.
					ItemStack usedpotion = event.getPotion().getItem();
					player.getInventory().addItem(usedpotion);

					event.setCancelled(true);
					player.updateInventory();
				}
			}
		}
	}

	@EventHandler
	public void onprojectilelaunch(ProjectileLaunchEvent event) {

		// Runs for every projectile launched by a player, but acts only on snowballs and eggs
		// below.
		if (event.getEntity().getShooter() instanceof Player) {
			Player player = (Player) event.getEntity().getShooter();
			Entity projectile = event.getEntity();
			EntityType kindofEntity = projectile.getType();

			if (this.CheckIfLocIsInZone(player.getLocation())) {

				// Each branch adds back one item of the thrown kind before cancelling the launch.
				if (this.getConfig().getBoolean("Options.cancelthrowingsnowballs") && kindofEntity == EntityType.SNOWBALL) {
					player.sendMessage(this.colorMessage(this.getConfig().getString("Messages.CanNotThrowSnowBalls")));
					player.getInventory().addItem(new ItemStack(Material.SNOW_BALL, 1));
					event.setCancelled(true);
					player.updateInventory();
				}

				if (this.getConfig().getBoolean("Options.cancelthrowingeggs") && kindofEntity == EntityType.EGG) {
					player.sendMessage(this.colorMessage(this.getConfig().getString("Messages.CanNotThrowEggs")));
					player.getInventory().addItem(new ItemStack(Material.EGG, 1));
					event.setCancelled(true);
					player.updateInventory();
				}
			}

		}
	}

	@EventHandler
	public void onEntityDamageByEntityEvent(EntityDamageByEntityEvent event) {
		// Only hits where both damager and victim are players are handled.
		if (event.getDamager() instanceof Player && event.getEntity() instanceof Player) {
			Player player = (Player) event.getDamager();
			Player hitplayer = (Player) event.getEntity();

			// The two options are independent: an attacker inside a zone or a victim inside a zone
			// each cancel the hit, and when both apply the message is sent twice.
			if (this.getConfig().getBoolean("Options.cancelhittingplayersfromzone")) {
				if (this.CheckIfLocIsInZone(player.getLocation())) {
					player.sendMessage(this.colorMessage(this.getConfig().getString("Messages.CanNotHitPlayer")));
					event.setCancelled(true);
				}
			}
			if (this.getConfig().getBoolean("Options.cancelhittingplayersinthezone")) {
				if (this.CheckIfLocIsInZone(hitplayer.getLocation())) {
					player.sendMessage(this.colorMessage(this.getConfig().getString("Messages.CanNotHitPlayer")));
					event.setCancelled(true);
				}
			}
		}
	}

	@EventHandler
	public void onfish(PlayerFishEvent event) {
		if (this.getConfig().getBoolean("Options.cancelfishingroduse")) {
			Player player = event.getPlayer();
			if (this.CheckIfLocIsInZone(player.getLocation())) {
				player.sendMessage(this.colorMessage(this.getConfig().getString("Messages.CanNotUseFishingRods")));
				event.setCancelled(true);
			}
		}
	}

	/**
	 * Returns null when the path is not set; otherwise builds a Location with yaw and pitch 0,
	 * looking up the world by its stored name.
	 */
	private Location getLocationInConfig(String path) {
		if (!this.getConfig().isSet(path)) {
			return null;
		}
		String world = this.getConfig().getConfigurationSection(path).getString("world");
		double x = this.getConfig().getConfigurationSection(path).getDouble("x");
		double y = this.getConfig().getConfigurationSection(path).getDouble("y");
		double z = this.getConfig().getConfigurationSection(path).getDouble("z");

		return new Location(Bukkit.getWorld(world), x, y, z, 0, 0);
	}

	/**
	 * Returns true on the first complete zone that contains loc, and false when no zones are set
	 * or none match.
	 */
	private boolean CheckIfLocIsInZone(Location loc) {
		if (this.getConfig().isSet("BetterSpawnZones")) {
			Set<String> zones = this.getConfig().getConfigurationSection("BetterSpawnZones").getKeys(false);
			for (String zone : zones) {
				if (this.getConfig().isSet("BetterSpawnZones." + zone + ".loc1") && this.getConfig().isSet("BetterSpawnZones." + zone + ".loc2")) {
					// The world is compared only against loc1's stored world; loc2's world is not
					// consulted.
					if (loc.getWorld().getName().equals(this.getConfig().getString("BetterSpawnZones." + zone + ".loc1.world"))) { // Making sure the worlds match.
						Location zoneloc1 = this.getLocationInConfig("BetterSpawnZones." + zone + ".loc1");
						Location zoneloc2 = this.getLocationInConfig("BetterSpawnZones." + zone + ".loc2");
						if (this.zonecontains(loc, zoneloc1, zoneloc2)) {
							return true;
						}
					}
				}
			}
			return false;

		} else {
			return false;
		}

	}

	public boolean zonecontains(Location loc, Location zoneloc1, Location zoneloc2) {
		// Checks the block position against the box spanned by the two corners.
		Vector curr = new Vector(loc.getBlockX(), loc.getBlockY(), loc.getBlockZ());
		int x1 = zoneloc1.getBlockX();
		int x2 = zoneloc2.getBlockX();
		int y1 = zoneloc1.getBlockY();
		int y2 = zoneloc2.getBlockY();
		int z1 = zoneloc1.getBlockZ();
		int z2 = zoneloc2.getBlockZ();

		// Taking min and max per axis lets the two corners be set in any order.
		Vector min = new Vector(Math.min(x1, x2), Math.min(y1, y2), Math.min(z1, z2));
		Vector max = new Vector(Math.max(x1, x2), Math.max(y1, y2), Math.max(z1, z2));
		// isInAABB includes both bounds. Example: corners (10,64,-5) and (0,70,5) give min
		// (0,64,-5) and max (10,70,5); a player at (3.7,65.2,-5.9) floors to (3,65,-6), and z -6
		// is below -5, so the result is false.
		return curr.isInAABB(min, max);
	}
}
