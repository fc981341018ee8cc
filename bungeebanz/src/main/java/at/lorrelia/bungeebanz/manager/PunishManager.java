package at.lorrelia.bungeebanz.manager;

import at.lorrelia.bungeebanz.AUtils;
import at.lorrelia.bungeebanz.Main;
import at.lorrelia.bungeebanz.enums.PunishReason;
import at.lorrelia.bungeebanz.enums.PunishType;
import at.lorrelia.bungeebanz.enums.PunishValue;
import at.lorrelia.bungeebanz.util.UUIDFetcher;

import java.io.IOException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import net.md_5.bungee.BungeeCord;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

/**
 * The class <code>PunishManager</code> contains methods which
 * define the principal behaviour of all sent penalties to players.
 */
@SuppressWarnings("deprecation")
public class PunishManager {
	
	
	/**
	 * Sends a notify message to the players with the permission
	 * <code>BungeeBanz.notify</code> or <code>BungeeBanz.admin</code>
	 * by getting all online players from BungeeCord. The message is typisized
	 * by an enumeration <code>PunishType</code>.
	 * 
	 * @param staffName The name of the executing player as CommandSender
	 * @param punished The name of the player which has got a penalty
	 * @param reason The reason as String
	 * @param type Which <code>PunishType</code> has to be translated into a message
	 */
	public void notify(CommandSender staffName, String punished, String reason, PunishType type){
		
		// A null type sends nothing, and types not listed in the switch fall to the empty default.
		if(type == null) return;
		
		 // The permission check is made for each online player, so the console never receives
		 // these notices.
		 for(ProxiedPlayer all : BungeeCord.getInstance().getPlayers()){
			 // Either permission alone is enough to receive the notice.
			 if(all.hasPermission("BungeeBanz.notify") || all.hasPermission("BungeeBanz.admin")){
				
				 /** Add a item to the switch clause when creating a new PunishType */
				 switch(type){
				 
				 	case BAN: {
				 		
				 		all.sendMessage(new TextComponent(Main.getInstance().messages.notify + "§9" + punished + " §chas been banned by §9" + staffName.getName() + "§c!"));
						all.sendMessage(new TextComponent(Main.getInstance().messages.notify + "§cReason§7: §9" + AUtils.firstLetterCaps(reason) + " §c[§4Permanent§c]"));
				 		
				 		break;
				 	}
				 	case KICK: {
				 		
				 		all.sendMessage(new TextComponent(Main.getInstance().messages.notify + "§9" + punished + " §chas been kicked by §9" + staffName.getName() + "§c!"));
						all.sendMessage(new TextComponent(Main.getInstance().messages.notify + "§cReason§7: §9" + AUtils.firstLetterCaps(reason)));
				 		
				 		break;
				 	}
				 	case MUTE: {
				 		
				 		all.sendMessage(new TextComponent(Main.getInstance().messages.notify + "§9" + punished + " §chas been chatbanned by §9" + staffName.getName() + "§c!"));
						all.sendMessage(new TextComponent(Main.getInstance().messages.notify + "§cReason§7: §9" + AUtils.firstLetterCaps(reason) + " §c[§4Permanent§c]"));
				 		
				 		break;
				 	}
				 	
				 	default: {
				 		
				 		break;
				 	}
				 }
			 }
		 }
	}
	
