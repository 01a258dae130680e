// Stand-in for a property of a data source of the application server's configuration.
package com.ibm.ejs.models.base.resources;

/**
 * A name, type, value and description.
 */
public class J2EEResourceProperty {
	private String name;
	private String type;
	private String value;
	private String description;

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public String getValue() {
		return value;
	}

	public String getDescription() {
		return description;
	}
}
