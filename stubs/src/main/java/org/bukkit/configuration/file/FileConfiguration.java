// Stand-in for the Bukkit API's FileConfiguration: a YAML file read and written through snakeyaml, with
// an optional default configuration that missing keys are read from.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.Writer;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration extends ConfigurationSection {

	private final FileConfiguration defaults;

	private FileConfiguration(Map<String, Object> values, FileConfiguration defaults) {
		super(values);
		this.defaults = defaults;
	}

	/**
	 * Reads the file (none: an empty config) with the YAML at defaults, if any, as its defaults.
	 */
	public static FileConfiguration load(File file, URL defaults) throws IOException {
		FileConfiguration defaultConfig = null;
		if (defaults != null) {
			try (InputStream in = defaults.openStream()) {
				defaultConfig = new FileConfiguration(read(new String(in.readAllBytes(), StandardCharsets.UTF_8)), null);
			}
		}
		String text = file.exists() ? Files.readString(file.toPath()) : "";
		return new FileConfiguration(read(text), defaultConfig);
	}

	private static Map<String, Object> read(String yaml) {
		try (Reader reader = new StringReader(yaml)) {
			Object root = new Yaml().load(reader);
			return root instanceof Map ? stringKeys((Map<?, ?>) root) : new LinkedHashMap<String, Object>();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * YAML reads a key such as 10 as a number; the config's keys are all strings.
	 */
	private static Map<String, Object> stringKeys(Map<?, ?> map) {
		Map<String, Object> result = new LinkedHashMap<String, Object>();
		for (Map.Entry<?, ?> e : map.entrySet()) {
			result.put(String.valueOf(e.getKey()), e.getValue() instanceof Map ? stringKeys((Map<?, ?>) e.getValue()) : e.getValue());
		}
		return result;
	}

	public FileConfiguration options() {
		return this;
	}

	/**
	 * With true, every default key that the file lacks is copied into it, so the next save writes it.
	 */
	public FileConfiguration copyDefaults(boolean copy) {
		if (copy && defaults != null) {
			copyMissing(defaults.values, values);
		}
		return this;
	}

	@SuppressWarnings("unchecked")
	private static void copyMissing(Map<String, Object> from, Map<String, Object> to) {
		for (Map.Entry<String, Object> e : from.entrySet()) {
			Object value = to.get(e.getKey());
			if (value == null) {
				to.put(e.getKey(), e.getValue() instanceof Map ? stringKeys((Map<?, ?>) e.getValue()) : e.getValue());
			} else if (value instanceof Map && e.getValue() instanceof Map) {
				copyMissing((Map<String, Object>) e.getValue(), (Map<String, Object>) value);
			}
		}
	}

	/**
	 * A key the file lacks is read from the defaults.
	 */
	@Override
	public Object get(String path) {
		Object value = super.get(path);
		return value == null && defaults != null ? defaults.get(path) : value;
	}

	public void save(File file) throws IOException {
		file.getParentFile().mkdirs();
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer writer = Files.newBufferedWriter(file.toPath())) {
			new Yaml(options).dump(values, writer);
		}
	}
}
