/*
 * Stand-in for a Bukkit server, the host that loads the plug-ins; no real server is rebuilt here.
 *
 *   java -jar stubs/target/server.jar [PermissionsEx] PLUGIN.jar...
 *
 * It loads each plug-in jar (or classes folder) as a server does: reads its plugin.yml, creates
 * its main class with plugins/<name>/ as data folder, binds the commands plugin.yml lists, and
 * calls onEnable(). The word PermissionsEx loads the PermissionsEx stand-in. Then it reads console
 * lines until "stop" or the end of input:
 *   join NAME | op NAME | perm NAME NODE | NAME /command ARGS | /command ARGS | click NAME SLOT
 * (a SLOT the open menu does not have, such as -999, is a click outside the window)
 */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

import ru.tehkode.permissions.bukkit.PermissionsEx;

public class StandInServer extends Server {

	public StandInServer(PrintStream out) {
		super(out);
	}

	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
		for (String arg : args) {
			server.load(arg);
		}
		server.console(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
	}

	public void load(String path) throws Exception {
		if (path.equals("PermissionsEx")) {
			enable("PermissionsEx", PermissionsEx.class, null);
			return;
		}
		URLClassLoader loader = new URLClassLoader(new URL[] {new File(path).toURI().toURL()}, getClass().getClassLoader());
		URL description = loader.findResource("plugin.yml");
		if (description == null) {
			throw new IOException(path + " holds no plugin.yml");
		}
		Map<String, Object> yml;
		try (InputStream in = description.openStream()) {
			yml = new Yaml().load(in);
		}
		enable((String) yml.get("name"), loader.loadClass((String) yml.get("main")), (Map<?, ?>) yml.get("commands"));
	}

	private void enable(String name, Class<?> main, Map<?, ?> listed) throws ReflectiveOperationException {
		out.println("Enabling " + name);
		JavaPlugin.loadingName = name;
		JavaPlugin plugin = (JavaPlugin) main.getDeclaredConstructor().newInstance();
		if (listed != null) {
			for (Object command : listed.keySet()) {
				commands.put(command.toString().toLowerCase(), new PluginCommand(command.toString(), plugin));
			}
		}
		getPluginManager().enablePlugin(plugin);
	}

	/** Runs each line; an error that a line causes is printed, and the next line runs. */
	public void console(BufferedReader in) throws IOException {
		for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
			if (line.trim().isEmpty()) {
				continue;
			}
			try {
				run(line.trim().split(" +"));
			} catch (RuntimeException e) {
				e.printStackTrace(out);
			}
		}
	}

	private void run(String[] words) {
		if (words[0].startsWith("/")) {
			command(getConsoleSender(), words, 0);
		} else if (words.length == 2 && words[0].equals("join")) {
			Player player = player(words[1]);
			player.setOnline(true);
			getPluginManager().callEvent(new PlayerJoinEvent(player));
		} else if (words.length == 2 && words[0].equals("op")) {
			player(words[1]).setOp(true);
		} else if (words.length == 3 && words[0].equals("perm")) {
			player(words[1]).addPermission(words[2]);
		} else if (words.length == 3 && words[0].equals("click")) {
			Player player = online(words[1]);
			if (player != null && player.getOpenInventory() == null) {
				out.println(player.getName() + " has no menu open");
			} else if (player != null) {
				InventoryClickEvent event = new InventoryClickEvent(player, player.getOpenInventory(), Integer.parseInt(words[2]));
				getPluginManager().callEvent(event);
				out.println("click " + player.getName() + " " + words[2] + (event.isCancelled() ? ": cancelled" : ": not cancelled"));
			}
		} else if (words.length >= 2 && words[1].startsWith("/")) {
			Player player = online(words[0]);
			if (player != null) {
				command(player, words, 1);
			}
		} else {
			out.println("Unknown console line: " + String.join(" ", words));
		}
	}

	private Player player(String name) {
		return players.computeIfAbsent(name.toLowerCase(), key -> new Player(name, out));
	}

	private Player online(String name) {
		Player player = getPlayer(name);
		if (player == null) {
			out.println(name + " is not online");
		}
		return player;
	}

	private void command(CommandSender sender, String[] words, int at) {
		String label = words[at].substring(1);
		PluginCommand command = getPluginCommand(label);
		if (command == null) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
			return;
		}
		command.execute(sender, label, Arrays.copyOfRange(words, at + 1, words.length));
	}
}
