package com.ibm.pvctools.validation;

import com.ibm.etools.validate.AWorkbenchHelper;
import com.ibm.pvctools.portlettools.ResourceHandler;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;

/**
 * Workbench helper for the context root check. It resolves only IFile objects and supplies an
 * empty target name and portable name.
 */
public class PortletContextRootHelper extends AWorkbenchHelper
{
	private static final String copyright = "\n\nProduct #5724-C94, #5724-B88, (C) COPYRIGHT Example Corp., 2002.\n"
			+"All Rights Reserved * Licensed Materials - Property of Example Corp.\n"
			+"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	/**
	 * Get the IFile for an object
	 * @return IFile
	 */
	public IFile getFile(Object object) {
		if (object instanceof IFile) {
			return (IFile) object;
		}
		// Any other object, including null, gives null.
		return null;
	}
	
	/** 
	 * Get the object name for a target object
	 * Return an empty string as no target marker will be added
	 */
	public String getTargetObjectName(Object object) {
		return "";	
	}
	
	/**
	 * Get the portable name for an object
	 * Return an empty string as name is not used
	 */
	public String getPortableName(IResource resource) {
		return "";	
	}
	
	/**
	 * Get the description for the helper
	 * @param object
	 * Return the validation location name
	 */
	public String getDescription(Object object) {
		// The description is the localized text for VALIDATION_LOCATION_CONTEXT_ROOT.
		return ResourceHandler.getString("VALIDATION_LOCATION_CONTEXT_ROOT");
	}
}
