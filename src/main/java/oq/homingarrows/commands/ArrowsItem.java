/*
 * Admin command that puts the configured homing bow and crossbow into the sender's inventory.
 */
package oq.homingarrows.commands;

import java.util.Arrays;
import java.util.HashSet;

import oq.homingarrows.HomingArrows;
import oq.homingarrows.abstracts.PluginCommand;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ArrowsItem extends PluginCommand{

	/**
	 * The name and aliases are lowercase because onCommand lowercases the incoming name before
	 * comparing.
	 */
	public ArrowsItem(HomingArrows pl) {
		super(pl);
		name = "arrowsitem";
		usage = "/arrowsitem";
		correctArgs = 0;
		String[] aliasInit = {"ai", "aitem"};
		aliases = new HashSet<>(Arrays.asList(aliasInit));
	}

	@Override
	public void execute(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		//check if valid command send
		if (!hasPermission(sender, "arrows.admin", true)) return;
		
		//check if sent by a player
		if (!(sender instanceof Player)) {
			sender.sendMessage(pl.utils.format("Only players can use this command!"));
			return;
		}
		
		// Checked before the argument count, so a console or non-item setup gets a specific reason
		// rather than the usage text.
		if (!pl.settings.getBoolean("item")) {
			sender.sendMessage(pl.utils.format("This command is useless if \"item\" is not enabled in the setting.yml!"));
			return;
		}
		
		// Only a bare command with zero arguments passes; any extra argument gets the usage
		// message.
		if (!isArgsNumberCorrect(args.length))  {
			sendUsage(sender);
			return;
		}
		
		// Run the command
		sender.sendMessage(pl.utils.format(pl.iManager.giveItem((Player) sender)));
	}

}
