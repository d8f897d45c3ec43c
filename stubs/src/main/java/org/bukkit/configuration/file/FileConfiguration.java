package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for Bukkit 1.12.2's file configuration: a configuration with defaults, saved as YAML
 * in UTF-8.
 */
public class FileConfiguration extends ConfigurationSection {
	private final Map<String, Object> defaults = new LinkedHashMap<String, Object>();

	public void addDefault(String path, Object value) {
		defaults.put(path, value);
	}

	public Options options() {
		return new Options();
	}

	public class Options {
		// Copies each default whose path holds nothing, so a value already there is kept.
		public Options copyDefaults(boolean copy) {
			// This copies at once, so defaults added later are left out. Bukkit only sets a flag
			// and merges defaults whenever it reads keys or saves.
			for (Map.Entry<String, Object> entry : defaults.entrySet()) {
				if (copy && get(entry.getKey()) == null) {
					set(entry.getKey(), entry.getValue());
				}
			}
			return this;
		}
	}

	public void save(File file) throws IOException {
		file.getAbsoluteFile().getParentFile().mkdirs();
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
			new Yaml(options).dump(toMap(), writer);
		}
	}
}
