package at.lorrelia.bungeebanz.commands;

import at.lorrelia.bungeebanz.Main;
import at.lorrelia.bungeebanz.enums.PunishType;

import net.md_5.bungee.BungeeCord;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

/**
 * Handles /unmute <Player>. Only players may use it, and console senders get no reply.
 */
public class Command_unmute extends Command {
	
	public Command_unmute(String name) {
		super(name);
	}
	
	public void execute(CommandSender cs, String[] args) {
		// Check if the CommandSender is a ProxiedPlayer instance
		if (cs instanceof ProxiedPlayer)
		{
			ProxiedPlayer pp = (ProxiedPlayer) cs;
			
			// Check if player is not allowed to use the command
			if (!pp.hasPermission("BungeeBanz.command.unmute") && !pp.hasPermission("BungeeBanz.admin"))
			{
				pp.sendMessage(Main.getInstance().messages.nopermission);
				return;
			}
			
			// Check if args are missing
			if (args.length == 0)
			{
				// Send syntax message
				pp.sendMessage(Main.getInstance().messages.prefix + "§fSyntax§7: §9/unmute <Player>");
				
				return;
			}
			
			// Get the target player
			@SuppressWarnings("unused")
			ProxiedPlayer target = BungeeCord.getInstance().getPlayer(args[0]);
			
			// There's only one arg available (and required), it means the player
			if (args.length == 1)
			{
				// The looked-up player is never read, and unPunish receives the typed name. Any
				// extra argument makes the command do nothing.
				Main.getInstance().punishManager.unPunish(pp, args[0], PunishType.UNMUTE);
			}
		}
	}
}
