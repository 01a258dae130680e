// Stand-in for the host's server tooling interface of the same name.
package com.ibm.etools.server.core;

/**
 * A tree of named values (an XML element with attributes and child elements).
 */
public interface IMemento {
	public IMemento createChild(String type);

	/**
	 * The first child of that type, or null.
	 */
	public IMemento getChild(String type);

	public Boolean getBoolean(String key);

	public Integer getInteger(String key);

	public String getString(String key);

	public void putInteger(String key, int value);

	public void putString(String key, String value);
}
