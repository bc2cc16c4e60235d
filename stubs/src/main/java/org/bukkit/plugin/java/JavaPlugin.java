/*
 * Stand-in for Bukkit's org.bukkit.plugin.java.JavaPlugin. A plug-in is ready from its field
 * initialisers on: it has its name, its data folder plugins/<name>/, the server, and one
 * configuration read from plugins/<name>/config.yml with the jar's own config.yml as defaults.
 */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
	private static final Map<Class<?>, JavaPlugin> PLUGINS = new HashMap<>();
	/** The name of the plug-in the server creates next, set by the server as its loader would. */
	public static String loadingName;

	private final String name = loadingName;
	private final File dataFolder = new File("plugins", name);
	private final File configFile = new File(dataFolder, "config.yml");
	private FileConfiguration config;

	public JavaPlugin() {
		PLUGINS.put(getClass(), this);
	}

	public static <T extends JavaPlugin> T getPlugin(Class<T> clazz) {
		return clazz.cast(PLUGINS.get(clazz));
	}

	@Override
	public String getName() {
		return name;
	}

	public Server getServer() {
		return Bukkit.getServer();
	}

	public File getDataFolder() {
		return dataFolder;
	}

	public PluginCommand getCommand(String name) {
		return getServer().getPluginCommand(name);
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			config = YamlConfiguration.loadConfiguration(configFile);
			try (InputStream defaults = getClass().getClassLoader().getResourceAsStream("config.yml")) {
				if (defaults != null) {
					config.setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(defaults, StandardCharsets.UTF_8)));
				}
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return config;
	}

	/** Copies the jar's config.yml to the data folder when none is there. */
	public void saveDefaultConfig() {
		if (configFile.exists()) {
			return;
		}
		dataFolder.mkdirs();
		try (InputStream defaults = getClass().getClassLoader().getResourceAsStream("config.yml")) {
			Files.copy(defaults, configFile.toPath());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	@Override
	public void onEnable() {
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}
}
