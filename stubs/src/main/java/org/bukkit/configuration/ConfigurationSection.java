/* Stand-in for the Bukkit API, not the real one. */
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/** One level of a config, read and written by paths whose dots separate the levels. */
public class ConfigurationSection {
	protected final Map<String, Object> map;

	public ConfigurationSection(Map<String, Object> map) {
		this.map = map;
	}

	public Object get(String path) {
		Object value = map;
		for (String key : path.split("\\.")) {
			if (!(value instanceof Map)) {
				return null;
			}
			value = ((Map<?, ?>) value).get(key);
		}
		return value;
	}

	/** Null removes the key and all below it. */
	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		String[] keys = path.split("\\.");
		Map<String, Object> level = map;
		for (int i = 0; i < keys.length - 1; i++) {
			if (!(level.get(keys[i]) instanceof Map)) {
				if (value == null) {
					return;
				}
				level.put(keys[i], new LinkedHashMap<String, Object>());
			}
			level = (Map<String, Object>) level.get(keys[i]);
		}
		String last = keys[keys.length - 1];
		if (value == null) {
			level.remove(last);
		} else {
			level.put(last, value);
		}
	}

	public boolean isSet(String path) {
		return get(path) != null;
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public boolean getBoolean(String path) {
		return get(path) instanceof Boolean value && value;
	}

	public double getDouble(String path) {
		return get(path) instanceof Number value ? value.doubleValue() : 0;
	}

	@SuppressWarnings("unchecked")
	public ConfigurationSection getConfigurationSection(String path) {
		return get(path) instanceof Map<?, ?> value ? new ConfigurationSection((Map<String, Object>) value) : null;
	}

	/** The keys of this level; deep listing is not part of the stand-in, so deep must be false. */
	public Set<String> getKeys(boolean deep) {
		if (deep) {
			throw new UnsupportedOperationException("deep keys");
		}
		return new LinkedHashSet<>(map.keySet());
	}
}
