package at.lorrelia.bungeebanz.commands;

import at.lorrelia.bungeebanz.Main;
import at.lorrelia.bungeebanz.enums.PunishReason;
import at.lorrelia.bungeebanz.enums.PunishType;

import net.md_5.bungee.BungeeCord;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

/**
 * Handles /ban <Player> [Reason]. Only players may use it, and console senders get no reply.
 */
public class Command_ban extends Command {
	
	public Command_ban(String name) {
		super(name);
	}
	
	public void execute(CommandSender cs, String[] args) {
		// Check if the CommandSender is a ProxiedPlayer instance
		if (cs instanceof ProxiedPlayer)
		{
			ProxiedPlayer pp = (ProxiedPlayer) cs;
			
			// Check if player is not allowed to use the command
			if (!pp.hasPermission("BungeeBanz.command.ban") && !pp.hasPermission("BungeeBanz.admin"))
			{
				pp.sendMessage(Main.getInstance().messages.nopermission);
				return;
			}
			
			// Check if args are missing
			if (args.length == 0)
			{
				// Send syntax message
				pp.sendMessage(Main.getInstance().messages.prefix + "§fSyntax§7: §9/ban <Player> [Reason]");
				
				return;
			}
			
			// Get the target player
			ProxiedPlayer target = BungeeCord.getInstance().getPlayer(args[0]);
			
			// We dont allow the player to ban himself
			if (target == pp)
			{
				pp.sendMessage(new TextComponent(Main.getInstance().messages.prefix + "§cYou can't ban yourself."));
				return;
			}
			
			// If there's only one arg, it's the player
			if (args.length == 1)
			{
				// getPlayer returns null for an offline name, so the self-check above never
				// matches and punish still receives the typed name.
				Main.getInstance().punishManager.punish(pp, args[0], PunishReason.BEHAVIOUR, PunishType.BAN);
			}
			
			// If there's a 2nd arg, it'd be the reason
			else if (args.length == 2)
			{
				try {
					// The argument is upper-cased before valueOf, so "behaviour" matches
					// BEHAVIOUR. An unknown name throws IllegalArgumentException, and three or
					// more args do nothing.
					Main.getInstance().punishManager.punish(pp, args[0], PunishReason.valueOf(args[1].toUpperCase()), PunishType.BAN);
				} catch (IllegalArgumentException ex) {
					// Catch if there's an invalid reason
					Main.getInstance().punishManager.sendPunishReasons(pp);
				}
			}
		}
	}
}
