// Stand-in for an application installed in the application server's configuration: an
// <application name archiveURL> element of the Domain.
package com.ibm.ejs.models.base.config.applicationserver;

import org.w3c.dom.Element;

import com.ibm.ejs.models.base.config.applicationserver.gen.ApplicationRefGen;

/**
 * An installed enterprise application.
 */
public class ApplicationRef implements ApplicationRefGen {
	public static final String TAG = "application";

	private final Element element;

	public ApplicationRef(Element element) {
		this.element = element;
	}

	public Element getElement() {
		return element;
	}

	public String getName() {
		return element.getAttribute("name");
	}

	public String getArchiveURL() {
		return element.hasAttribute("archiveURL") ? element.getAttribute("archiveURL") : null;
	}

	public void setArchiveURL(String url) {
		element.setAttribute("archiveURL", url);
	}
}
