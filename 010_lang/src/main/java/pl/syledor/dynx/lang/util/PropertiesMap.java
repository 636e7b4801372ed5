/*
 * Wraps a string-to-string map and adds typed getters and setters that store every value as text,
 * so booleans, numbers and enum constants round-trip through their string forms. Reads and writes
 * go straight through to the wrapped map, which stays the only storage. The default-taking getters
 * fall back only when the key is absent or mapped to null. Text that is present but cannot be
 * parsed still throws from the parsing method.
 */
package pl.syledor.dynx.lang.util;

import java.util.AbstractMap;
import java.util.Map;
import java.util.Set;

public class PropertiesMap extends AbstractMap<String, String> implements Map<String, String> {
	private Map<String, String> decoratedMap;
	
	
	public PropertiesMap(Map<String, String> map) {
		this.decoratedMap = map;
	}

	/**
	 * AbstractMap derives get, containsKey, size, remove and iteration from this set, so they all
	 * act on the wrapped map.
	 */
	@Override
	public Set<Entry<String, String>> entrySet() {
		return decoratedMap.entrySet();
	}
	
	/**
	 * Needed because AbstractMap's own put throws UnsupportedOperationException.
	 */
	@Override
	public String put(String key, String value) {
		return decoratedMap.put(key, value);
	}
	
	public boolean getBoolean(String name) {
		// Boolean.parseBoolean gives true only for "true" in any letter case, and false for
		// anything else, including a missing key.
		return Boolean.parseBoolean(decoratedMap.get(name));
	}
	
	public boolean getBoolean(String name, boolean defaultVal) {
		if(decoratedMap.get(name) == null)
			return defaultVal;
		return getBoolean(name);
	}
	
	public void setBoolean(String name, boolean value) {
		decoratedMap.put(name, Boolean.toString(value));
	}
	
	public double getDouble(String name) {
		return Double.valueOf(decoratedMap.get(name));
	}
	
	public double getDouble(String name, double defaultVal) {
		if(decoratedMap.get(name) == null)
			return defaultVal;
		return getDouble(name);
	}
	
	public void setDouble(String name, double value) {
		decoratedMap.put(name, Double.toString(value));
	}
	
	public long getLong(String name) {
		return Long.parseLong(decoratedMap.get(name));
	}
	
	public long getLong(String name, long defaultVal) {
		if(decoratedMap.get(name) == null)
			return defaultVal;
		return getLong(name);
	}
	
	public void setLong(String name, long value) {
		decoratedMap.put(name, Long.toString(value));
	}
	
	public int getInt(String name) {
		return Integer.parseInt(decoratedMap.get(name));
	}
	
	public int getInt(String name, int defaultVal) {
		if(decoratedMap.get(name) == null)
			return defaultVal;
		return getInt(name);
	}
	
	public Integer getInteger(String name) {
		return Integer.parseInt(decoratedMap.get(name));
	}
	
	public Integer getInteger(String name, Integer defaultVal) {
		if(decoratedMap.get(name) == null)
			return defaultVal;
		return getInt(name);
	}
	
	public void setInt(String name, int value) {
		decoratedMap.put(name, Integer.toString(value));
	}
	
	public String getString(String name) {
		return decoratedMap.get(name);
	}
	
	public String getString(String name, String defaultVal) {
		if(decoratedMap.get(name) == null)
			return defaultVal;
		return getString(name);
	}
	
	public void setString(String name, String value) {
		// Null removes the key, so a later getter with a default returns that default.
		if(value == null)
			decoratedMap.remove(name);
		else
			decoratedMap.put(name, value);
	}
	
	public <T extends Enum<T>> T getEnumeration(String name, Class<T> enumType) {
		// Enum.valueOf matches the constant's declared name exactly and throws
		// IllegalArgumentException for unknown text.
		String enumValue = decoratedMap.get(name);
		
		if(enumValue == null)	
			return null;
		else
			return Enum.valueOf(enumType, enumValue);
	}
	
	public <T extends Enum<T>> T getEnumeration(String name, Class<T> enumType, T defaultValue) {
		T enumValue = getEnumeration(name, enumType);
		
		if(enumValue == null)
			return defaultValue;
		else
			return enumValue;
	}
	
	public <T extends Enum<T>> void setEnumeration(String name, T value) {
		// Null removes the key. Otherwise the value is stored via toString, which for an enum
		// without an override is the constant name that getEnumeration reads back.
		if(value == null)
			decoratedMap.remove(name);
		else
			decoratedMap.put(name, value.toString());
	}
}
