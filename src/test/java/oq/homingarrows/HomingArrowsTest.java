package oq.homingarrows;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import net.md_5.bungee.api.ChatColor;

import oq.homingarrows.api.HomingArrowsAPI;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.AbstractArrow;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.Trident;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.util.Vector;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.yaml.snakeyaml.Yaml;

/**
 * Loads the plug-in through the stand-in server as a server would and drives it by shots, ticks
 * and command lines. The player stands at 0 0 0 and shoots along x; the mob stands off that line.
 */
class HomingArrowsTest {

	/**
	 * JUnit gives each test a new directory; it serves as the plugins folder and is kept across
	 * repeated start calls within one test.
	 */
	@TempDir
	File folder;
	Server server;
	World world;
	Player player;
	LivingEntity mob;

	// Writes settings.yml, then starts the server and the plug-in.
	void start(String settings) throws Exception {
		write("settings.yml", settings);
		server = new Server(folder);
		server.loadPlugin();
		world = server.getWorld();
		player = world.spawn(at(0, 0, 0), new Player("arrows.admin"));
		mob = world.spawn(at(12, 0, 5), new LivingEntity());
	}

	void write(String file, String text) throws Exception {
		// folder/HomingArrows is the data folder that loadPlugin makes from plugin.yml's name;
		// mkdirs lets files be written before start.
		new File(folder, "HomingArrows").mkdirs();
		Files.writeString(new File(folder, "HomingArrows/" + file).toPath(), text);
	}

	Map<String, Object> read(String file) throws Exception {
		return new Yaml().load(Files.readString(new File(folder, "HomingArrows/" + file).toPath()));
	}

	Location at(double x, double y, double z) {
		return new Location(world, x, y, z);
	}

	<T extends Projectile> T shoot(LivingEntity shooter, ItemStack weapon, T projectile) {
		return server.shoot(shooter, weapon, projectile, new Vector(2, 0, 0));
	}

	AbstractArrow shoot(Material weapon) {
		return shoot(player, new ItemStack(weapon), new AbstractArrow());
	}

	// Ticks once and tells whether the arrow turned toward the mob's side.
	boolean turns(Projectile arrow) {
		server.tick();
		// tick runs due tasks before moving projectiles, so this velocity already carries the
		// tick's steering.
		return arrow.getVelocity().getZ() > 0;
	}

	double angle(Projectile arrow, LivingEntity target) {
		Vector toTarget = target.getEyeLocation().subtract(arrow.getLocation()).toVector().normalize();
		// Radians between the flight and the line to the target's eyes, taken from two unit
		// vectors; 0 means dead on.
		return Math.acos(toTarget.dot(arrow.getVelocity().normalize()));
	}

	// Places a stone block 3 blocks from one place toward the other.
	void wall(Location from, Location to) {
		// Example: from 0 1.62 0 toward 12 1.62 5, the unit direction times 3 is about 2.77 0
		// 1.15, so the stone goes into block 2 1 1. subtract changes to in place.
		Location block = from.clone().add(to.subtract(from).toVector().normalize().multiply(3));
		world.setType((int) Math.floor(block.getX()), (int) Math.floor(block.getY()), (int) Math.floor(block.getZ()), Material.STONE);
	}

	ItemStack weapon(Material type, String name, List<String> lore) {
		ItemStack weapon = new ItemStack(type);
		ItemMeta meta = weapon.getItemMeta();
		meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', name));
		meta.setLore(lore);
		weapon.setItemMeta(meta);
		return weapon;
	}

	String reply(String commandLine) {
		server.dispatchCommand(player, commandLine);
		// With no message yet, the index is -1 and get throws.
		return ChatColor.stripColor(player.getMessages().get(player.getMessages().size() - 1));
	}

	@Test
	void startWritesTheFilesKeepingEditsAndFillingMissingKeys() throws Exception {
		// Only aimlock is written; the other keys must be filled in from the defaults.
		start("aimlock: true\n");
		Map<String, Object> settings = read("settings.yml");
		assertEquals(true, settings.get("aimlock"));
		assertTrue(settings.keySet().containsAll(List.of("player", "mob", "permission", "crossbow", "item",
				"targetplayers", "targetmobs", "detectionrange", "strength", "negateformat")));
		assertTrue(read("messages.yml").keySet().containsAll(List.of("messageformat", "usage", "nopermissions")));
		assertTrue(read("bow.yml").keySet().containsAll(List.of("enabled", "name", "lore")));
		assertTrue(read("crossbow.yml").keySet().containsAll(List.of("enabled", "name", "lore")));
	}