	/**
	 * Sends a notify message to the players with the permission
	 * <code>BungeeBanz.notify</code> or <code>BungeeBanz.admin</code>
	 * by getting all online players from BungeeCord. The message is typisized
	 * by an enumeration <code>PunishType</code>. The main difference to the normal
	 * <code>notify(...)</code> method is that the temporary penalty is also sent to the
	 * players.
	 * 
	 * @param staffName The name of the executing player as CommandSender
	 * @param punished The name of the player which has got a penalty
	 * @param reason The reason as String
	 * @param type Which <code>PunishType</code> has to be translated into a message
	 * @param duration Duration of the punishValue
	 * @param value Enumeration which typisizes the value of the penalty
	 */
	public void notifyTime(CommandSender staffName, String punished, String reason, PunishType type, int duration, PunishValue value){
		
		if(type == null) return;
		
		for(ProxiedPlayer all : BungeeCord.getInstance().getPlayers()){
			
			if(all.hasPermission("BungeeBanz.notify") || all.hasPermission("BungeeBanz.admin")){
				
				/** Add a item to the switch clause when creating a new PunishType */
				switch(type){
				
					case TEMPBAN: {
						
						all.sendMessage(new TextComponent(Main.getInstance().messages.notify + "§9" + punished + " §chas been banned by §9" + staffName.getName() + "§c!"));
						// The duration is shown with the name of the unit constant.
						all.sendMessage(new TextComponent(Main.getInstance().messages.notify + "§cReason§7: §9" + AUtils.firstLetterCaps(reason) + " §c[§4" + duration + " " + AUtils.firstLetterCaps(value.name().toUpperCase()) + "§c]"));
				 		
				 		break;
					}
					
					case TEMPMUTE: {
						
						all.sendMessage(new TextComponent(Main.getInstance().messages.notify + "§9" + punished + " §chas been chatbanned by §9" + staffName.getName() + "§c!"));
						all.sendMessage(new TextComponent(Main.getInstance().messages.notify + "§cReason§7: §9" + AUtils.firstLetterCaps(reason) + " §c[§4" + duration + " " + AUtils.firstLetterCaps(value.name().toUpperCase()) + "§c]"));
				 		
				 		break;
					}
					
					default: {
						
						break;
					}
				}
			}
		}
	}
	
	/**
	 * Sends a notify message to the players with the permission
	 * <code>BungeeBanz.notify</code> or <code>BungeeBanz.admin</code>
	 * by getting all online players from BungeeCord. The message is typisized
	 * by an enumeration <code>PunishType</code>. The main difference to the normal
	 * <code>notify(...)</code> method is that no reasons and values of punishment
	 * are sent to the players.
	 * 
	 * @param staffName The name of the executing player as CommandSender
	 * @param unPunished The name of the player whose penalty has been lifted
	 * @param type Which <code>PunishType</code> has to be translated into a message
	 */
	public void notify(CommandSender staffName, String unPunished, PunishType type){
		
		// This overload only sends messages for UNBAN and UNMUTE.
		if(type == null) return;
		
		for(ProxiedPlayer all : BungeeCord.getInstance().getPlayers()){
			
			if(all.hasPermission("BungeeBanz.notify") || all.hasPermission("BungeeBanz.admin")){
				
				/** Add a item to the switch clause when creating a new PunishType */
				switch(type){
				
					case UNBAN: {
						
						all.sendMessage(new TextComponent(Main.getInstance().messages.notify + "§9" + unPunished + " §chas been unbanned by §9" + staffName.getName() + "§c!"));
				 		
				 		break;
					}
					
					case UNMUTE: {
						
						all.sendMessage(new TextComponent(Main.getInstance().messages.notify + "§9" + unPunished + " §chas been unmuted by §9" + staffName.getName() + "§c!"));
				 		
				 		break;
					}
					
					default: {
						
						break;
					}
				}
			}
		}
	}
	
	/**
	 * Gets all reasons of <code>PunishReason</code> and
	 * sends it to a <code>CommandSender</code> in a one line format.
	 * 
	 * @param cs The command sender.
	 */
	public void sendPunishReasons(CommandSender cs){
		
		// The list prints in the form "[A, B, C]" using the constant names, all on one line.
		List<PunishReason> enumValues = Arrays.asList(PunishReason.values());
		
		cs.sendMessage(Main.getInstance().messages.prefix + "§cPunish reasons§7: §e" + enumValues);
	}
	
	/**
	 * Gets all values of <code>PunishValue</code> and
	 * sends it to a <code>CommandSender</code> in a one line format.
	 * 
	 * @param cs The command sender.
	 */
	public void sendPunishValues(CommandSender cs){
		
		List<PunishValue> enumValues = Arrays.asList(PunishValue.values());
		
		cs.sendMessage(Main.getInstance().messages.prefix + "§cPunish values§7: §e" + enumValues);
	}
	
