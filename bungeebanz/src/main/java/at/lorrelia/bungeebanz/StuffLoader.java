/*
 * Registers the plugin's seven moderation commands and two event listeners with the proxy's plugin
 * manager, each tied to the plugin instance from Main.getInstance(). Main.onEnable calls load
 * before it reads the YAML files, and that static instance is set in onLoad, so load relies on
 * onLoad having run first.
 */
package at.lorrelia.bungeebanz;

import at.lorrelia.bungeebanz.commands.Command_ban;
import at.lorrelia.bungeebanz.commands.Command_kick;
import at.lorrelia.bungeebanz.commands.Command_mute;
import at.lorrelia.bungeebanz.commands.Command_tempban;
import at.lorrelia.bungeebanz.commands.Command_tempmute;
import at.lorrelia.bungeebanz.commands.Command_unban;
import at.lorrelia.bungeebanz.commands.Command_unmute;
import at.lorrelia.bungeebanz.listener.ChatListener;
import at.lorrelia.bungeebanz.listener.PreLoginListener;

import net.md_5.bungee.BungeeCord;

public class StuffLoader {
    
    /**
     * Each command is built with the name it answers to, so new Command_ban("ban") serves /ban;
     * command code reads Main's messages and punishManager only when it runs, which lets onEnable
     * create them after this call.
     */
    public static void load() {
        // Registering commands and listener
        BungeeCord.getInstance().getPluginManager().registerCommand(Main.getInstance(), new Command_kick("kick"));
        BungeeCord.getInstance().getPluginManager().registerCommand(Main.getInstance(), new Command_ban("ban"));
        BungeeCord.getInstance().getPluginManager().registerCommand(Main.getInstance(), new Command_tempban("tempban"));
        BungeeCord.getInstance().getPluginManager().registerCommand(Main.getInstance(), new Command_unban("unban"));
    	
    	BungeeCord.getInstance().getPluginManager().registerCommand(Main.getInstance(), new Command_mute("mute"));
    	BungeeCord.getInstance().getPluginManager().registerCommand(Main.getInstance(), new Command_tempmute("tempmute"));
    	BungeeCord.getInstance().getPluginManager().registerCommand(Main.getInstance(), new Command_unmute("unmute"));
    	
    	BungeeCord.getInstance().getPluginManager().registerListener(Main.getInstance(), new PreLoginListener());
    	BungeeCord.getInstance().getPluginManager().registerListener(Main.getInstance(), new ChatListener());
    }
    
}
