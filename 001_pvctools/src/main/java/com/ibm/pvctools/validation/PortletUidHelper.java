package com.ibm.pvctools.validation;

import com.ibm.etools.validate.AWorkbenchHelper;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

/**
 * Workbench helper that maps a file object or a full workspace path string to a file in the
 * current project.
 */
public class PortletUidHelper extends AWorkbenchHelper
{
	private static final String copyright = "\n\nProduct #5724-C94, #5724-B88, (C) COPYRIGHT Example Corp., 2002.\n"
			+"All Rights Reserved * Licensed Materials - Property of Example Corp.\n"
			+"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	/**
	 * Get the IFile for an object
	 * @return IFile
	 */
	public IFile getFile(Object object) 
	{
		if( object != null ) 
		{
			if (object instanceof IFile) 
			{
				return (IFile) object;
			}
			
			if (object instanceof String)
			{
				IProject project = getProject();
				
				if( project != null )
				{				
					// A string is read as a full workspace path. With project /MyWeb, the string
					// /MyWeb/WEB-INF/portlet.xml gives WEB-INF/portlet.xml inside the project.
					IPath path = new Path( (String) object );
					IPath fullPath = project.getFullPath();

					if( fullPath != null && fullPath.isPrefixOf( path ) ) 
					{
						// Located the file inside the project
						return  project.getFile( path.removeFirstSegments( fullPath.segmentCount() ) );		
					}
				}
			}
				
			
		}
		// Null, other object types, a missing project and paths outside the project all give null.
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
	 * Return an empty string as no description is used
	 */
	public String getDescription(Object object) {
		return "";
	}
}