	/**
	 * Checks if a UUID of a player has got a specific punishment
	 * from the type <code>PunishType</code> or not.
	 * 
	 * @param uuid The UUID of the player.
	 * @param type The specific type of <code>PunishType</code>.
	 * @return Returns a boolean value according to its punishment.
	 */
	public boolean isPunished(UUID uuid, PunishType type){
		
		// A null type counts as not punished.
		if(type == null) return false;
		
		/** Add a item to the switch clause when creating a new PunishType */
		switch(type){
		
		case BAN: {
			
			// A missing key reads as false, so a player without an entry counts as not punished.
			// Only the flag is checked; the stored end time is not compared here.
			if(Main.getInstance().cfgPunish.getBoolean(uuid.toString() + ".ban.value")) return true;
			else return false;
		}
		
		case MUTE: {
			if(Main.getInstance().cfgPunish.getBoolean(uuid.toString() + ".mute.value")) return true;
			else return false;
		}
		
		case TEMPBAN: {
			if(Main.getInstance().cfgPunish.getBoolean(uuid.toString() + ".tempban.value")) return true;
			else return false;
		}
		
		case TEMPMUTE: {
			if(Main.getInstance().cfgPunish.getBoolean(uuid.toString() + ".tempmute.value")) return true;
			else return false;
		}
		
		// Types without a stored flag, such as UNBAN, are never reported as punished.
		default: {
			return false;
		}
		}
	}
	
	/**
	 * Kicks a specific player from the server, sends the kick message and
	 * sends a notify to the staff players.
	 * 
	 * @param cs The command sender.
	 * @param target The player which has to be kicked.
	 * @param reason The extended reason as String.
	 */
	public void kickPlayer(CommandSender cs, ProxiedPlayer target, String reason){
		
		// A null target means the name did not match an online player.
		if(target == null){
			
			cs.sendMessage(new TextComponent(Main.getInstance().messages.prefix + "§cThat player is offline."));
			
		} else if(target == cs){
			
			cs.sendMessage(new TextComponent(Main.getInstance().messages.prefix + "§cYou can't kick yourself."));
		
		} else {
			
			// The player is disconnected before staff are notified. The reason is shown exactly as
			// given.
			target.disconnect(Main.getInstance().messages.prefix + "\n" + "\n" + "§cYou have been kicked from the network." + " \n\n" + "§fKicked by: §9" + cs.getName() + "\n" + "§fReason: §e" + reason);
			
			notify(cs, target.getName(), reason, PunishType.KICK);
		}
	}
	
