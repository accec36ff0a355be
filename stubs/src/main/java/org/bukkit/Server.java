// Stand-in for the server API, not a server: the host's part for one plug-in in one world. It loads
// the plug-in from its plugin.yml, dispatches command lines, runs ticks and shoots arrows.
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Projectile;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.RayTraceResult;
import org.bukkit.util.Vector;
import org.yaml.snakeyaml.Yaml;

public class Server {

	private final File pluginsFolder;
	private final World world = new World();
	private final PluginManager pluginManager = new PluginManager();
	private final ConsoleCommandSender console = new ConsoleCommandSender();
	private final Logger logger = Logger.getLogger("Server");
	// each timer task with the tick it is next due and its period
	private final Map<Runnable, long[]> tasks = new LinkedHashMap<>();
	private Map<String, Map<String, Object>> commands;
	private JavaPlugin plugin;
	private long ticks;

	public Server(File pluginsFolder) {
		this.pluginsFolder = pluginsFolder;
		Bukkit.server = this;
	}

	public World getWorld() {
		return world;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	public Logger getLogger() {
		return logger;
	}

	// Creates the main class that plugin.yml names, with the data folder <plugins folder>/<name>,
	// and enables it.
	@SuppressWarnings("unchecked")
	public JavaPlugin loadPlugin() throws Exception {
		Map<String, Object> description;
		try (InputStream stream = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
			description = new Yaml().load(stream);
		}
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
		plugin.init(new File(pluginsFolder, (String) description.get("name")));
		commands = (Map<String, Map<String, Object>>) description.get("commands");
		plugin.onEnable();
		return plugin;
	}

	// Hands "label args..." to the plug-in when a command's name or alias equals the label.
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.split(" ");
		for (Map.Entry<String, Map<String, Object>> command : commands.entrySet()) {
			List<?> aliases = (List<?>) command.getValue().getOrDefault("aliases", List.of());
			if (command.getKey().equalsIgnoreCase(words[0]) || aliases.stream().anyMatch(alias -> words[0].equalsIgnoreCase(alias.toString()))) {
				return plugin.onCommand(sender, new Command(command.getKey()), words[0], Arrays.copyOfRange(words, 1, words.length));
			}
		}
		return false;
	}

	// A period of 0 runs every tick.
	public void schedule(Runnable task, long delay, long period) {
		tasks.put(task, new long[] {ticks + Math.max(delay, 1), Math.max(period, 1)});
	}

	// Runs the due tasks, then moves each projectile by its velocity: a block stops it there, a
	// living entity other than its shooter is hit and removes it.
	public void tick() {
		ticks++;
		for (Map.Entry<Runnable, long[]> task : new ArrayList<>(tasks.entrySet())) {
			if (task.getValue()[0] <= ticks) {
				task.getValue()[0] = ticks + task.getValue()[1];
				task.getKey().run();
			}
		}
		for (Entity entity : new ArrayList<>(world.entities)) {
			Vector velocity = entity.getVelocity();
			if (!(entity instanceof Projectile) || !entity.isValid() || velocity.length() == 0) continue;
			Projectile projectile = (Projectile) entity;
			RayTraceResult hit = world.rayTrace(projectile.getLocation(), velocity, velocity.length(), FluidCollisionMode.NEVER, true, 0,
					target -> target instanceof LivingEntity && target != projectile.getShooter());
			if (hit == null) {
				projectile.teleport(projectile.getLocation().add(velocity));
				continue;
			}
			Vector position = hit.getHitPosition();
			projectile.teleport(new Location(world, position.getX(), position.getY(), position.getZ()));
			if (hit.getHitEntity() != null) {
				projectile.remove();
			} else {
				projectile.setVelocity(new Vector());
				pluginManager.callEvent(new ProjectileHitEvent(projectile, hit.getHitBlock(), hit.getHitBlockFace()));
			}
		}
	}

	// Spawns the projectile at the shooter's eyes with the velocity and calls EntityShootBowEvent.
	public <T extends Projectile> T shoot(LivingEntity shooter, ItemStack weapon, T projectile, Vector velocity) {
		world.spawn(shooter.getEyeLocation(), projectile);
		projectile.setVelocity(velocity);
		projectile.setShooter(shooter);
		pluginManager.callEvent(new EntityShootBowEvent(shooter, weapon, projectile));
		return projectile;
	}
}
