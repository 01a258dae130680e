// Stand-in for the host's description of a data source property.
package com.ibm.etools.websphere.tools.v4.internal.util;

import com.ibm.ejs.models.base.resources.J2EEResourceProperty;

/**
 * Name, type, value and description of a data source property.
 */
public class ResourcePropertyInfo {
	private final J2EEResourceProperty property;

	public ResourcePropertyInfo(J2EEResourceProperty property) {
		this.property = property;
	}

	public String getName() {
		return property.getName();
	}

	public String getType() {
		return property.getType();
	}

	public String getValue() {
		return property.getValue();
	}

	public String getDescription() {
		return property.getDescription();
	}
}
