/*
 * Keeps named box-shaped zones in the plugin config and cancels player actions inside them: bow
 * shots, ender pearl landings, splash potions, snowballs, eggs, player hits and fishing. Commands
 * write corner points under BetterSpawnZones.<zone>.<point>. Each event handler asks
 * CheckIfLocIsInZone, which rebuilds the loc1 and loc2 corners through getLocationInConfig and
 * tests them with zonecontains. The config is the only shared state and is read again on every
 * event. Player-facing texts come from Messages.* keys passed through colorMessage.
 */
package tk.Evsator.BetterSpawnZones;

import java.io.File;
import java.util.Iterator;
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

/**
 * The class is both the plugin and its own event listener; the handlers below run only because
 * onEnable registers this instance.
 */
public class BetterSpawnZones extends JavaPlugin implements Listener {
	
	private Logger log;
	
	public void onEnable () {
		
		log = this.getServer().getLogger();
		
		// saveDefaultConfig writes the bundled config.yml only when none exists, so an edited file
		// is kept across restarts.
		File configFile = new File(getDataFolder().getPath() + File.separatorChar
			    + "config.yml");
		if(!configFile.exists()) 
		{
		log.info("There was no config.yml found, it will be created now.");
		this.saveDefaultConfig();
		}
		
		this.getServer().getPluginManager().registerEvents(this, this);
		
		
		log.info("[BetterSpawnZones] is enabled!");
		log.info("[BetterSpawnZones] is made by ExampleAuthor.");
	}
	
	public void onDisable () {
		this.getLogger().info("[BetterSpawnZones] is disabled!");
	}
	
	/**
	 * A branch returns true once its command name and argument count both match; a known name with
	 * the wrong count reaches the final false, which Bukkit answers with the command's usage text.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) 
	{
		if (sender instanceof Player) 
		{
			Player player = (Player) sender;
			
			// args[0] is the zone and args[1] the point, e.g. "/setBetterSpawnZone spawn loc1"
			// writes BetterSpawnZones.spawn.loc1.x, .y, .z and .world; only points named loc1 and
			// loc2 are ever read back by the zone check.
			if (cmd.getName().equalsIgnoreCase("setBetterSpawnZone") && (args.length == 2)) 
			{
				if (player.hasPermission("BetterSpawnZones.*")) 
				{
					double locX = player.getLocation().getX();
					double locY = player.getLocation().getY();
					double locZ = player.getLocation().getZ();
					String locW = player.getWorld().getName();
					getConfig().set("BetterSpawnZones." + args[0] + "." + args[1] + ".x", locX);
					getConfig().set("BetterSpawnZones." + args[0] + "." + args[1] + ".y", locY);
					getConfig().set("BetterSpawnZones." + args[0] + "." + args[1] + ".z", locZ);
					getConfig().set("BetterSpawnZones." + args[0] + "." + args[1] + ".world", locW);
					// Saving right away keeps the file on disk in step with the in-memory config.
					this.saveConfig();
					player.sendMessage("Set " + args[1] + " of " + args[0] + " at x:" + locX + " y: " + locY + " z: " + locZ);
					return true;
				} else {
					player.sendMessage(colorMessage(getConfig().getString("Messages.NoPermission")));
					return true;
				}
			}
			
			if (cmd.getName().equalsIgnoreCase("delBetterSpawnZone") && (args.length == 1))
			{
				if (player.hasPermission("BetterSpawnZones.*")) 
				{
					if (!getConfig().isSet("BetterSpawnZones." + args[0])) 
					{
						player.sendMessage("That BetterSpawnZone does not exist!");
						return true;
					} else {
						// Setting the zone's section to null drops the zone together with all of
						// its stored points.
						getConfig().set("BetterSpawnZones." + args[0], null);
						this.saveConfig();
						player.sendMessage("Deleted the BetterSpawnZone.");
						return true;
					}
						
				} else {
					player.sendMessage(colorMessage(getConfig().getString("Messages.NoPermission")));
					return true;
				}
			}
			
			if (cmd.getName().equalsIgnoreCase("listBetterSpawnZones") && (args.length == 0))
			{
				if (player.hasPermission("BetterSpawnZones.*")) 
				{
					if (!getConfig().isSet("BetterSpawnZones")) 
					{
						player.sendMessage("There are no BetterSpawnZones to list!");
						return true;	
					} else {
						// getKeys(false) yields only the direct children, the zone names, not
						// their nested points.
						Set<String> zones = this.getConfig().getConfigurationSection("BetterSpawnZones").getKeys(false);
						String BSZ;
						player.sendMessage(ChatColor.GOLD + " ======== BetterSpawnzones ========");
						for (Iterator<String> iter = zones.iterator(); iter.hasNext();) 
						{
							BSZ = iter.next();
							// This is the same completeness test CheckIfLocIsInZone uses, so a
							// zone shown in red protects nothing yet.
							if (getConfig().isSet("BetterSpawnZones." + BSZ + ".loc1") && (getConfig().isSet("BetterSpawnZones." + BSZ + ".loc2"))) 
							{
								player.sendMessage(ChatColor.YELLOW + " - " + BSZ);
							} else {
								player.sendMessage(ChatColor.RED + " - " + BSZ + " (not set completely)");
							}
						}
						player.sendMessage(ChatColor.GOLD + " ==================================");
						return true;	
					}	
				} else {
					player.sendMessage(colorMessage(getConfig().getString("Messages.NoPermission")));
					return true;
				}
			}
			
			
			
		} else {
			sender.sendMessage(colorMessage(getConfig().getString("Messages.MustBePlayer")));
			return false;
		}
		return false;
	}
	
	/**
	 * Turns '&' codes into colours, e.g. "&cNo PvP" becomes red text.
	 */
	public static String colorMessage( String Message ) 
	{
	return ChatColor.translateAlternateColorCodes('&', Message );
	}
	
