// Stand-in for the host's web-service data model: the plain element.
package com.ibm.etools.webservice.datamodel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An element keeping its properties and related elements in memory.
 */
public class BasicElement implements Element {
	private String name;
	private final Map properties = new HashMap();
	private final Map relationships = new HashMap();

	public BasicElement(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String value) {
		name = value;
	}

	public Property getProperty(String propertyName) {
		return properties.containsKey(propertyName) ? new Property(properties.get(propertyName)) : null;
	}

	public void setPropertyAsObject(String propertyName, Object value) {
		properties.put(propertyName, value);
	}

	public List getElements(String relationship) {
		List list = (List) relationships.get(relationship);
		if (list == null) {
			list = new ArrayList();
			relationships.put(relationship, list);
		}
		return list;
	}
}
