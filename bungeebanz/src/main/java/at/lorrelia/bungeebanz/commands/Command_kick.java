package at.lorrelia.bungeebanz.commands;

import at.lorrelia.bungeebanz.Main;

import net.md_5.bungee.BungeeCord;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

/**
 * Handles /kick <Player> [Reason...]. Unlike the other commands, any sender may use it, including
 * the console.
 */
public class Command_kick extends Command {
	
	public Command_kick(String name) {
		super(name);
	}
	
	public void execute(CommandSender cs, String[] args) 
	{
		// Check if player is not allowed to use the command
		if (!cs.hasPermission("bungeebanz.command.kick") && !cs.hasPermission("bungeebanz.admin"))
		{
			cs.sendMessage(new TextComponent(Main.getInstance().messages.nopermission));
			return;
		}
		
		// If there are no args provided
		if (args.length == 0)
		{
			cs.sendMessage(new TextComponent(Main.getInstance().messages.prefix + "§fSyntax§7: §9/kick <Player> [Reason]"));
			
			return;
		}
		
		// If there is more than one arg, the rest is the reason
		if (args.length != 1)
		{
			// target is null when no player of that name is online, and it is passed on as is.
			ProxiedPlayer target = BungeeCord.getInstance().getPlayer(args[0]);
			String reason = "";
			
			// Adjusting the args to be one single string
			for (int i = 1; i < args.length; i++)
			{
				// Each word gets a trailing space, so {"Steve","spam","bot"} gives "spam bot ".
				reason = reason + args[i] + " ";
			}
			
			// Calling the kickPlayer method within our PunishManager
			Main.getInstance().punishManager.kickPlayer(cs, target, reason);
		}
		
		// Otherwise if there is only one arg (our target)
		else {
			ProxiedPlayer target = BungeeCord.getInstance().getPlayer(args[0]);
			
			// Calling the kickPlayer method in our PunishManager
			Main.getInstance().punishManager.kickPlayer(cs, target, Main.getInstance().messages.defaultreason);
		}
		
	}
}
