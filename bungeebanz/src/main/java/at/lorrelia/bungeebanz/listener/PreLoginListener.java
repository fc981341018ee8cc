/*
 * Rejects logins from players whose UUID has an active ban, reading the details from the
 * punishment configuration held by Main's singleton. A permanent ban is checked first, and a
 * temporary ban only if there is none. The temporary ban blocks the login only while its stored
 * end time is still ahead. Once that time has passed, its value flag is set false and the
 * configuration is saved to the punishment file.
 */
package at.lorrelia.bungeebanz.listener;

import at.lorrelia.bungeebanz.Main;
import at.lorrelia.bungeebanz.enums.PunishType;

import java.util.UUID;

import net.md_5.bungee.api.event.LoginEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;
import net.md_5.bungee.event.EventHandler;

public class PreLoginListener implements Listener {

	@EventHandler
	public void on(LoginEvent e) {
		UUID uuid = e.getConnection().getUniqueId();
		
		// Read once, so the expiry check below compares against the moment this login was handled.
		long current = System.currentTimeMillis();
		
		if(Main.getInstance().punishManager.isPunished(uuid, PunishType.BAN)) {
			// Cancelling and setting a reason sends the player the message built below instead of
			// letting them join.
			e.setCancelled(true);
			
			// Each detail sits under a key built from the player's UUID string, such as
			// "<uuid>.ban.by".
			String punisher = Main.getInstance().cfgPunish.getString(uuid.toString() + ".ban.by");
			String reason = Main.getInstance().cfgPunish.getString(uuid.toString() + ".ban.reason");
			String date = Main.getInstance().cfgPunish.getString(uuid.toString() + ".ban.date");
			
			e.setCancelReason(Main.getInstance().messages.prefix + "\n"
					+ "\n"
					+ "§cYou have been §4permanently banned §cfrom the network. \n\n"
					+ "§fBanned by: §9" + punisher + "\n"
					+ "§fReason: §e" + reason + "\n\n"
					+ "§fYou have been punished on: §e" + date + " MEZ (D/M/Y) (H/M/S)\n\n"
					+ "§fYou may appeal at §a" + Main.getInstance().messages.appeal);
		}
		
		else if(Main.getInstance().punishManager.isPunished(uuid, PunishType.TEMPBAN)) {
			// The end is compared with System.currentTimeMillis, so it must be stored as epoch
			// milliseconds.
			Long end = Main.getInstance().cfgPunish.getLong(uuid.toString() + ".tempban.end");
			String punisher = Main.getInstance().cfgPunish.getString(uuid.toString() + ".tempban.by");
			String reason = Main.getInstance().cfgPunish.getString(uuid.toString() + ".tempban.reason");
			String date = Main.getInstance().cfgPunish.getString(uuid.toString() + ".tempban.date");
			String dateend = Main.getInstance().cfgPunish.getString(uuid.toString() + ".tempban.dateend");
			
			// The comparison is strict, so with end 1000 and current 1000 the ban counts as
			// expired and the else branch runs.
			if(current < end) {
				e.setCancelled(true);
				e.setCancelReason(Main.getInstance().messages.prefix + "\n"
						+ "\n"
						+ "§cYou have been §4temporary banned §cfrom the network. \n\n"
						+ "§fBanned by: §9" + punisher + "\n"
						+ "§fReason: §e" + reason + "\n\n"
						+ "§fYou have been punished on: §e" + date + " MEZ (D/M/Y) (H/M/S)\n\n"
						+ "§fYour punishment ends on: §e" + dateend + " MEZ (D/M/Y) (H/M/S)\n\n"
						+ "§fYou may appeal at §a" + Main.getInstance().messages.appeal);
			} else {
				try {
					// Marks the expired tempban off in the configuration and writes it to disk.
					// Exceptions are swallowed, so the login goes ahead even if the save fails.
					Main.getInstance().cfgPunish.set(uuid.toString() + ".tempban.value", false);
					ConfigurationProvider.getProvider(YamlConfiguration.class).save(Main.getInstance().cfgPunish, Main.getInstance().punishFile);
				} catch(Exception ex) {}
			}
		}
	}
	
}