	@EventHandler
	public void onbowshoot(EntityShootBowEvent event) 
	{
		if (event.getEntity() instanceof Player) 
		{
			Player player = (Player) event.getEntity();
			if (CheckIfLocIsInZone(player.getLocation())) 
			{
				player.sendMessage(colorMessage(getConfig().getString("Messages.CanNotShootArrows")));
				event.setCancelled(true);
				// Resends the inventory so the client shows the arrow it dropped locally after the
				// shot was cancelled.
				player.updateInventory();
			}
		}
	}
	
	@EventHandler
	public void onteleport(PlayerTeleportEvent event)
	{
		Player player = event.getPlayer();
		// Only ender pearl teleports are checked, and the destination is tested, so a pearl thrown
		// from outside that lands inside a zone is blocked and one pearl is added back.
		if (event.getCause() == PlayerTeleportEvent.TeleportCause.ENDER_PEARL)
		{
			Location newloc = event.getTo();
			
			if (CheckIfLocIsInZone(newloc))
			{
				player.sendMessage(colorMessage(getConfig().getString("Messages.CanNotUseEnderPearls")));
				player.getInventory().addItem(new ItemStack(Material.ENDER_PEARL, 1));
				event.setCancelled(true);
				player.updateInventory();
				
			}	
		}
	}
	
	@EventHandler
	public void onpotionsplash(PotionSplashEvent event)
	{
		// The thrower's current position is tested, not where the potion lands; the thrown potion
		// item is added back to the inventory.
		if (event.getPotion().getShooter() instanceof Player) 
		{
			Player player = (Player) event.getPotion().getShooter();
			
			if (CheckIfLocIsInZone(player.getLocation()))
			{
				player.sendMessage(colorMessage(getConfig().getString("Messages.CanNotThrowSplashPotions")));	
				ItemStack usedpotion = event.getPotion().getItem();
				player.getInventory().addItem(usedpotion);
				event.setCancelled(true);	
				player.updateInventory();
					
			}
		}
	}
	
	@EventHandler
	public void onprojectilelaunch(ProjectileLaunchEvent event)
	{
		if (event.getEntity().getShooter() instanceof Player)
		{
			Player player = (Player) event.getEntity().getShooter();
			Entity projectile = event.getEntity();
			EntityType kindofEntity = projectile.getType();
			
			
			// Only snowballs and eggs are cancelled here; arrows are handled by the bow event and
			// other projectiles pass.
			if (CheckIfLocIsInZone(player.getLocation()))
			{
				if (kindofEntity == EntityType.SNOWBALL) {
					player.sendMessage(colorMessage(getConfig().getString("Messages.CanNotThrowSnowBalls")));	
					player.getInventory().addItem(new ItemStack(Material.SNOW_BALL, 1));
					event.setCancelled(true);	
					player.updateInventory();
				}
				if (kindofEntity == EntityType.EGG) {
					player.sendMessage(colorMessage(getConfig().getString("Messages.CanNotThrowEggs")));	
					player.getInventory().addItem(new ItemStack(Material.EGG, 1));
					event.setCancelled(true);	
					player.updateInventory();
				}
			}
		}
	}
	
