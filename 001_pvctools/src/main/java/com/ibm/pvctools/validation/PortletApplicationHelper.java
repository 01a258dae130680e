package com.ibm.pvctools.validation;

import com.ibm.etools.validation.war.workbenchimpl.WarHelper;
import com.ibm.itp.wt.nature.IBaseWebNature;
import com.ibm.itp.wt.nature.J2EEWebNatureRuntime;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;

public class PortletApplicationHelper extends WarHelper
{
	private static final String copyright = "\n\nProduct #5724-C94, #5724-B88, (C) COPYRIGHT Example Corp., 2002.\n"
			+"All Rights Reserved * Licensed Materials - Property of Example Corp.\n"
			+"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	/**
	 * Get the IFile for an object
	 * If the passed object is an IFile it is returned
	 * Otherwise the portlet.xml deployment descriptor is returned
	 * @param object 
	 * @return IFile
	 */
	public IFile getFile( Object object )
	{
		// A file argument is returned as is. Any other object, null included, falls back to the
		// project's portlet.xml, so callers may pass null to get the descriptor.
		if( object instanceof IFile )
		{
			return (IFile) object;
		}
		return getPortletXmlFile( getProject() );
	}	
	
	/**
	 * Get the portlet.xml IFile for an IProject
	 * @param project 
	 * @return IFile
	 */
	public IFile getPortletXmlFile( IProject project )
	{
		IBaseWebNature nature = J2EEWebNatureRuntime.getRuntime(project);
    		   	   	  	
	   	if( nature != null)
	   	{
	   		// The web module path is used as a workspace path, so a module at /MyWeb gives
	   		// /MyWeb/WEB-INF/portlet.xml.
	   		IPath portletXml = nature.getWebModulePath().append("WEB-INF").append("portlet.xml");
	   		IWorkspaceRoot workspaceRoot = ResourcesPlugin.getWorkspace().getRoot();
	   		return workspaceRoot.getFile( portletXml );
	   	}	
	   	
	   	// Null means the project has no web nature.
	   	return null;	
	}	
	
}
