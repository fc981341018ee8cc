/*
 * Drives the whole plug-in from outside. Each test starts start.sh as a separate process in its
 * own temporary folder, feeds it console lines, waits for it to end, and then checks the printed
 * text and the punish.yml and messages.yml files left under plugins/BungeeBanz. Tests share no
 * state. Only repeated run calls within one test see the same folder, and the chat-format test
 * relies on that to edit messages.yml between two starts. Expected output is plain text, because
 * the proxy strips colour codes before printing.
 */
package at.lorrelia.bungeebanz;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The plug-in's jobs as a proxy runs them: the README's start command starts the proxy stand-in in
 * a new folder with the built plug-in jar, and the console lines of each test go in through its
 * standard input.
 */
@SuppressWarnings("deprecation")
public class JobsTest {
	
	/**
	 * JUnit creates a new empty folder for each test method and deletes it afterwards, so files
	 * written by one test never reach another.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	
	/**
	 * Runs the console lines in a fresh proxy stand-in and returns what it printed.
	 */
	private String run(String... lines) throws Exception {
		// Output goes to a file rather than a pipe, so nothing has to drain it while the input is
		// still being written. With the error stream merged, stack traces land in the same file.
		File out = new File(folder.getRoot(), "out.txt");
		// The script path is made absolute because directory() moves the child's working directory
		// into the temporary folder, where a relative "../start.sh" would point elsewhere.
		Process proxy = new ProcessBuilder("sh", new File("../start.sh").getAbsolutePath()).directory(folder.getRoot()).redirectErrorStream(true).redirectOutput(out).start();
		// Closing the writer ends the proxy's standard input, so its readLine loop gets null and
		// the process exits. Without the close, waitFor would always run into the timeout.
		try (Writer in = new OutputStreamWriter(proxy.getOutputStream(), StandardCharsets.UTF_8)) {
			// The trailing newline makes the last command a complete line for readLine.
			in.write(String.join("\n", lines) + "\n");
		}
		// A proxy that hangs is killed after 60 seconds. The output up to that point is still
		// returned, so the test fails on missing text instead of blocking.
		if (!proxy.waitFor(60, TimeUnit.SECONDS)) {
			proxy.destroyForcibly();
		}
		return new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
	}
	
	/**
	 * The path is taken relative to the temporary folder, because the proxy ran there and its
	 * plugins folder is the relative "plugins".
	 */
	private Configuration load(String file) throws IOException {
		return ConfigurationProvider.getProvider(YamlConfiguration.class).load(new File(folder.getRoot(), "plugins/BungeeBanz/" + file));
	}
	
