package at.lorrelia.bungeebanz;

/**
 * Fixed chat strings. Only appeal comes from messages.yml, and it is read once at construction, so
 * a changed file needs a new instance.
 */
public class Messages {
	
	public String prefix, nopermission, notify, appeal, defaultreason;
	
	public Messages() {
		
		prefix = "§c§lBungeeBanz §8» §f";
		notify = "§cNotify §8» §f";
		
		// No permission message
		nopermission = prefix + "§cYou do not have permission to §cexecute this command.";
		
		// The default reason in case you use the kick command without a reason
		defaultreason = "Behaviour";
		
		// Getting your appeal link from the messages.yml located in '/plugins/BungeeBanz/messages.yml'
		appeal = Main.getInstance().cfgMessages.getString("appeal");
	}
	
}
