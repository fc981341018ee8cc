/*
 * Screens each proxy chat message against stored mutes and, for players who are not muted, can
 * replace normal chat with a proxy-wide broadcast. Commands are skipped first, then a permanent
 * mute, a timed mute and the broadcast format are tried in that order. Punisher, reason and end
 * time come from the shared punishment config, under keys built from the player's UUID. An expired
 * timed mute is cleared there and written back to the punishment file.
 */
package at.lorrelia.bungeebanz.listener;

import at.lorrelia.bungeebanz.AUtils;
import at.lorrelia.bungeebanz.Main;
import at.lorrelia.bungeebanz.enums.PunishType;

import java.util.UUID;

import net.md_5.bungee.BungeeCord;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.ChatEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;
import net.md_5.bungee.event.EventHandler;

public class ChatListener implements Listener
{

	@EventHandler
	public void on(ChatEvent e)
	{
		// The cast assumes the sender is a player; any other sender would throw here.
		ProxiedPlayer pp = (ProxiedPlayer) e.getSender();
		
		UUID uuid = pp.getUniqueId();
		
		// Read once, before the checks, and compared with the stored end time in milliseconds.
		long current = System.currentTimeMillis();
		
		// Commands pass on untouched: a mute stops chat only.
		if (e.getMessage().startsWith("/"))
		{
			return;
		}
		
		// A permanent mute is checked first and wins over a temp mute. It cancels every chat
		// message.
		if (Main.getInstance().punishManager.isPunished(uuid, PunishType.MUTE))
		{
			e.setCancelled(true);
			
			// Keys are the UUID string plus a section path: this branch reads the "mute" section
			// and the timed branch reads "tempmute".
			String punisher = Main.getInstance().cfgPunish.getString(uuid.toString() + ".mute.by");
			String reason = Main.getInstance().cfgPunish.getString(uuid.toString() + ".mute.reason");
			
			pp.sendMessage(new TextComponent(Main.getInstance().messages.prefix + "§cYou have been §4permanently §cmuted by §9" + punisher + "§c."));
			pp.sendMessage(new TextComponent(Main.getInstance().messages.prefix + "§cReason: §e" + 
					AUtils.firstLetterCaps(reason)));
			pp.sendMessage(new TextComponent(Main.getInstance().messages.prefix + "§fYou may appeal at §a" + 
					Main.getInstance().messages.appeal));
			
		}
		else if (Main.getInstance().punishManager.isPunished(uuid, PunishType.TEMPMUTE))
		{
			String punisher = Main.getInstance().cfgPunish.getString(uuid.toString() + ".tempmute.by");
			String reason = Main.getInstance().cfgPunish.getString(uuid.toString() + ".tempmute.reason");
			Long end = Main.getInstance().cfgPunish.getLong(uuid.toString() + ".tempmute.end");
			
			// For example, an end of 1000 with current 1500 goes to the else branch and clears the
			// mute, while current 900 blocks the message.
			if (current < end)
			{
				e.setCancelled(true);
				
				pp.sendMessage(new TextComponent(Main.getInstance().messages.prefix + "§cYou have been §4temporary §cmuted by §9" + punisher + "§c."));
				pp.sendMessage(new TextComponent(Main.getInstance().messages.prefix + "§cReason: §e" + 
						AUtils.firstLetterCaps(reason)));
				pp.sendMessage(new TextComponent(Main.getInstance().messages.prefix + "§cYour mute expires on: §e" + 
						Main.getInstance().cfgPunish.getString(uuid.toString() + ".tempmute.dateend")));
				pp.sendMessage(new TextComponent(Main.getInstance().messages.prefix + "§fYou may appeal at §a" + 
						Main.getInstance().messages.appeal));
				
			}
			else
			{
				// Mute has expired: clear the flag
				try 
				{
					// Only the value flag is reset, so by, reason and end stay stored. The message
					// that found the mute expired is not cancelled and skips the broadcast format,
					// so it passes on unchanged.
					Main.getInstance().cfgPunish.set(uuid.toString() + ".tempmute.value", false);
					// A failed save is ignored: the in-memory config already holds false, but the
					// file may not.
					ConfigurationProvider.getProvider(YamlConfiguration.class).save(Main.getInstance().cfgPunish, Main.getInstance().punishFile);
				} 
				catch (Exception ex) {}
				
			}
		} else 
		{
			
			// With this option off, unmuted chat is left to the backend server as usual.
			if (Main.getInstance().cfgMessages.getBoolean("enable_bungee_chat_format"))
			{
				// The player must be connected to a server for this lookup to work.
				String serverName = pp.getServer().getInfo().getName();
				
				// Plain chat is cancelled and rebroadcast to the whole proxy, tagged with the sender's
				// server.
				e.setCancelled(true);
				// Hard-coded staff names get the admin chat format
				if (pp.getName().equalsIgnoreCase("StaffMemberOne") || pp.getName().equalsIgnoreCase("StaffMemberTwo"))
				{
					BungeeCord.getInstance().broadcast("§8[§a" + serverName + "§8] " + "§4[Admin] "
								+ "§c" + pp.getName() + "§8: §e" + e.getMessage());
				}else
				{
					// Every other player gets the customer tag, with a grey name and white text.
					BungeeCord.getInstance().broadcast("§8[§a" + serverName + "§8] " + "§3[Customer] "
							+ "§7" + pp.getName() + "§8: §f" + e.getMessage());
				}
				
			}
			
			
			
		}
		
		
		
		
	}
	
}