	/**
	 * Where punish.yml keeps what a player has: under the proxy's offline-mode UUID of the name.
	 */
	private Configuration punished(String name) throws IOException {
		// The UUID is the version-3 UUID of "OfflinePlayer:" plus the name, the same formula the
		// proxy and the profile service use. A record written through a profile lookup therefore
		// matches the one a login reads.
		return load("punish.yml").getSection(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)).toString());
	}
	
	@Test
	public void startWritesTheDefaultsAndRegistersEveryCommand() throws Exception {
		// The single login holds BungeeBanz.admin. Each bare command is expected to print its
		// syntax line, and the last, "kick", runs as a console command, so all seven commands must
		// be registered.
		String out = run("login Mod BungeeBanz.admin", "chat Mod /ban", "chat Mod /tempban", "chat Mod /unban", "chat Mod /mute", "chat Mod /tempmute", "chat Mod /unmute", "kick");
		
		assertThat(out, containsString("[BungeeBanz] Plugin enabled!"));
		assertEquals("http://yourappealsite.com", load("messages.yml").getString("appeal"));
		assertTrue(load("messages.yml").contains("enable_bungee_chat_format"));
		assertTrue(new File(folder.getRoot(), "plugins/BungeeBanz/punish.yml").isFile());
		for (String command : new String[] {"ban", "tempban", "unban", "mute", "tempmute", "unmute", "kick"}) {
			assertThat(out, containsString("Syntax: /" + command + " <Player>"));
		}
	}
	
	@Test
	public void kickDisconnectsAndNotifiesStaff() throws Exception {
		// Bob holds no permissions. The kick comes from the console, so the kicker's name is
		// CONSOLE. The screen shows the reason as typed, "spam", while the staff notice
		// capitalises it to "Spam".
		String out = run("login Mod BungeeBanz.notify", "login Bob", "kick Bob spam");
		
		assertThat(out, containsString("Bob disconnected: BungeeBanz » \n\nYou have been kicked from the network. \n\nKicked by: CONSOLE\nReason: spam"));
		assertThat(out, containsString("to Mod: Notify » Bob has been kicked by CONSOLE!\nto Mod: Notify » Reason: Spam"));
	}
	
	@Test
	public void banDisconnectsStoresAndNotifies() throws Exception {
		String out = run("login Mod BungeeBanz.command.ban BungeeBanz.notify", "login Bob", "chat Mod /ban Bob hacking");
		
		assertThat(out, containsString("Bob disconnected: BungeeBanz » \n\nYou have been permanently banned from the network."));
		assertThat(out, containsString("to Mod: Notify » Bob has been banned by Mod!\nto Mod: Notify » Reason: Hacking [Permanent]"));
		// The stored reason is capitalised too: "hacking" becomes "Hacking".
		assertTrue(punished("Bob").getBoolean("ban.value"));
		assertEquals("Hacking", punished("Bob").getString("ban.reason"));
		assertEquals("Mod", punished("Bob").getString("ban.by"));
	}
	
	@Test
	public void tempbanStoresItsEnd() throws Exception {
		// "x" is not a number and "years" is not an accepted unit, so each of the first two lines
		// prints the unit list and bans nothing. Only the third line bans.
		String out = run("login Mod BungeeBanz.command.tempban BungeeBanz.notify", "login Bob", "chat Mod /tempban Bob x hours", "chat Mod /tempban Bob 2 years", "chat Mod /tempban Bob 2 hours teaming");
		
		assertThat(out, containsString("to Mod: BungeeBanz » Punish values: [MINUTES, HOURS, DAYS, WEEKS]\nto Mod: BungeeBanz » Punish values: [MINUTES, HOURS, DAYS, WEEKS]\n"));
		assertThat(out, containsString("Bob disconnected: BungeeBanz » \n\nYou have been temporary banned from the network."));
		assertThat(out, containsString("to Mod: Notify » Reason: Teaming [2 Hours]"));
		assertTrue(punished("Bob").getBoolean("tempban.value"));
		// 2 hours is 2 × 3,600,000 = 7,200,000 ms. The 60,000 ms tolerance covers the time between
		// the ban and this check, which the run timeout keeps under a minute.
		assertEquals(System.currentTimeMillis() + 7200000, punished("Bob").getLong("tempban.end"), 60000);
		// The end date is read back from punish.yml, so the test does not depend on its format.
		assertThat(out, containsString("You ban expires: " + punished("Bob").getString("tempban.dateend")));
	}
	
	@Test
	public void unbanClearsBothBansOnce() throws Exception {
		// Bob is banned twice before he ever logs in, so both records come from the profile
		// lookup. One unban must clear both flags, the second must report "not banned", and the
		// final login must then succeed.
		String out = run("login Mod BungeeBanz.admin", "chat Mod /tempban Bob 2 hours", "chat Mod /ban Bob", "chat Mod /unban Bob", "chat Mod /unban Bob", "login Bob");
		
		assertThat(out, containsString("to Mod: Notify » Bob has been unbanned by Mod!\nto Mod: BungeeBanz » The player Bob is not banned."));
		assertFalse(punished("Bob").getBoolean("ban.value"));
		assertFalse(punished("Bob").getBoolean("tempban.value"));
		assertThat(out, containsString("Bob joined lobby"));
	}
	
	@Test
	public void muteTellsThePlayer() throws Exception {
		// Bob is online, so he is told of the mute at once, not only when he next chats.
		String out = run("login Mod BungeeBanz.command.mute BungeeBanz.notify", "login Bob", "chat Mod /mute Bob insult");
		
		assertThat(out, containsString("to Bob: BungeeBanz » You have been permanently muted by Mod.\nto Bob: BungeeBanz » Reason: Insult"));
		assertThat(out, containsString("to Mod: Notify » Bob has been chatbanned by Mod!\nto Mod: Notify » Reason: Insult [Permanent]"));
		assertTrue(punished("Bob").getBoolean("mute.value"));
	}
	
	@Test
	public void tempmuteTellsThePlayerItsExpiry() throws Exception {
		// Only the second line, with the reason "scam", is expected to give a staff notice reading
		// "Scam [3 Days]". The first line, with "spam", leads to the unit list being printed.
		String out = run("login Mod BungeeBanz.command.tempmute BungeeBanz.notify", "login Bob", "chat Mod /tempmute Bob 3 days spam", "chat Mod /tempmute Bob 3 days scam");
		
		assertThat(out, containsString("to Mod: BungeeBanz » Punish values: [MINUTES, HOURS, DAYS, WEEKS]"));
		assertThat(out, containsString("to Bob: BungeeBanz » You have been temporary muted by Mod."));
		assertThat(out, containsString("to Bob: BungeeBanz » Your mute expires on: " + punished("Bob").getString("tempmute.dateend")));
		assertThat(out, containsString("to Mod: Notify » Reason: Scam [3 Days]"));
		// 3 days is 3 × 86,400,000 = 259,200,000 ms after now, within one minute.
		assertEquals(System.currentTimeMillis() + 3 * 86400000L, punished("Bob").getLong("tempmute.end"), 60000);
	}
	
	@Test
	public void unmuteClearsBothMutesAndAPermanentMuteWins() throws Exception {
		// Bob carries both a temp mute and a permanent mute. "first" must be blocked with the
		// permanent text, since ChatListener checks the permanent mute first. With no reason
		// given, the expected reason is Behaviour. One unmute must clear both, so "second" reaches
		// lobby, and the second unmute reports "not muted".
		String out = run("login Mod BungeeBanz.admin", "login Bob", "chat Mod /tempmute Bob 1 days", "chat Mod /mute Bob", "chat Bob first", "chat Mod /unmute Bob", "chat Bob second", "chat Mod /unmute Bob");
		
		assertThat(out, containsString("to Bob: BungeeBanz » You have been permanently muted by Mod.\nto Bob: BungeeBanz » Reason: Behaviour\nto Bob: BungeeBanz » You may appeal at http://yourappealsite.com\nto Mod: Notify » Bob has been unmuted by Mod!"));
		assertThat(out, not(containsString("Bob to lobby: first")));
		assertThat(out, containsString("Bob to lobby: second\nto Mod: BungeeBanz » The player Bob is not muted."));
		assertFalse(punished("Bob").getBoolean("mute.value"));
		assertFalse(punished("Bob").getBoolean("tempmute.value"));
	}
	
	@Test
	public void loginIsRefusedWhileBanned() throws Exception {
		// Alice and Bob are punished while offline. Their later logins are expected to be
		// cancelled, which the proxy prints as "refused".
		String out = run("login Mod BungeeBanz.admin", "chat Mod /ban Alice", "chat Mod /tempban Bob 1 weeks", "login Alice", "login Bob");
		
		assertThat(out, containsString("Alice refused: BungeeBanz » \n\nYou have been permanently banned from the network."));
		assertThat(out, containsString("Bob refused: BungeeBanz » \n\nYou have been temporary banned from the network."));
		assertThat(out, containsString("Your punishment ends on: " + punished("Bob").getString("tempban.dateend")));
	}
	
	@Test
	public void chatIsCancelledWhileMuted() throws Exception {
		// Bob's "/unmute Bob" starts with "/", so ChatListener lets it pass, and the command
		// itself then refuses him.
		String out = run("login Mod BungeeBanz.admin", "login Bob", "chat Mod /tempmute Bob 1 hours", "chat Bob hello", "chat Bob /unmute Bob");
		
		assertThat(out, containsString("to Bob: BungeeBanz » You have been temporary muted by Mod.\nto Bob: BungeeBanz » Reason: Behaviour\nto Bob: BungeeBanz » Your mute expires on: "));
		// A cancelled chat is never printed as sent, and a command handled by the plug-in is not
		// printed either, so no line of Bob's reaches lobby.
		assertThat(out, not(containsString("Bob to lobby")));
		// A muted player's commands still run
		assertThat(out, containsString("to Bob: BungeeBanz » You do not have permission to execute this command."));
	}
	
	@Test
	public void expiredTemporaryPunishmentsAreCleared() throws Exception {
		// With 0 minutes the end time is about now, so by the time Bob logs in and chats it has
		// passed. The login goes through, the first chat after expiry is not cancelled, and both
		// value flags are set to false.
		String out = run("login Mod BungeeBanz.admin", "chat Mod /tempban Bob 0 minutes", "login Bob", "chat Mod /tempmute Bob 0 minutes", "chat Bob hello");
		
		assertThat(out, containsString("Bob joined lobby"));
		assertThat(out, containsString("Bob to lobby: hello"));
		assertFalse(punished("Bob").getBoolean("tempban.value"));
		assertFalse(punished("Bob").getBoolean("tempmute.value"));
	}
	
	@Test
	public void secondPunishmentsAndBadCommandsAreRefused() throws Exception {
		// Mod holds the ban and mute permissions and a lower-case kick permission, and Eve holds
		// none. Bob is offline and found through the profile lookup. "nothing" is not a punish
		// reason, so Carol must end up unbanned. Carol is also offline, which the kick reports.
		String out = run("login Mod BungeeBanz.command.ban BungeeBanz.command.mute bungeebanz.command.kick", "login Eve",
				"chat Mod /ban Bob", "chat Mod /ban Bob", "chat Mod /mute Bob", "chat Mod /mute Bob", "chat Mod /ban Carol nothing",
				"chat Mod /ban Mod", "chat Mod /kick Mod", "chat Mod /kick Carol", "chat Eve /ban Carol", "chat Eve /kick Mod");
		
		assertThat(out, containsString("to Mod: BungeeBanz » The player Bob is already banned."));
		assertThat(out, containsString("to Mod: BungeeBanz » The player Bob is already muted."));
		assertThat(out, containsString("to Mod: BungeeBanz » Punish reasons: [HACKING, TEAMING, CHAT, RACISM, ADVERTISING, SKIN, SCAM, INSULT, BEHAVIOUR]"));
		assertThat(out, containsString("to Mod: BungeeBanz » You can't ban yourself."));
		assertThat(out, containsString("to Mod: BungeeBanz » You can't kick yourself."));
		assertThat(out, containsString("to Mod: BungeeBanz » That player is offline."));
		assertThat(out, containsString("to Eve: BungeeBanz » You do not have permission to execute this command.\nto Eve: BungeeBanz » You do not have permission"));
		assertFalse(punished("Carol").getBoolean("ban.value"));
	}
	
	@Test
	public void chatFormatIsOffByDefaultAndBroadcastsWhenOn() throws Exception {
		// The first start writes messages.yml with the format switched off, so plain chat is
		// forwarded as usual.
		assertThat(run("login Bob", "chat Bob hello"), containsString("Bob to lobby: hello"));
		
		File messages = new File(folder.getRoot(), "plugins/BungeeBanz/messages.yml");
		// The edit is a plain text replace, so it only takes effect if the file holds exactly
		// "enable_bungee_chat_format: false". Otherwise the second run keeps the format off and
		// its assertions fail.
		Files.write(messages.toPath(), new String(Files.readAllBytes(messages.toPath()), StandardCharsets.UTF_8).replace("enable_bungee_chat_format: false", "enable_bungee_chat_format: true").getBytes(StandardCharsets.UTF_8));
		// The second start reuses the folder. Main keeps an existing key, so the edited value
		// survives. StaffMemberOne matches a name ChatListener checks for the admin format.
		String out = run("login StaffMemberOne", "login Bob", "chat Bob hello", "chat StaffMemberOne hi", "chat Bob /list");
		
		// The broadcast reaches every online player in login order, then the console, whose lines
		// carry no "to" prefix.
		assertThat(out, containsString("to StaffMemberOne: [lobby] [Customer] Bob: hello\nto Bob: [lobby] [Customer] Bob: hello\n"));
		assertThat(out, containsString("to Bob: [lobby] [Admin] StaffMemberOne: hi\n"));
		assertThat(out, not(containsString("Bob to lobby: hello")));
		// Lines starting with "/" skip the format. /list is not handled as a command, so the proxy
		// prints it as sent to lobby.
		assertThat(out, containsString("Bob to lobby: /list"));
	}
	
	@Test
	public void punishmentsFallOnTheUuidThatTheProfileServiceGives() throws Exception {
		// Carol is muted while offline, through her UUID from the profile service. "no-such-name!"
		// fails the service's name pattern and gets a 404, so no UUID is found. Carol's blocked
		// chat shows that the looked-up UUID equals the one her login gets.
		String out = run("login Mod BungeeBanz.admin", "chat Mod /mute Carol", "chat Mod /mute no-such-name!", "login Carol", "chat Carol hello");
		
		assertThat(out, containsString("to Mod: BungeeBanz » Could not validate UUID of player no-such-name!."));
		assertThat(out, containsString("to Carol: BungeeBanz » You have been permanently muted by Mod."));
	}
	
}
