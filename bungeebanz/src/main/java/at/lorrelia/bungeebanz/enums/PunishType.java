/*
 * Enum constants naming punishment actions, including temporary variants and reversals.
 */
package at.lorrelia.bungeebanz.enums;

public enum PunishType {

	KICK, MUTE, BAN, TEMPBAN, TEMPMUTE, UNMUTE, UNBAN
	
}
