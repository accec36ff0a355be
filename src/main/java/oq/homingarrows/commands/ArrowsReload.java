/*
 * Admin command that rereads every config file from disk and rebuilds the item templates from the
 * new data.
 */
package oq.homingarrows.commands;

import java.util.Arrays;
import java.util.HashSet;

import oq.homingarrows.HomingArrows;
import oq.homingarrows.abstracts.PluginCommand;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public class ArrowsReload extends PluginCommand{

	public ArrowsReload(HomingArrows pl) {
		super(pl);
		name = "arrowsreload";
		usage = "/arrowsreload";
		correctArgs = 0;
		String[] aliasInit = {"arl", "arrowsrl"};
		aliases = new HashSet<>(Arrays.asList(aliasInit));
	}

	@Override
	public void execute(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		//check if valid command send
		if (!hasPermission(sender, "arrows.admin", true)) return;
		
		//check if proper number of args sent
		if (!isArgsNumberCorrect(args.length))  {
			sendUsage(sender);
			return;
		}
		
		// Run the command
		pl.fileManager.reloadAllSettingsData();
		// Rebuilt after the reload because the bow and crossbow configs it reads were just
		// replaced. Arrows already in flight read the new settings on the next tick.
		pl.iManager.generateItemInfo();
		
		sender.sendMessage(pl.utils.format("Plugin reloaded!"));
	}

}