	@EventHandler
	public void onEntityDamageByEntityEvent(EntityDamageByEntityEvent event)
	{
		// Only direct player-on-player damage is covered; it is cancelled if either the attacker
		// or the victim stands in a zone, and when both do the attacker gets the message twice.
		if (event.getDamager() instanceof Player && event.getEntity() instanceof Player)
		{
			Player player = (Player) event.getDamager();
			Player hitplayer = (Player) event.getEntity();
			
			if (CheckIfLocIsInZone(player.getLocation()))
			{
				player.sendMessage(colorMessage(getConfig().getString("Messages.CanNotHitPlayer")));
				event.setCancelled(true);
			}
			if (CheckIfLocIsInZone(hitplayer.getLocation())) 
			{
				player.sendMessage(colorMessage(getConfig().getString("Messages.CanNotHitPlayer")));
				event.setCancelled(true);
			}
		}
	}
	
	@EventHandler
	public void onfish(PlayerFishEvent event)
	{
		Player player = event.getPlayer();
		// Every fishing event from a player inside a zone is cancelled, whatever its state.
		if (CheckIfLocIsInZone(player.getLocation()))
		{
			player.sendMessage(colorMessage(getConfig().getString("Messages.CanNotUseFishingRods")));
			event.setCancelled(true);
		}
	}
	
	/**
	 * Returns null for an unset path; the only caller checks isSet first. The world is looked up
	 * by name, so Bukkit.getWorld gives null if that world is not loaded.
	 */
	private Location getLocationInConfig(String path) 
	{
		
		if (!getConfig().isSet(path)) 
		{
			return null;
		}
		
		String world = getConfig().getConfigurationSection(path).getString("world");
		double x = getConfig().getConfigurationSection(path).getDouble("x");
		double y = getConfig().getConfigurationSection(path).getDouble("y");
		double z = getConfig().getConfigurationSection(path).getDouble("z");
		return new Location(Bukkit.getWorld(world), x, y, z, 0f, 0f);
	}
	
	private boolean CheckIfLocIsInZone(Location loc) 
	{
		if (getConfig().isSet("BetterSpawnZones")) 
		{
			Set<String> zones = this.getConfig().getConfigurationSection("BetterSpawnZones").getKeys(false);
			String zone;
			
			for (Iterator<String> iter = zones.iterator(); iter.hasNext();) 
			{
				zone = iter.next();
				if (getConfig().isSet("BetterSpawnZones." + zone + ".loc1") && (getConfig().isSet("BetterSpawnZones." + zone + ".loc2"))) 
				{
					// Only loc1's world is compared with the player's world; loc2's stored world
					// is never checked.
					if (loc.getWorld().getName().equals(getConfig().getString("BetterSpawnZones." + zone + ".loc1.world")))
					{
						
						Location zoneloc1 = getLocationInConfig("BetterSpawnZones." + zone + ".loc1");
						Location zoneloc2 = getLocationInConfig("BetterSpawnZones." + zone + ".loc2");
						
						// Returns at the first zone that contains the location; later zones are
						// not examined.
						if (zonecontains(loc, zoneloc1, zoneloc2)) 
						{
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
	

	/**
	 * Both the tested location and the corners are floored to block coordinates, and min/max
	 * ordering lets the corners be given in any order. isInAABB is inclusive, so with corners
	 * (10,64,-5) and (0,70,5) a player at x=10.9 (block 10) is inside while x=11.0 is outside.
	 */
	public boolean zonecontains( Location loc, Location zoneloc1, Location zoneloc2 ) {
		Vector curr = new Vector( loc.getBlockX(), loc.getBlockY(), loc.getBlockZ() );
		
		int x1 = zoneloc1.getBlockX();
		int x2 = zoneloc2.getBlockX();
		int y1 = zoneloc1.getBlockY();
		int y2 = zoneloc2.getBlockY();
		int z1 = zoneloc1.getBlockZ();
		int z2 = zoneloc2.getBlockZ();

		Vector min = new Vector( Math.min( x1, x2 ), Math.min( y1, y2 ), Math.min( z1, z2 ) );
		Vector max = new Vector( Math.max( x1, x2 ), Math.max( y1, y2 ), Math.max( z1, z2 ) );
		return curr.isInAABB( min, max );
	}

}
