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
 * Handles /tempmute <Player> <Duration> <Value> [Reason]. Only players may use it, and console
 * senders get no reply.
 */
public class Command_tempmute extends Command {
	
	public Command_tempmute(String name) {
		super(name);
	}
	
	public void execute(CommandSender cs, String[] args)  throws NumberFormatException {
		// Check if the CommandSender is a ProxiedPlayer instance
		if (cs instanceof ProxiedPlayer)
		{
			ProxiedPlayer pp = (ProxiedPlayer) cs;
			
			// Check if player is not allowed to use the command
			if (!pp.hasPermission("BungeeBanz.command.tempmute") && !pp.hasPermission("BungeeBanz.admin"))
			{
				pp.sendMessage(Main.getInstance().messages.nopermission);
				return;
			}
			
			// Check if args are missing
			if (args.length == 0)
			{
				// Send syntax message
				pp.sendMessage(Main.getInstance().messages.prefix + "§fSyntax§7: §9/tempmute <Player> <Duration> <Value> [Reason]");
				
				return;
			}
			
			// Get the target player
			ProxiedPlayer target = BungeeCord.getInstance().getPlayer(args[0]);
			
			// We dont allow the player to mute himself
			if (target != null)
			{
				// Only an online match can equal the sender, so an offline name skips this check.
				if (target == pp)
				{
					pp.sendMessage(new TextComponent(Main.getInstance().messages.prefix + "§cYou can't mute yourself."));
					return;
				}
			}
			
			// If there's 3 args, there's only the player, a duration and the value
			if (args.length == 3)
			{
				try {
					// args[1] must parse as an int, and args[2] is passed as given.
					// NumberFormatException extends IllegalArgumentException, so a non-number
					// lands in this catch. With one, two or more than four args, nothing happens.
					Main.getInstance().punishManager.punishTime(cs, args[0], PunishReason.BEHAVIOUR, PunishType.TEMPMUTE, Integer.valueOf(args[1]), args[2]);
				} catch (IllegalArgumentException ex) {
					// Catch if there's an invalid duration
					Main.getInstance().punishManager.sendPunishValues(cs);
				}
			}
			
			// If there are 4 args, there'd be a reason
			else if (args.length == 4)
			{
				try {
					// The reason is args[3], upper-cased before valueOf. A bad reason and a bad
					// number both end in sendPunishValues.
					Main.getInstance().punishManager.punishTime(cs, args[0], PunishReason.valueOf(args[3].toUpperCase()), PunishType.TEMPMUTE, Integer.valueOf(args[1]), args[2]);
				} catch (IllegalArgumentException ex) {
					// Catch if there's an invalid reason or duration
					Main.getInstance().punishManager.sendPunishValues(cs);
				}
			}
		}
	}
}