	/**
	 * Calculates a temporary punishment and marks a player as temporary banned
	 * or muted in the punishment configuration file. It closes the
	 * connection from the player to the network, it sends him a temporary ban message
	 * or mutes the player.
	 * 
	 * @param cs The command sender.
	 * @param playerName The name of the player.
	 * @param reason The reason of the punishment.
	 * @param type The type of the punishment.
	 * @param duration The duration of the punishment.
	 * @param time The time unit as String.
	 */
	public void punishTime(CommandSender cs, String playerName, PunishReason reason, PunishType type, int duration, String time){
		
		/** Define UUID as specific object for player punish managing */
		UUID uuid = UUIDFetcher.getUUID(playerName);
		
		/** Define date as specific object for player temporary ban managing */
		Date currentDate = new Date(System.currentTimeMillis());
		// A two-digit year and a 24-hour clock, for example 05.03.24 17:42:09. A new formatter is
		// made on each call because SimpleDateFormat instances are not thread-safe.
		SimpleDateFormat format = new SimpleDateFormat("dd.MM.yy HH:mm:ss");
		
		// The lookup runs before the type is checked. An unknown name stops here with a message,
		// while a null type later returns silently.
		if(uuid == null){
			
			cs.sendMessage(Main.getInstance().messages.prefix + "§cCould not validate UUID of player §e" + playerName + "§c.");
			
			return;
		}
		
		// The result is null when the player is offline. The punishment is still stored and staff
		// are still notified, but the player gets no message.
		ProxiedPlayer target = BungeeCord.getInstance().getPlayer(playerName);
		
		// A null type returns without any message to the sender.
		if(type == null) return;
		
		/** Add a item to the switch clause when creating a new PunishType */
		switch(type){
		
		case TEMPBAN: {
			
			// A temporary ban is refused if either a permanent or a temporary ban flag is set.
			if(isPunished(uuid, PunishType.BAN) || isPunished(uuid, PunishType.TEMPBAN)){
				
				cs.sendMessage(Main.getInstance().messages.prefix + "§cThe player §e" + playerName + " §cis already banned.");
				
				return;
			}
			
			Date banEnd = null;
			long banEndMillis = 0;
			
			// Enum.valueOf accepts only an exact constant name after upper-casing, so "minutes"
			// and "MINUTES" both work. Any other text throws IllegalArgumentException before
			// anything is stored. The else branch below is reached only by a PunishValue constant
			// other than these four.
			Enum<PunishValue> value = Enum.valueOf(PunishValue.class, time.toUpperCase());
			
			if(value == PunishValue.MINUTES){
				
				// The L suffix makes the product a long, so a large int duration cannot overflow
				// it. For example, 90 minutes is 60000 * 90 = 5,400,000 ms. The clock is read
				// separately for banEnd and banEndMillis, so "dateend" and "end" can differ by a
				// few milliseconds.
				banEnd = new Date(System.currentTimeMillis() + (60000L * duration));
				banEndMillis = System.currentTimeMillis() + (60000L * duration);
			}
			
			else if(value == PunishValue.HOURS){
				
				// One hour is 3,600,000 ms, so 5 hours adds 18,000,000 ms.
				banEnd = new Date(System.currentTimeMillis() + (3600000L * duration));
				banEndMillis = System.currentTimeMillis() + (3600000L * duration);
			}
			
			else if(value == PunishValue.DAYS){
				
				// One day is 86,400,000 ms (24 * 60 * 60 * 1000), so 3 days adds 259,200,000 ms.
				banEnd = new Date(System.currentTimeMillis() + (86400000L * duration));
				banEndMillis = System.currentTimeMillis() + (86400000L * duration);
			}
			
			else if(value == PunishValue.WEEKS){
				
				// One week is 604,800,000 ms, so 2 weeks adds 1,209,600,000 ms.
				banEnd = new Date(System.currentTimeMillis() + (604800000L * duration));
				banEndMillis = System.currentTimeMillis() + (604800000L * duration);
			}
			
			else {
				
				List<PunishValue> enumValues = Arrays.asList(PunishValue.values());
				
				cs.sendMessage(Main.getInstance().messages.prefix + "§cValues§7: §e" + enumValues);
				
				return;
			}
			
			try {
				
				// isPunished reads only the ".value" flag. "end" holds the expiry as epoch
				// milliseconds, and "dateend" holds the same moment as readable text.
				Main.getInstance().cfgPunish.set(uuid.toString() + ".tempban.value", true);
				Main.getInstance().cfgPunish.set(uuid.toString() + ".tempban.end", banEndMillis);
				Main.getInstance().cfgPunish.set(uuid.toString() + ".tempban.by", cs.getName());
				Main.getInstance().cfgPunish.set(uuid.toString() + ".tempban.reason", AUtils.firstLetterCaps(reason.name().toUpperCase()));
				Main.getInstance().cfgPunish.set(uuid.toString() + ".tempban.date", format.format(currentDate));
				Main.getInstance().cfgPunish.set(uuid.toString() + ".tempban.dateend", format.format(banEnd));
				// The counter is read before it is written, so every temporary ban adds one to the
				// stored total. A missing key reads as 0, so the first ban stores 1.
				Main.getInstance().cfgPunish.set(uuid.toString() + ".tempban.amount", Main.getInstance().cfgPunish.getInt(uuid.toString() + ".tempban.amount") + 1);
				
				// The whole punish configuration is written to the file in one call. If saving
				// fails, nothing is reported and the kick and notify below still run.
				ConfigurationProvider.getProvider(YamlConfiguration.class).save(Main.getInstance().cfgPunish, Main.getInstance().punishFile);
				
			} catch (IOException e) {}
			
			// An offline player cannot be disconnected; the ban takes effect through the stored
			// flag.
			if(target != null){
				
				// The expiry shown to the player is read back from cfgPunish, so it depends on the
				// set calls above having run first.
				target.disconnect(Main.getInstance().messages.prefix + "\n" + "\n" + "§cYou have been §4temporary banned §cfrom the network." + " \n\n" + "§fBanned by: §9" + cs.getName() + "\n" + "§fReason: §e" + AUtils.firstLetterCaps(reason.name().toUpperCase()) + "\n\n" + "§fYou ban expires: §e" + Main.getInstance().cfgPunish.getString(uuid.toString() + ".tempban.dateend") + "\n\n" + "§fYou may appeal at §a" + Main.getInstance().messages.appeal);
			}
			
			/** Notify all staff players of the sent punishment */
			notifyTime(cs, playerName, reason.name().toUpperCase(), PunishType.TEMPBAN, duration, Enum.valueOf(PunishValue.class, time.toUpperCase()));
			
			break;
		} 
		
		case TEMPMUTE: {
			
			// A temporary mute is refused if either a permanent or a temporary mute is active.
			if(isPunished(uuid, PunishType.MUTE) || isPunished(uuid, PunishType.TEMPMUTE)){
				
				cs.sendMessage(Main.getInstance().messages.prefix + "§cThe player §e" + playerName + " §cis already muted.");
				
				return;
			}
			
			Date muteEnd = null;
			long muteEndMillis = 0;
			
			Enum<PunishValue> value = Enum.valueOf(PunishValue.class, time.toUpperCase());
			
			if(value == PunishValue.MINUTES){
				
				muteEnd = new Date(System.currentTimeMillis() + (60000L * duration));
				muteEndMillis = System.currentTimeMillis() + (60000L * duration);
			}
			
			else if(value == PunishValue.HOURS){
				
				muteEnd = new Date(System.currentTimeMillis() + (3600000L * duration));
				muteEndMillis = System.currentTimeMillis() + (3600000L * duration);
			}
			
			else if(value == PunishValue.DAYS){
				
				muteEnd = new Date(System.currentTimeMillis() + (86400000L * duration));
				muteEndMillis = System.currentTimeMillis() + (86400000L * duration);
			}
			
			else if(value == PunishValue.WEEKS){
				
				muteEnd = new Date(System.currentTimeMillis() + (604800000L * duration));
				muteEndMillis = System.currentTimeMillis() + (604800000L * duration);
			}
			
			else {
				
				List<PunishValue> enumValues = Arrays.asList(PunishValue.values());
				
				cs.sendMessage(Main.getInstance().messages.prefix + "§cValues§7: §e" + enumValues);
				
				return;
			}
			
			try {
				
				Main.getInstance().cfgPunish.set(uuid.toString() + ".tempmute.value", true);
				Main.getInstance().cfgPunish.set(uuid.toString() + ".tempmute.end", muteEndMillis);
				Main.getInstance().cfgPunish.set(uuid.toString() + ".tempmute.by", cs.getName());
				Main.getInstance().cfgPunish.set(uuid.toString() + ".tempmute.reason", AUtils.firstLetterCaps(reason.name().toUpperCase()));
				Main.getInstance().cfgPunish.set(uuid.toString() + ".tempmute.date", format.format(currentDate));
				Main.getInstance().cfgPunish.set(uuid.toString() + ".tempmute.dateend", format.format(muteEnd));
				Main.getInstance().cfgPunish.set(uuid.toString() + ".tempmute.amount", Main.getInstance().cfgPunish.getInt(uuid.toString() + ".tempmute.amount") + 1);
				
				ConfigurationProvider.getProvider(YamlConfiguration.class).save(Main.getInstance().cfgPunish, Main.getInstance().punishFile);
				
			} catch (IOException e) {}
			
			if(target != null){
				
				// A mute does not disconnect the player. The player is only told of it, and only
				// while online.
				target.sendMessage(new TextComponent(Main.getInstance().messages.prefix + "§cYou have been §4temporary §cmuted by §9" + cs.getName() + "§c."));
				target.sendMessage(new TextComponent(Main.getInstance().messages.prefix + "§cReason: §e" + AUtils.firstLetterCaps(reason.name().toUpperCase())));
				target.sendMessage(new TextComponent(Main.getInstance().messages.prefix + "§cYour mute expires on: §e" + Main.getInstance().cfgPunish.getString(uuid.toString() + ".tempmute.dateend")));
				target.sendMessage(new TextComponent(Main.getInstance().messages.prefix + "§fYou may appeal at §a" + Main.getInstance().messages.appeal));
			}
			
			/** Notify all staff players of the sent punishment */
			notifyTime(cs, playerName, reason.name().toUpperCase(), PunishType.TEMPMUTE, duration, Enum.valueOf(PunishValue.class, time.toUpperCase()));
			
			break;
		}
		
		// Types other than TEMPBAN and TEMPMUTE store and send nothing.
		default: {
			
			break;
		}
		}
	}
	
