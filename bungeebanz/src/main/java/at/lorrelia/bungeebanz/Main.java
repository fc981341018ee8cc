package at.lorrelia.bungeebanz;

import at.lorrelia.bungeebanz.manager.PunishManager;

import java.io.File;
import java.io.IOException;

import net.md_5.bungee.BungeeCord;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

/**
 * Plugin entry point. It holds the loaded configs and the shared Messages and PunishManager, which
 * commands reach through getInstance().
 */
public class Main extends Plugin {
	
	// Main class instance
	private static Main main;
	
	// Files containing the config
	public File messagesFile, punishFile;
	
	public Configuration cfgMessages, cfgPunish;
	
	public Messages messages;
	
	public PunishManager punishManager;
	
	public void onLoad() {
		// This is set in onLoad so that getInstance() is non-null before onEnable runs. Before
		// onLoad it returns null.
		main = this;
	}
	
	public static Main getInstance() {
		return main;
	}
	
	/**
	 * Commands are registered first. They read messages and punishManager only when executed, so
	 * both must be assigned before any command can run.
	 */
	public void onEnable() {
		// Load other structures
		StuffLoader.load();
		
		// Setting up '/plugins/BungeeBanz/messages.yml'
		messagesFile = new File(ProxyServer.getInstance().getPluginsFolder() + "/BungeeBanz/messages.yml");
		punishFile = new File(ProxyServer.getInstance().getPluginsFolder() + "/BungeeBanz/punish.yml");
		// Create '/plugins/BungeeBanz' on the first start
		punishFile.getParentFile().mkdirs();
		// Stays empty when messages.yml can't be made or read, so that Messages still finds it
		cfgMessages = new Configuration();
		
		try
		{
			if (!messagesFile.exists()) {
				messagesFile.createNewFile();
			}
			
			// Variable for the Configuration
			cfgMessages = ConfigurationProvider.getProvider(YamlConfiguration.class).load(messagesFile);
			
			// Set the default appeal link
			if (!cfgMessages.contains("appeal")) {
				// The default is written only when the key is missing, so an edited appeal value
				// survives restarts.
				cfgMessages.set("appeal", "http://yourappealsite.com");
			}
			
			// The proxy-wide chat format stays off until it is switched on in the file
			if (!cfgMessages.contains("enable_bungee_chat_format")) {
				cfgMessages.set("enable_bungee_chat_format", false);
			}
			
			// Save the changes to '/plugins/BungeeBanz/messages.yml'
			ConfigurationProvider.getProvider(YamlConfiguration.class).save(cfgMessages, messagesFile);
			
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		
		// Each file has its own try, so an IOException on messages.yml still lets punish.yml load
		// and enabling continue.
		try
		{
			if (!punishFile.exists()) {
				punishFile.createNewFile();
			}
			
			// Variable for the Configuration
			cfgPunish = ConfigurationProvider.getProvider(YamlConfiguration.class).load(punishFile);
			
			// Save the changes to '/plugins/BungeeBanz/punish.yml'
			ConfigurationProvider.getProvider(YamlConfiguration.class).save(cfgPunish, punishFile);
			
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		
		// This must come after messages.yml is loaded, because Messages reads appeal from cfgMessages.
		this.messages = new Messages();
		
		this.punishManager = new PunishManager();
		
		// Enable message
		BungeeCord.getInstance().getConsole().sendMessage("§f[BungeeBanz] Plugin enabled!");
	}
	
}
