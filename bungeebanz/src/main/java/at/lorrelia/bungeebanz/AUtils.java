package at.lorrelia.bungeebanz;

/**
 * Small text helpers for the chat and screen messages.
 */
public class AUtils {
	
	/**
	 * Turns "HACKING" into "Hacking": the first letter upper case, the rest lower case.
	 */
	public static String firstLetterCaps(String text) {
		return text.substring(0, 1).toUpperCase() + text.substring(1).toLowerCase();
	}
	
}
