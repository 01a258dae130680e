// Part of the stand-in of the Eclipse 2.1 debug core: a launch configuration with its attributes
// in memory.
package org.eclipse.debug.core;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A working copy that is also the configuration.
 */
class LaunchConfiguration implements ILaunchConfigurationWorkingCopy {
	private final String name;
	private final Map attributes = new LinkedHashMap();

	LaunchConfiguration(String name) {
		this.name = name;
	}

	/**
	 * A stored value of another type makes the typed getters throw ClassCastException here, where
	 * Eclipse throws CoreException.
	 */
	private Object get(String key, Object defaultValue) {
		Object value = attributes.get(key);
		return (value == null) ? defaultValue : value;
	}

	public String getAttribute(String key, String defaultValue) {
		return (String) get(key, defaultValue);
	}

	public int getAttribute(String key, int defaultValue) {
		return ((Integer) get(key, Integer.valueOf(defaultValue))).intValue();
	}

	public List getAttribute(String key, List defaultValue) {
		return (List) get(key, defaultValue);
	}

	public Map getAttribute(String key, Map defaultValue) {
		return (Map) get(key, defaultValue);
	}

	public void setAttribute(String key, String value) {
		attributes.put(key, value);
	}

	public void setAttribute(String key, int value) {
		attributes.put(key, Integer.valueOf(value));
	}

	public void setAttribute(String key, boolean value) {
		attributes.put(key, Boolean.valueOf(value));
	}

	public void setAttribute(String key, List value) {
		attributes.put(key, value);
	}

	public void setAttribute(String key, Map value) {
		attributes.put(key, value);
	}

	public String toString() {
		return name + " " + attributes;
	}
}
