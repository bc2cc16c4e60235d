/*
 * Stand-in for Bukkit's org.bukkit.configuration.file.FileConfiguration: top-level keys with their
 * values, and defaults that answer for keys the values lack.
 */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class FileConfiguration {
	protected final Map<String, Object> values = new LinkedHashMap<>();
	protected final Map<String, Object> defaults = new LinkedHashMap<>();
	private final FileConfigurationOptions options = new FileConfigurationOptions();

	public Object get(String path) {
		return values.containsKey(path) ? values.get(path) : defaults.get(path);
	}

	public String getString(String path) {
		Object value = get(path);
		return value != null ? value.toString() : null;
	}

	public int getInt(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public void set(String path, Object value) {
		values.put(path, value);
	}

	public void addDefault(String path, Object value) {
		defaults.put(path, value);
	}

	public void setDefaults(FileConfiguration defaults) {
		this.defaults.putAll(defaults.values);
	}

	public FileConfigurationOptions options() {
		return options;
	}

	/** Writes the values, and the defaults too when options().copyDefaults() is on. */
	public abstract void save(File file) throws IOException;
}
