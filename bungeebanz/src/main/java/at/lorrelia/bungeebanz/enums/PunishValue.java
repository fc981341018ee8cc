/*
 * Enum constants naming time units, from minutes up to weeks.
 */
package at.lorrelia.bungeebanz.enums;

public enum PunishValue {

	MINUTES, HOURS, DAYS, WEEKS
	
}