	/**
	 * Punishes a player (ban, mute) by writing it into the punishment configuration file.
	 * Punishing a player with the ban type does also kick him from the network.
	 * This method also sends a notify message to all staff players.
	 * 
	 * @param cs The command sender.
	 * @param playerName The name of the player which has to be punished.
	 * @param reason The reason of the punishment typisized by an enumeration <code>PunishReason</code>.
	 * @param type The type of the punishment typisized by an enumeration <code>PunishType</code>.
	 */
	public void punish(CommandSender cs, String playerName, PunishReason reason, PunishType type){
		
		/** Define UUID as specific object for player punish managing */
		UUID uuid = UUIDFetcher.getUUID(playerName);
		
		/** Define date as specific object for player punish managing */
		Date currentDate = new Date(System.currentTimeMillis());
		SimpleDateFormat format = new SimpleDateFormat("dd.MM.yy HH:mm:ss");
		
		if(uuid == null){
			
			cs.sendMessage(Main.getInstance().messages.prefix + "§cCould not validate UUID of player §e" + playerName + "§c.");
			
			return;
		}
		
		ProxiedPlayer target = BungeeCord.getInstance().getPlayer(playerName);
		
		if(type == null) return;
		
		/** Add a item to the switch clause when creating a new PunishType */
		switch(type){
			
			case BAN: {
				
				/** Check if player is already banned */
				if(isPunished(uuid, PunishType.BAN)){
					
					cs.sendMessage(Main.getInstance().messages.prefix + "§cThe player §e" + playerName + " §cis already banned.");
					
					return;
				}
				
				try {
					
					Main.getInstance().cfgPunish.set(uuid.toString() + ".ban.value", true);
					// An end of -1 marks the punishment as permanent, unlike the epoch
					// milliseconds stored for temporary ones.
					Main.getInstance().cfgPunish.set(uuid.toString() + ".ban.end", -1);
					Main.getInstance().cfgPunish.set(uuid.toString() + ".ban.by", cs.getName());
					Main.getInstance().cfgPunish.set(uuid.toString() + ".ban.reason", AUtils.firstLetterCaps(reason.name().toUpperCase()));
					Main.getInstance().cfgPunish.set(uuid.toString() + ".ban.date", format.format(currentDate));
					Main.getInstance().cfgPunish.set(uuid.toString() + ".ban.amount", Main.getInstance().cfgPunish.getInt(uuid.toString() + ".ban.amount") + 1);
					
					ConfigurationProvider.getProvider(YamlConfiguration.class).save(Main.getInstance().cfgPunish, Main.getInstance().punishFile);
					
				} catch (Exception e) {}
				
				if(target != null){
					
					target.disconnect(Main.getInstance().messages.prefix + "\n" + "\n" + "§cYou have been §4permanently banned §cfrom the network." + " \n\n" + "§fBanned by: §9" + cs.getName() + "\n" + "§fReason: §e" + AUtils.firstLetterCaps(reason.name().toUpperCase()) + "\n\n" + "§fYou may appeal at §a" + Main.getInstance().messages.appeal);
				}
				
				/** Notify all staff players of the sent punishment */
				notify(cs, playerName, reason.name().toUpperCase(), PunishType.BAN);
				
				break;
			}
			
			case MUTE: {
				
				/** Check if player is already muted */
				if(isPunished(uuid, PunishType.MUTE)){
					
					cs.sendMessage(Main.getInstance().messages.prefix + "§cThe player §e" + playerName + " §cis already muted.");
					
					return;
				}
				
				try {
					
					Main.getInstance().cfgPunish.set(uuid.toString() + ".mute.value", true);
					Main.getInstance().cfgPunish.set(uuid.toString() + ".mute.end", -1);
					Main.getInstance().cfgPunish.set(uuid.toString() + ".mute.by", cs.getName());
					Main.getInstance().cfgPunish.set(uuid.toString() + ".mute.reason", AUtils.firstLetterCaps(reason.name().toUpperCase()));
					Main.getInstance().cfgPunish.set(uuid.toString() + ".mute.date", format.format(currentDate));
					Main.getInstance().cfgPunish.set(uuid.toString() + ".mute.amount", Main.getInstance().cfgPunish.getInt(uuid.toString() + ".mute.amount") + 1);
					
					ConfigurationProvider.getProvider(YamlConfiguration.class).save(Main.getInstance().cfgPunish, Main.getInstance().punishFile);
					
				} catch (Exception e) {}
				
				if(target != null){
					
					target.sendMessage(new TextComponent(Main.getInstance().messages.prefix + "§cYou have been §4permanently §cmuted by §9" + cs.getName() + "§c."));
					target.sendMessage(new TextComponent(Main.getInstance().messages.prefix + "§cReason: §e" + AUtils.firstLetterCaps(reason.name().toUpperCase())));
					target.sendMessage(new TextComponent(Main.getInstance().messages.prefix + "§fYou may appeal at §a" + Main.getInstance().messages.appeal));
				}
				
				/** Notify all staff players of the sent punishment */
				notify(cs, playerName, reason.name().toUpperCase(), PunishType.MUTE);
				
				break;
			}
			
			// Only BAN and MUTE are handled here; temporary types go through punishTime.
			default: {
				
				break;
			}
		}
	}
	
