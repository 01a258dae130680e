// Stand-in for a data source of the application server's configuration: a <dataSource name>
// element holding <property> elements.
package com.ibm.ejs.models.base.resources;

import org.w3c.dom.Element;

/**
 * A data source of a resource provider.
 */
public class DataSource {
	public static final String TAG = "dataSource";

	private final Element element;

	public DataSource(Element element) {
		this.element = element;
	}

	public Element getElement() {
		return element;
	}
}
