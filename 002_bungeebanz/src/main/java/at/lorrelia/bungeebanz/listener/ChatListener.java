package at.lorrelia.bungeebanz.listener;

import at.lorrelia.bungeebanz.AUtils;
import at.lorrelia.bungeebanz.Main;
import at.lorrelia.bungeebanz.enums.PunishType;

import java.util.UUID;

import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.ChatEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;
import net.md_5.bungee.event.EventHandler;

/**
 * Blocks chat from muted players and clears temporary mutes once they expire.
 */
public class ChatListener implements Listener {

	@EventHandler
	public void on(ChatEvent e) {
		ProxiedPlayer pp = (ProxiedPlayer) e.getSender();
		UUID uuid = pp.getUniqueId();
		
		long current = System.currentTimeMillis();
		
		// The permanent mute is checked first, so it wins when both flags are set. It has no end
		// time to compare.
		if(Main.getInstance().punishManager.isPunished(uuid, PunishType.MUTE)) {
			e.setCancelled(true);
			// Punishment data is stored under the player's UUID string, e.g. "<uuid>.mute.by".
			String punisher = Main.getInstance().cfgPunish.getString(uuid.toString() + ".mute.by");
			String reason = Main.getInstance().cfgPunish.getString(uuid.toString() + ".mute.reason");
			
			pp.sendMessage(new TextComponent(Main.getInstance().messages.prefix + "§cYou have been §4permanently §cmuted by §9" + punisher + "§c."));
			pp.sendMessage(new TextComponent(Main.getInstance().messages.prefix + "§cReason: §e" + AUtils.firstLetterCaps(reason)));
			pp.sendMessage(new TextComponent(Main.getInstance().messages.prefix + "§fYou may appeal at §a" + Main.getInstance().messages.appeal));
		}
		
		else if(Main.getInstance().punishManager.isPunished(uuid, PunishType.TEMPMUTE)) {
			
			String punisher = Main.getInstance().cfgPunish.getString(uuid.toString() + ".tempmute.by");
			String reason = Main.getInstance().cfgPunish.getString(uuid.toString() + ".tempmute.reason");
			Long end = Main.getInstance().cfgPunish.getLong(uuid.toString() + ".tempmute.end");
			
			// Compares epoch milliseconds. Once the end is reached, a still-flagged mute no longer
			// blocks chat.
			if(current < end) {
				e.setCancelled(true);
			
				pp.sendMessage(new TextComponent(Main.getInstance().messages.prefix + "§cYou have been §4temporary §cmuted by §9" + punisher + "§c."));
				pp.sendMessage(new TextComponent(Main.getInstance().messages.prefix + "§cReason: §e" + AUtils.firstLetterCaps(reason)));
				pp.sendMessage(new TextComponent(Main.getInstance().messages.prefix + "§cYour mute expires on: §e" + Main.getInstance().cfgPunish.getString(uuid.toString() + ".tempmute.dateend")));
				pp.sendMessage(new TextComponent(Main.getInstance().messages.prefix + "§fYou may appeal at §a" + Main.getInstance().messages.appeal));
			
			} else {
				// Expired: clear the flag and save, so later messages skip this branch. A failed
				// save is ignored, and this message still goes through.
				try {
					Main.getInstance().cfgPunish.set(uuid.toString() + ".tempmute.value", false);
					ConfigurationProvider.getProvider(YamlConfiguration.class).save(Main.getInstance().cfgPunish, Main.getInstance().punish);
				} catch(Exception ex) {}
			}
			
		
		}
		
	}
	
}
