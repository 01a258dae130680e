// Stand-in for a resource provider of the application server's configuration: a
// <resourceProvider name classpath> element of the Domain.
package com.ibm.ejs.models.base.resources;

import org.w3c.dom.Element;

import com.ibm.ejs.models.base.resources.gen.ResourceProviderRefGen;

/**
 * A JDBC provider.
 */
public class ResourceProviderRef implements ResourceProviderRefGen {
	public static final String TAG = "resourceProvider";

	private final Element element;

	public ResourceProviderRef(Element element) {
		this.element = element;
	}

	public String getName() {
		return element.getAttribute("name");
	}

	public void setClasspath(String classpath) {
		element.setAttribute("classpath", classpath);
	}
}