	@Test
	void arrowsFromBowAndCrossbowHomeInOnTheMob() throws Exception {
		start("");
		// The eyes lie 13 blocks apart and the arrow moves 2 per tick, so 20 ticks leave room for
		// the hit, and tick removes an arrow that meets an entity.
		assertTrue(turns(shoot(Material.CROSSBOW)));
		AbstractArrow arrow = shoot(Material.BOW);
		for (int tick = 0; tick < 20 && arrow.isValid(); tick++) {
			server.tick();
		}
		assertFalse(arrow.isValid());
		assertTrue(arrow.getLocation().subtract(mob.getEyeLocation()).toVector().length() < 1);
	}

	@Test
	void arrowKeepsItsTargetUntilAWallHidesIt() throws Exception {
		start("");
		AbstractArrow arrow = shoot(Material.BOW);
		server.tick();
		// The new entity's eyes sit about 8 blocks ahead, one back in x and one toward z. That is
		// nearer the path than the mob, yet the next tick expects the arrow to stay on the mob.
		Location ahead = arrow.getLocation().add(arrow.getVelocity().normalize().multiply(8)).add(new Vector(-1, -1.62, 1));
		LivingEntity nearer = world.spawn(ahead, new LivingEntity());
		assertTrue(angle(arrow, nearer) < angle(arrow, mob));
		server.tick();
		assertTrue(angle(arrow, mob) < angle(arrow, nearer));
		wall(arrow.getLocation(), mob.getEyeLocation());
		server.tick();
		assertTrue(angle(arrow, nearer) < angle(arrow, mob));
	}

	@Test
	void homingTakesTheSmallestTurnToAVisibleTargetInFrontAndEndsInWaterOrOnABlock() throws Exception {
		start("");
		// The mob needs a turn of about 22.6 degrees (atan 5/12), this one 33.7 (atan 8/12) to the
		// other side, so turning toward +z shows the smaller turn won.
		LivingEntity farther = world.spawn(at(12, 0, -8), new LivingEntity());
		assertTrue(turns(shoot(Material.BOW)));
		farther.remove();
		mob.teleport(at(-12, 0, 5));
		assertFalse(turns(shoot(Material.BOW)));

		start("");
		wall(player.getEyeLocation(), mob.getEyeLocation());
		assertFalse(turns(shoot(Material.BOW)));

		start("");
		mob.remove();
		AbstractArrow arrow = shoot(Material.BOW);
		player.teleport(at(12, 0, 5));
		assertFalse(turns(arrow));

		start("targetplayers: false\n");
		mob.remove();
		world.spawn(at(12, 0, 5), new Player());
		assertFalse(turns(shoot(Material.BOW)));

		start("targetmobs: false\n");
		assertFalse(turns(shoot(Material.BOW)));

		start("aimlock: true\n");
		arrow = shoot(Material.BOW);
		server.tick();
		assertEquals(0, angle(arrow, mob), 1e-6);

		start("");
		// The arrow spawns at 0 1.62 0, inside this water block; on the second tick it is at x 2
		// and out of the water, yet no turn is still expected.
		world.setType(0, 1, 0, Material.WATER);
		arrow = shoot(Material.BOW);
		server.tick();
		assertFalse(turns(arrow));

		start("");
		mob.remove();
		// The first tick traces x 0 to 2 and misses this block; the second stops at x 3 and calls
		// ProjectileHitEvent. Clearing the block and restoring speed then checks that homing stays
		// off.
		world.setType(3, 1, 0, Material.STONE);
		arrow = shoot(Material.BOW);
		server.tick();
		server.tick();
		assertEquals(0, arrow.getVelocity().length());
		world.setType(3, 1, 0, null);
		world.spawn(at(12, 0, 5), new LivingEntity());
		arrow.setVelocity(new Vector(2, 0, 0));
		assertFalse(turns(arrow));
	}

	@Test
	void shotsThatAreNotHomed() throws Exception {
		start("");
		assertFalse(turns(shoot(player, new ItemStack(Material.BOW), new Trident())));
		assertFalse(turns(shoot(player, new ItemStack(Material.CROSSBOW), new Projectile())));
		// Placed at z -2, so the mob is still on the +z side of its shot.
		LivingEntity skeleton = world.spawn(at(0, 0, -2), new LivingEntity());
		assertFalse(turns(shoot(skeleton, new ItemStack(Material.BOW), new AbstractArrow())));

		start("mob: true\n");
		skeleton = world.spawn(at(0, 0, -2), new LivingEntity());
		assertTrue(turns(shoot(skeleton, new ItemStack(Material.BOW), new AbstractArrow())));

		start("permission: true\n");
		assertFalse(turns(shoot(Material.BOW)));

		start("crossbow: false\n");
		assertFalse(turns(shoot(Material.CROSSBOW)));
	}

