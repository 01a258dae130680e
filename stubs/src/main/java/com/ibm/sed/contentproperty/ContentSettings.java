// Stand-in for the host's content settings: kept as persistent properties of the resource.
package com.ibm.sed.contentproperty;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.QualifiedName;

/**
 * The one content settings store.
 */
public class ContentSettings implements IContentSettings {
	private static final String QUALIFIER = "com.ibm.sed.contentproperty";
	private static final ContentSettings instance = new ContentSettings();

	public static IContentSettings getInstance() {
		return instance;
	}

	public String getProperty(IResource resource, String propertyName) {
		try {
			return resource.getPersistentProperty(new QualifiedName(QUALIFIER, propertyName));
		} catch (CoreException e) {
			return null;
		}
	}

	public void setProperty(IResource resource, String propertyName, String propertyValue) {
		try {
			resource.setPersistentProperty(new QualifiedName(QUALIFIER, propertyName), propertyValue);
		} catch (CoreException e) {
		}
	}
}
