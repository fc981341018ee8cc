package at.lorrelia.bungeebanz.util;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import com.google.gson.JsonParser;

/**
 * Looks a player's UUID up by name at the player-profile web service. Its address is read from the
 * system property <code>bungeebanz.profiles</code>, with Mojang's service as the default.
 */
public class UUIDFetcher {
	
	/**
	 * @param name The name of the player.
	 * @return The player's UUID, or null when the service does not know the name or can't be reached.
	 */
	public static UUID getUUID(String name) {
		try {
			HttpURLConnection con = (HttpURLConnection) new URL(System.getProperty("bungeebanz.profiles", "https://api.mojang.com/users/profiles/minecraft/") + name).openConnection();
			
			if (con.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
			
			// The service answers {"id":"<32 hex digits>","name":"<name>"}, the id without dashes
			String id = JsonParser.parseReader(new InputStreamReader(con.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject().get("id").getAsString();
			
			return UUID.fromString(id.replaceFirst("(\\w{8})(\\w{4})(\\w{4})(\\w{4})(\\w{12})", "$1-$2-$3-$4-$5"));
		} catch (Exception ex) {
			return null;
		}
	}
	
}
