package at.lorrelia.bungeebanz.commands;

import at.lorrelia.bungeebanz.Main;
import at.lorrelia.bungeebanz.enums.PunishType;

import net.md_5.bungee.BungeeCord;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

/**
 * Handles /unban <Player>. Only players may use it, and console senders get no reply.
 */
public class Command_unban extends Command {
	
	public Command_unban(String name) {
		super(name);
	}
	
	public void execute(CommandSender cs, String[] args) {
		// Check if the CommandSender is a ProxiedPlayer instance
		if (cs instanceof ProxiedPlayer)
		{
			ProxiedPlayer pp = (ProxiedPlayer) cs;
			
			// Check if player is not allowed to use the command
			if (!pp.hasPermission("BungeeBanz.command.unban") && !pp.hasPermission("BungeeBanz.admin"))
			{
				pp.sendMessage(Main.getInstance().messages.nopermission);
				return;
			}
			
			// Check if args are missing
			if (args.length == 0)
			{
				// Send syntax message
				pp.sendMessage(Main.getInstance().messages.prefix + "§fSyntax§7: §9/unban <Player>");
				
				return;
			}
			
			// Get the target player
			ProxiedPlayer target = BungeeCord.getInstance().getPlayer(args[0]);
			
			// We dont allow the player to unban himself
			if (target == pp)
			{
				// Only an online match can equal the sender, so an offline name is never refused
				// here.
				pp.sendMessage(new TextComponent(Main.getInstance().messages.prefix + "§cYou can't unban yourself."));
				return;
			}
			
			// If there's only one arg, it's the player
			if (args.length == 1)
			{
				// unPunish receives the typed name rather than the looked-up player. Any second
				// argument makes the command do nothing.
				Main.getInstance().punishManager.unPunish(pp, args[0], PunishType.UNBAN);
			}
		}
	}
}
