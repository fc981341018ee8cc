/*
 * Stand-in for the BungeeCord proxy, which no registry serves. It is not a proxy: nobody connects.
 * It loads and enables the plug-in jars in ./plugins through the real API's PluginManager, then
 * reads console lines from standard input:
 *   login NAME [PERMISSION ...]  player NAME logs in (LoginEvent) and joins the server "lobby"
 *   chat NAME TEXT               NAME chats (ChatEvent); "/..." runs as NAME's command
 *   anything else                a console command
 * What players are sent and their disconnect screens are printed with their names.
 */
package net.md_5.bungee;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Logger;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyConfig;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.ReconnectHandler;
import net.md_5.bungee.api.Title;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.config.ConfigurationAdapter;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.PendingConnection;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.connection.Server;
import net.md_5.bungee.api.event.ChatEvent;
import net.md_5.bungee.api.event.LoginEvent;
import net.md_5.bungee.api.plugin.PluginManager;
import net.md_5.bungee.api.scheduler.TaskScheduler;

import stubs.ProfileService;

public class BungeeCord extends ProxyServer {
	
	private final Logger logger = Logger.getLogger("BungeeCord");
	private final PluginManager pluginManager = new PluginManager(this);
	private final Map<String, ProxiedPlayer> players = new LinkedHashMap<>();
	private final CommandSender console = (CommandSender) connection("CONSOLE", null, CommandSender.class);
	
