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

public class Main extends Plugin 
{

	private static Main main;
	
	public File messagesFile;
	public File punish;
	
	public Configuration cfgFile;
	public Configuration cfgPunish;
	
	public Messages messages;
	
	public PunishManager punishManager;
	
	@Override
	public void onLoad()
	{
		// Set in onLoad, so getInstance() returns this plugin from loading onward; before that it
		// returns null.
		main = this;
	}
	
	public static Main getInstance()
	{
		return main;
	}
	
	@Override
	public void onEnable()
	{
		StuffLoader.load();
		messagesFile = new File(ProxyServer.getInstance().getPluginsFolder() + "/BungeeBanz/messages.yml");
		punish = new File(ProxyServer.getInstance().getPluginsFolder() + "/BungeeBanz/punish.yml");
		try 
		{
			// On first run the empty file gets default appeal and enable_bungee_chat_format
			// entries and is saved. The load below runs either way, so cfgFile matches the disk.
			if (!messagesFile.exists())
			{
				messagesFile.createNewFile();
				cfgFile = ConfigurationProvider.getProvider(YamlConfiguration.class).load(messagesFile);
				cfgFile.set("appeal",  "http://yourappealsite.com");
				cfgFile.set("enable_bungee_chat_format", false);
				ConfigurationProvider.getProvider(YamlConfiguration.class).save(cfgFile, messagesFile);
			}
			cfgFile = ConfigurationProvider.getProvider(YamlConfiguration.class).load(messagesFile);
		} 
		catch (IOException ex) 
		{
			// The error is only printed and enabling continues, so cfgFile may stay null.
			ex.printStackTrace();
		}
		
		try 
		{
			if (!punish.exists())
			{
				punish.createNewFile();
				cfgPunish = ConfigurationProvider.getProvider(YamlConfiguration.class).load(punish);
				ConfigurationProvider.getProvider(YamlConfiguration.class).save(cfgPunish, punish);
			}
			cfgPunish = ConfigurationProvider.getProvider(YamlConfiguration.class).load(punish);
		} 
		catch (IOException ex) 
		{
			ex.printStackTrace();
		}
		
		messages = new Messages();
		punishManager = new PunishManager();
		
		BungeeCord.getInstance().getConsole().sendMessage("§f[BungeeBanz] Plugin enabled!");
	}

	
	
}
