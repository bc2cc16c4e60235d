/* Stand-in for Bukkit's org.bukkit.configuration.file.FileConfigurationOptions. */
package org.bukkit.configuration.file;

/**
 * Holds only copyDefaults; Bukkit's class also holds the header settings.
 */
public class FileConfigurationOptions {
	private boolean copyDefaults;

	public boolean copyDefaults() {
		return copyDefaults;
	}

	public FileConfigurationOptions copyDefaults(boolean value) {
		copyDefaults = value;
		return this;
	}
}