	@Test
	void withItemOnOnlyTheMarkedWeaponsHome() throws Exception {
		start("item: true\n");
		assertFalse(turns(shoot(Material.BOW)));
		reply("ai");
		ItemStack[] given = player.getInventory().getContents();
		assertTrue(turns(shoot(player, given[0], new AbstractArrow())));
		assertTrue(turns(shoot(player, given[1], new AbstractArrow())));

		List<String> lore = given[0].getItemMeta().getLore();
		// Right lore under another name, then the right name with other lore: neither homes.
		assertFalse(turns(shoot(player, weapon(Material.BOW, "&bOther Bow", lore), new AbstractArrow())));
		assertFalse(turns(shoot(player, weapon(Material.BOW, "&bHoming Bow", List.of("other")), new AbstractArrow())));

		// start rewrites only settings.yml, so this file reaches the restarted plug-in.
		write("crossbow.yml", "enabled: false\n");
		start("item: true\n");
		reply("ai");
		assertFalse(turns(shoot(player, player.getInventory().getContents()[1], new AbstractArrow())));
	}

	@Test
	void arrowsItemGivesTheMarkedBowAndCrossbow() throws Exception {
		start("item: true\n");
		assertEquals("[HomingArrows] Items spawned!", reply("ai"));
		ItemStack[] given = player.getInventory().getContents();
		assertEquals("Homing Bow", ChatColor.stripColor(given[0].getItemMeta().getDisplayName()));
		assertEquals(Material.CROSSBOW, given[1].getType());
	}

	@Test
	void arrowsItemRepliesWhenItCannotGive() throws Exception {
		start("item: true\n");
		// Names and aliases match ignoring case; an extra word gets the usage reply.
		assertEquals("[HomingArrows] Items spawned!", reply("AITEM"));
		assertEquals("[HomingArrows] Usage: /arrowsitem", reply("ai now"));
		// addItem returns what did not fit, so the loop ends once the inventory is full.
		while (player.getInventory().addItem(new ItemStack(Material.STONE)).isEmpty()) {
		}
		assertEquals("[HomingArrows] Your inventory is full!", reply("ai"));

		PrintStream out = System.out;
		// The console prints its replies, so System.out is swapped for a buffer until the reply is
		// in.
		ByteArrayOutputStream console = new ByteArrayOutputStream();
		System.setOut(new PrintStream(console, true));
		server.dispatchCommand(server.getConsoleSender(), "ai");
		System.setOut(out);
		assertEquals("[HomingArrows] Only players can use this command!", ChatColor.stripColor(console.toString().trim()));

		player = world.spawn(at(0, 0, 0), new Player());
		assertEquals("[HomingArrows] You do not have permission to do that!", reply("ai"));

		start("");
		assertTrue(reply("ai").contains("useless"));
	}

	@Test
	void arrowsReloadRereadsTheFiles() throws Exception {
		start("");
		write("settings.yml", "player: false\n");
		assertEquals("[HomingArrows] Plugin reloaded!", reply("arl"));
		// Only player: false was written, so reading back 15 shows that reload saves the filled-in
		// file.
		assertEquals(15, read("settings.yml").get("detectionrange"));
		assertFalse(turns(shoot(Material.BOW)));
		assertEquals("[HomingArrows] Usage: /arrowsreload", reply("arl now"));
	}

	@Test
	void aReplyStartingWithNegateformatIsSentWithoutMessageformat() throws Exception {
		// Written before start; a player with no permissions makes arrowsrl answer with
		// nopermissions, expected without the '!!' and the usual prefix.
		write("messages.yml", "nopermissions: '!!No.'\n");
		start("");
		player = world.spawn(at(0, 0, 0), new Player());
		assertEquals("No.", reply("arrowsrl"));
	}

	@Test
	void aRegisteredConditionKeepsTheShotFromHoming() throws Exception {
		start("");
		HomingArrowsAPI.instance.registerCondition(e -> e.getEntity() instanceof Player);
		AbstractArrow arrow = shoot(Material.BOW);
		assertFalse(turns(arrow));
		// From x 0 at speed 2, being exactly at x 2 after one tick means it flew straight.
		assertEquals(2, arrow.getLocation().getX(), 1e-9);
	}
}
