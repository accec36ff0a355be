/*
 * Runs the plug-in once by hand, printing the arrow's place each tick: the mob stands 5 blocks off
 * the arrow's x line, so the printed z shows any turn.
 */
package example;

import java.io.File;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.AbstractArrow;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

/**
 * Does the server's part with the stand-in server of stubs/: enables the plug-in, has a player
 * shoot past a mob, and sends two commands.
 */
public class ServerExample {

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("target/server/plugins"));
		server.loadPlugin();
		World world = server.getWorld();
		Player player = world.spawn(new Location(world, 0, 0, 0), new Player("arrows.admin"));
		LivingEntity mob = world.spawn(new Location(world, 12, 0, 5), new LivingEntity());
		System.out.println("Mob at 12 0 5; the player at 0 0 0 shoots along x.");
		AbstractArrow arrow = server.shoot(player, new ItemStack(Material.BOW), new AbstractArrow(), new Vector(2, 0, 0));
		// isValid turns false only when a tick's trace meets a living entity other than the
		// shooter; a block only zeroes the velocity.
		for (int tick = 1; tick <= 20 && arrow.isValid(); tick++) {
			server.tick();
			Location at = arrow.getLocation();
			System.out.printf("tick %d: arrow at %.2f %.2f %.2f%s%n", tick, at.getX(), at.getY(), at.getZ(), arrow.isValid() ? "" : ", it hit the mob");
		}
		server.dispatchCommand(player, "ai");
		System.out.println("/ai -> " + player.getMessages());
		// print, not println: the console writes its reply to System.out, which ends this line.
		System.out.print("/arl -> ");
		server.dispatchCommand(server.getConsoleSender(), "arl");
	}
}