	// The one server, "lobby": the same object answers getInfo() and, as that info, getName()
	private final Server server = (Server) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {Server.class, ServerInfo.class}, (proxy, method, args) -> method.getName().equals("getInfo") ? proxy : "lobby");
	
	public static void main(String[] args) throws IOException {
		// The player-profile stand-in, and the setting that points the plug-in's UUIDFetcher at it
		System.setProperty("bungeebanz.profiles", ProfileService.start());
		
		BungeeCord proxy = new BungeeCord();
		ProxyServer.setInstance(proxy);
		proxy.getPluginsFolder().mkdirs();
		proxy.pluginManager.detectPlugins(proxy.getPluginsFolder());
		proxy.pluginManager.loadPlugins();
		proxy.pluginManager.enablePlugins();
		
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null; ) {
			proxy.run(line);
		}
		System.exit(0);
	}
	
	private void run(String line) {
		String[] words = line.split(" ");
		if (words[0].equals("login") && words.length > 1) {
			Set<String> permissions = new HashSet<>(Arrays.asList(words).subList(2, words.length));
			ProxiedPlayer player = (ProxiedPlayer) connection(words[1], permissions, ProxiedPlayer.class);
			pluginManager.callEvent(new LoginEvent((PendingConnection) connection(words[1], permissions, PendingConnection.class), (event, error) -> {
				if (event.isCancelled()) {
					System.out.println(words[1] + " refused: " + text(event.getReason()));
				} else {
					players.put(words[1], player);
					System.out.println(words[1] + " joined lobby");
				}
			}));
		} else if (words[0].equals("chat") && words.length > 2) {
			ProxiedPlayer player = players.get(words[1]);
			String text = line.substring(words[0].length() + words[1].length() + 2);
			if (player == null) {
				System.out.println(words[1] + " is not online");
			} else if (!pluginManager.callEvent(new ChatEvent(player, server, text)).isCancelled() && !(text.startsWith("/") && pluginManager.dispatchCommand(player, text.substring(1)))) {
				System.out.println(words[1] + " to lobby: " + text);
			}
		} else if (!pluginManager.dispatchCommand(console, line)) {
			System.out.println("Unknown command: " + line);
		}
	}
	
	/**
	 * A player, or with permissions null the console, that has every permission: the members that
	 * the plug-in and the API call.
	 */
	private Object connection(String name, Set<String> permissions, Class<?> type) {
		UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
		return Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
			switch (method.getName()) {
				case "getName": case "toString": return name;
				case "getUniqueId": return uuid;
				case "hasPermission": return permissions == null || permissions.contains(args[0]);
				case "getServer": return server;
				case "sendMessage":
					System.out.println(permissions == null ? text(args[0]) : "to " + name + ": " + text(args[0]));
					return null;
				case "disconnect":
					players.remove(name);
					System.out.println(name + " disconnected: " + text(args[0]));
					return null;
				case "hashCode": return System.identityHashCode(proxy);
				case "equals": return proxy == args[0];
				default: throw new UnsupportedOperationException(method.getName());
			}
		});
	}
	
	private static String text(Object message) {
		if (message instanceof BaseComponent[]) message = TextComponent.toPlainText((BaseComponent[]) message);
		if (message instanceof BaseComponent) message = ((BaseComponent) message).toPlainText();
		return ChatColor.stripColor((String) message);
	}
	
	@Override
	public void broadcast(String message) {
		for (ProxiedPlayer player : players.values()) {
			player.sendMessage(message);
		}
		console.sendMessage(message);
	}
	
	/**
	 * Every call on this config answers false, unlike BungeeCord, whose config holds the values
	 * read from its config file.
	 */
	@Override
	public ProxyConfig getConfig() {
		// PluginManager.dispatchCommand asks isLogCommands(): no
		return (ProxyConfig) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {ProxyConfig.class}, (proxy, method, args) -> false);
	}
	
	@Override public Collection<ProxiedPlayer> getPlayers() { return players.values(); }
	@Override public ProxiedPlayer getPlayer(String name) { return players.get(name); }
	@Override public PluginManager getPluginManager() { return pluginManager; }
	@Override public CommandSender getConsole() { return console; }
	@Override public File getPluginsFolder() { return new File("plugins"); }
	@Override public Logger getLogger() { return logger; }
	/**
	 * Always empty, unlike BungeeCord, which takes the disabled commands from its config.
	 */
	@Override public Collection<String> getDisabledCommands() { return Collections.emptySet(); }
	/**
	 * Returns the key itself, unlike BungeeCord, which looks the key up in its message bundle and
	 * formats the arguments into it.
	 */
	@Override public String getTranslation(String name, Object... args) { return name; }
	@Override public String getName() { return "BungeeCord"; }
	@Override public String getVersion() { return "stand-in"; }
	
	// Placeholders: nothing calls these
	@Override public ProxiedPlayer getPlayer(UUID uuid) { return null; }
	@Override public Map<String, ServerInfo> getServers() { return null; }
	@Override public ServerInfo getServerInfo(String name) { return null; }
	@Override public ConfigurationAdapter getConfigurationAdapter() { return null; }
	@Override public void setConfigurationAdapter(ConfigurationAdapter adapter) {}
	@Override public ReconnectHandler getReconnectHandler() { return null; }
	@Override public void setReconnectHandler(ReconnectHandler handler) {}
	@Override public void stop() {}
	@Override public void stop(String reason) {}
	@Override public void registerChannel(String channel) {}
	@Override public void unregisterChannel(String channel) {}
	@Override public Collection<String> getChannels() { return null; }
	@Override public String getGameVersion() { return null; }
	@Override public int getProtocolVersion() { return 0; }
	@Override public ServerInfo constructServerInfo(String name, InetSocketAddress address, String motd, boolean restricted) { return null; }
	@Override public ServerInfo constructServerInfo(String name, SocketAddress address, String motd, boolean restricted) { return null; }
	/**
	 * Null here, unlike BungeeCord, which returns its task scheduler.
	 */
	@Override public TaskScheduler getScheduler() { return null; }
	/**
	 * Fixed at 0, unlike BungeeCord, which counts the players online.
	 */
	@Override public int getOnlineCount() { return 0; }
	/**
	 * Empty here, unlike BungeeCord, which sends the components to the console and to every
	 * player.
	 */
	@Override public void broadcast(BaseComponent... message) {}
	@Override public void broadcast(BaseComponent message) {}
	@Override public Collection<ProxiedPlayer> matchPlayer(String match) { return null; }
	@Override public Title createTitle() { return null; }
	@Override public Unsafe unsafe() { return null; }
	
}
