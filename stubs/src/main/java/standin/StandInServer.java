/* Stand-in for a Bukkit server, not a real one: it does the host's part for one plug-in and plays the players. */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.ThrownPotion;
import org.bukkit.event.Event;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.entity.PotionSplashEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Unlike a Bukkit server, it runs a single plug-in named by plugin.yml and makes players, pearls,
 * hits and other events from console lines instead of from clients. It prints what would reach
 * players and whether each event was cancelled.
 */
public class StandInServer implements Server {
	private final PrintStream out;
	private final Logger logger = Logger.getAnonymousLogger();
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, World> worlds = new HashMap<>();
	private final Map<String, StandInPlayer> players = new HashMap<>();
	private final Map<String, Command> commands = new HashMap<>();
	private final CommandSender console;
	private final JavaPlugin plugin;

	/** Loads the plug-in that plugin.yml on the classpath names, with its data folder under folder, and enables it. */
	@SuppressWarnings("unchecked")
	public StandInServer(File folder, PrintStream out) throws IOException, ReflectiveOperationException {
		this.out = out;
		console = text -> out.println("[console] " + text);
		logger.setUseParentHandlers(false);
		logger.addHandler(new Handler() {
			@Override
			public void publish(LogRecord record) {
				out.println("[" + record.getLevel() + "] " + record.getMessage());
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		});
		// Three fixed worlds; a Bukkit server can also create or load others while running.
		for (String name : List.of("world", "world_nether", "world_the_end")) {
			worlds.put(name, () -> name);
		}
		Bukkit.setServer(this);
		Map<String, Object> description;
		try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
			description = new Yaml().load(in);
		}
		((Map<String, Map<String, String>>) description.get("commands")).forEach(
				(name, settings) -> commands.put(name.toLowerCase(), new Command(name, settings.get("usage"))));
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, new File(folder, "plugins/" + description.get("name")));
		plugin.onEnable();
	}

	/** Usage: StandInServer FOLDER; reads console lines from standard input until stop or its end. */
	public static void main(String[] args) throws Exception {
		PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
		new StandInServer(new File(args[0]), out).run(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
	}

	/** Runs each line until stop or the end of input, then disables the plug-in. */
	public void run(BufferedReader in) throws IOException {
		for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
			try {
				console(line);
			} catch (RuntimeException e) {
				out.println("Error: " + e);
			}
		}
		plugin.onDisable();
	}

	/** Does what one console line says. */
	public void console(String line) {
		String[] words = line.trim().split("\\s+");
		switch (words[0]) {
		case "" -> {
		}
		case "player" -> {
			Location to = at(getWorld(words[2]), words, 3);
			if (to.getWorld() == null) {
				throw new IllegalArgumentException("no world " + words[2]);
			}
			StandInPlayer player = players.computeIfAbsent(words[1], StandInPlayer::new);
			player.location = to;
			player.op |= words.length > 6 && words[6].equals("op");
		}
		case "bow" -> fire(new EntityShootBowEvent(getPlayer(words[1])));
		case "pearl" -> {
			StandInPlayer player = getPlayer(words[1]);
			Location to = at(player.getWorld(), words, 2);
			if (!fire(new PlayerTeleportEvent(player, to, PlayerTeleportEvent.TeleportCause.ENDER_PEARL)).isCancelled()) {
				player.location = to;
			}
		}
		case "potion" -> fire(new PotionSplashEvent(new StandInPotion(getPlayer(words[1]))));
		case "throw" -> fire(new ProjectileLaunchEvent(new StandInProjectile(EntityType.valueOf(words[2]), getPlayer(words[1]))));
		case "hit" -> fire(new EntityDamageByEntityEvent(getPlayer(words[1]), getPlayer(words[2])));
		case "fish" -> fire(new PlayerFishEvent(getPlayer(words[1])));
		default -> {
			if (words[0].startsWith("/")) {
				dispatch(console, words, 0);
			} else if (words.length > 1 && words[1].startsWith("/")) {
				dispatch(getPlayer(words[0]), words, 1);
			} else {
				throw new IllegalArgumentException("unknown line " + String.join(" ", words));
			}
		}
		}
	}

	/** The spot in world whose X, Y and Z are the words from the given one on. */
	private static Location at(World world, String[] words, int from) {
		return new Location(world, Double.parseDouble(words[from]), Double.parseDouble(words[from + 1]), Double.parseDouble(words[from + 2]), 0, 0);
	}

	/** Hands a declared command to the plug-in, and sends its usage when onCommand returns false. */
	private void dispatch(CommandSender sender, String[] words, int at) {
		String label = words[at].substring(1);
		Command command = commands.get(label.toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command: " + label);
		} else if (!plugin.onCommand(sender, command, label, Arrays.copyOfRange(words, at + 1, words.length))) {
			sender.sendMessage(command.getUsage().replace("<command>", label));
		}
	}

	private <T extends Event> T fire(T event) {
		pluginManager.callEvent(event);
		out.println(event.getClass().getSimpleName() + (event.isCancelled() ? " cancelled" : " allowed"));
		return event;
	}

	public StandInPlayer getPlayer(String name) {
		StandInPlayer player = players.get(name);
		if (player == null) {
			throw new IllegalArgumentException("no player " + name);
		}
		return player;
	}

	@Override
	public Logger getLogger() {
		return logger;
	}

	@Override
	public PluginManager getPluginManager() {
		return pluginManager;
	}

	@Override
	public World getWorld(String name) {
		return worlds.get(name);
	}

	/** A player: what it is sent and handed is printed. */
	public class StandInPlayer implements Player {
		private final String name;
		private Location location;
		private boolean op;

		StandInPlayer(String name) {
			this.name = name;
		}

		@Override
		public void sendMessage(String message) {
			out.println("[" + name + "] " + message);
		}

		@Override
		public EntityType getType() {
			return EntityType.PLAYER;
		}

		@Override
		public Location getLocation() {
			return location;
		}

		@Override
		public World getWorld() {
			return location.getWorld();
		}

		/** An op holds every permission, any other player none. */
		@Override
		public boolean hasPermission(String permission) {
			return op;
		}

		@Override
		public PlayerInventory getInventory() {
			// Items handed over are only printed, not stored; Bukkit's inventory keeps them and
			// returns those that did not fit.
			return items -> {
				for (ItemStack item : items) {
					out.println(name + " receives " + item.getAmount() + " " + item.getType());
				}
			};
		}

		/**
		 * Does nothing here; Bukkit's updateInventory resends the inventory to the player's
		 * client.
		 */
		@Override
		public void updateInventory() {
		}
	}

	private record StandInProjectile(EntityType getType, Entity getShooter) implements Projectile {
	}

	private record StandInPotion(Entity getShooter) implements ThrownPotion {
		@Override
		public EntityType getType() {
			return EntityType.SPLASH_POTION;
		}

		@Override
		public ItemStack getItem() {
			return new ItemStack(Material.SPLASH_POTION, 1);
		}
	}
}
