/*
 * Enum constants naming the categories of misconduct a punishment can cite.
 */
package at.lorrelia.bungeebanz.enums;

public enum PunishReason {

	HACKING, TEAMING, CHAT, RACISM, ADVERTISING, SKIN, SCAM, INSULT, BEHAVIOUR
	
}
