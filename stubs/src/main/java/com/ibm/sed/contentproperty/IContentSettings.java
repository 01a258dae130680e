// Stand-in for the host's content settings interface: per-file settings such as a JSP's document type.
package com.ibm.sed.contentproperty;

import org.eclipse.core.resources.IResource;

/**
 * Settings kept for a resource.
 */
public interface IContentSettings {
	public String getProperty(IResource resource, String propertyName);

	public void setProperty(IResource resource, String propertyName, String propertyValue);
}