	/**
	 * Unpunishes a player (ban, mute) by resetting the punishments in the
	 * punishment configuration file.
	 * This method also sends a notify message to all staff players.
	 * 
	 * @param cs The command sender.
	 * @param playerName The name of the player which has to be unpunished.
	 * @param type The type of the unpunishment typisized by an enumeration <code>PunishType</code>.
	 */
	public void unPunish(CommandSender cs, String playerName, PunishType type){
		
		/** Define UUID as specific object for player punish managing */
		UUID uuid = UUIDFetcher.getUUID(playerName);
		
		if(uuid == null){
			
			cs.sendMessage(Main.getInstance().messages.prefix + "§cCould not validate UUID of player §e" + playerName + "§c.");
			
			return;
		}
		
		if(type == null) return;
		
		/** Add a item to the switch clause when creating a new PunishType */
		switch(type){
		
			case UNBAN: {
				
				/** Check if player is not banned */
				if(!(isPunished(uuid, PunishType.BAN)) && !(isPunished(uuid, PunishType.TEMPBAN))){
					
					cs.sendMessage(Main.getInstance().messages.prefix + "§cThe player §e" + playerName + " §cis not banned.");
					
					return;
				}
				
				try {
					
					// Both the permanent and the temporary flag are cleared, whichever one was
					// set. "by", "reason" and "amount" stay in the file, so "amount" keeps
					// counting across later punishments. If the first save throws, the tempban
					// flag below is not cleared.
					Main.getInstance().cfgPunish.set(uuid.toString() + ".ban.value", false);
					
					ConfigurationProvider.getProvider(YamlConfiguration.class).save(Main.getInstance().cfgPunish, Main.getInstance().punishFile);
					
					/** Unban also temporary ban */
					Main.getInstance().cfgPunish.set(uuid.toString() + ".tempban.value", false);
					
					ConfigurationProvider.getProvider(YamlConfiguration.class).save(Main.getInstance().cfgPunish, Main.getInstance().punishFile);
					
				} catch (Exception e) {}
				
				/** Notify all staff players of the sent unpunishment */
				notify(cs, playerName, PunishType.UNBAN);
				
				break;
			}
			
			case UNMUTE: {
				
				/** Check if player is not muted */
				if(!(isPunished(uuid, PunishType.MUTE)) && !(isPunished(uuid, PunishType.TEMPMUTE))){
					
					cs.sendMessage(Main.getInstance().messages.prefix + "§cThe player §e" + playerName + " §cis not muted.");
					
					return;
				}
				
				try {
					
					// Both mute flags are cleared just as in UNBAN. If the first save throws, the
					// tempmute flag below stays set.
					Main.getInstance().cfgPunish.set(uuid.toString() + ".mute.value", false);
					
					ConfigurationProvider.getProvider(YamlConfiguration.class).save(Main.getInstance().cfgPunish, Main.getInstance().punishFile);
					
					/** Unmute also temporary mute */
					Main.getInstance().cfgPunish.set(uuid.toString() + ".tempmute.value", false);
					
					ConfigurationProvider.getProvider(YamlConfiguration.class).save(Main.getInstance().cfgPunish, Main.getInstance().punishFile);
					
				} catch (Exception e) {}
				
				/** Notify all staff players of the sent unpunishment */
				notify(cs, playerName, PunishType.UNMUTE);
				
				break;
			}
			
			// Only UNBAN and UNMUTE lift punishments; other types do nothing.
			default: {
				
				break;
			}
		}
	}
}
