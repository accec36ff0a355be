package oq.homingarrows.abstracts;

import java.util.Set;

import oq.homingarrows.HomingArrows;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

/**
 * Base for commands dispatched by HomingArrows.onCommand. Subclasses must set name, usage,
 * correctArgs and a non-null aliases set in their constructor.
 */
public abstract class PluginCommand {

	public String name;
	public HomingArrows pl; 
	public String usage;
	public int correctArgs;
	public Set <String> aliases;
	
	public abstract void execute(CommandSender sender, Command cmd, String commandLabel, String[] args);
	
	public PluginCommand(HomingArrows pl) {
		this.pl = pl;
	}

	/**
	 * Checks if the numbers of arguments provided in the send command is correct.
	 * @param testedArgsNumb - Size of the args array of the command .execute method
	 * @return -boolean: true if correct
	 */
	public boolean isArgsNumberCorrect(int testedArgsNumb) {
		// The argument count must match exactly, so optional arguments are not supported.
		if (correctArgs == testedArgsNumb) {
			return true;
		} else {
			return false;
		}
	}
	
	
	public void sendUsage(CommandSender target) {
		target.sendMessage(pl.utils.format(pl.msgConfig.getString("usage").replace("{usage}", usage)));
	}

	/**
	 * Only sends the "nopermissions" message on failure when sendMessage is true.
	 */
	public boolean hasPermission(CommandSender target, String permission, boolean sendMessage) {
		if (target.hasPermission(permission)) {
			return true;
		} else {
			if (sendMessage) {
				target.sendMessage(pl.utils.format(pl.msgConfig.getString("nopermissions")));
			}
			return false;
		}
	}
	
}
