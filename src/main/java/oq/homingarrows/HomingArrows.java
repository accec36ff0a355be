/*
 * Sets up the plugin. On enable it publishes the API object, registers the shot listener, loads
 * the config files, builds the item templates and registers the two commands. It then starts a
 * repeating task that steers every tracked arrow. The managers are created as fields and share
 * this instance, reading settings and msgConfig through it. Those fields stay null until the file
 * manager's reload assigns them.
 */
package oq.homingarrows;

import java.util.ArrayList;

import oq.homingarrows.abstracts.PluginCommand;
import oq.homingarrows.api.HomingArrowsAPI;
import oq.homingarrows.commands.ArrowsItem;
import oq.homingarrows.commands.ArrowsReload;
import oq.homingarrows.managers.ArrowManager;
import oq.homingarrows.managers.EventManager;
import oq.homingarrows.managers.FileManager;
import oq.homingarrows.managers.ItemManager;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.AbstractArrow;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class HomingArrows extends JavaPlugin{

	public final String version = "1.2.4";
	public ArrayList<PluginCommand> commandList = new ArrayList<>();
	public HomingArrowsAPI api = new HomingArrowsAPI();
	public FileManager fileManager = new FileManager(this);
	public Utils utils = new Utils(this);
	public FileConfiguration msgConfig, settings;
	public ArrowManager aManager = new ArrowManager(this);
	public ItemManager iManager = new ItemManager(this);
	
	
	@Override
	public void onEnable() {
		// Points the static accessor at the same object whose conditions the listener checks
		// through pl.api.
		HomingArrowsAPI.instance = api;
		
		Bukkit.getPluginManager().registerEvents(new EventManager(this), this);
		
		fileManager.reloadAllSettingsData();
		// Must follow the reload, because it reads the bow and crossbow configs that the reload
		// assigns.
		iManager.generateItemInfo();
		
		commandList.add(new ArrowsReload(this));
		commandList.add(new ArrowsItem(this));
		
		// Arrows queued as invalid in the previous pass are purged first. Arrows flagged during
		// this pass are only removed on the next run, so the key set is never changed while it is
		// being iterated.
		new BukkitRunnable() {
			@Override
			public void run() {
				aManager.purgeInvalids();
				for (AbstractArrow currentArrow: aManager.getArrowList()){
					aManager.updateVelocity(currentArrow);
				}
			}
		}.runTaskTimer(this, 0, 0);
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		// The name is lowercased so it matches the lowercase names and aliases. Returning false
		// for an unclaimed name makes the server fall back to its usage text.
		final String sentCmd = cmd.getName().toLowerCase();
		
		for (PluginCommand currentCmd : commandList) {
			if (sentCmd.equals(currentCmd.name) || currentCmd.aliases.contains(sentCmd)) {
				 currentCmd.execute(sender, cmd, commandLabel, args);
				 return true;
			}
		}
		
		return false;
	}

}
