/*
 * Stand-in for Mojang's player-profile web service (GET <base><name>), which can't be reached
 * here. It answers a valid player name (3 to 16 letters, digits or underscores) with
 * {"id":"<uuid without dashes>","name":"<name>"}, the id being the offline-mode UUID that the
 * proxy stand-in gives that name, and any other name with 404.
 */
package stubs;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import com.sun.net.httpserver.HttpServer;

public class ProfileService {
	
	private static final String PATH = "/users/profiles/minecraft/";
	
	/**
	 * Starts the service on a free loopback port.
	 * 
	 * @return its base address, to which a name is added
	 */
	public static String start() throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext(PATH, exchange -> {
			String name = exchange.getRequestURI().getPath().substring(PATH.length());
			if (name.matches("\\w{3,16}")) {
				String id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
				byte[] body = ("{\"id\":\"" + id + "\",\"name\":\"" + name + "\"}").getBytes(StandardCharsets.UTF_8);
				exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, body.length);
				exchange.getResponseBody().write(body);
			} else {
				exchange.sendResponseHeaders(HttpURLConnection.HTTP_NOT_FOUND, -1);
			}
			exchange.close();
		});
		server.start();
		return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + PATH;
	}
	
}
