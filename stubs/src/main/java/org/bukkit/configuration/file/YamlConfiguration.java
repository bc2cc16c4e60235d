/* Stand-in for Bukkit's org.bukkit.configuration.file.YamlConfiguration: YAML files through SnakeYAML. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

	/** An absent or unreadable file gives an empty configuration; a bad file's error is printed. */
	public static YamlConfiguration loadConfiguration(File file) {
		if (!file.isFile()) {
			return new YamlConfiguration();
		}
		try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
			return loadConfiguration(reader);
		} catch (IOException | RuntimeException e) {
			e.printStackTrace();
			return new YamlConfiguration();
		}
	}

	/**
	 * A malformed document makes SnakeYAML throw out of this method, unlike Bukkit, whose Reader
	 * version logs the error and returns an empty configuration; nested maps stay plain maps here
	 * instead of becoming sections.
	 */
	public static YamlConfiguration loadConfiguration(Reader reader) {
		YamlConfiguration configuration = new YamlConfiguration();
		Map<String, Object> map = new Yaml().load(reader);
		if (map != null) {
			configuration.values.putAll(map);
		}
		return configuration;
	}

	@Override
	public void save(File file) throws IOException {
		Map<String, Object> map = new LinkedHashMap<>();
		if (options().copyDefaults()) {
			map.putAll(defaults);
		}
		map.putAll(values);
		DumperOptions dumper = new DumperOptions();
		dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		file.getAbsoluteFile().getParentFile().mkdirs();
		try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
			new Yaml(dumper).dump(map, writer);
		}
	}
}
