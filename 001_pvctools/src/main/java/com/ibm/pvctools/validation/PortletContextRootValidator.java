/*
 * Reports a web project whose context root lacks a leading slash, but only when its web module
 * contains WEB-INF/portlet.xml. Each run first clears this validator's earlier messages, then
 * resolves the project through the helper, which must be a workbench helper for the cast to
 * succeed. At most one message is added, against the project. The file delta is ignored, so every
 * run rechecks the whole project.
 */
package com.ibm.pvctools.validation;

import com.ibm.etools.validate.IWorkbenchHelper;
import com.ibm.etools.validation.IFileDelta;
import com.ibm.etools.validation.IHelper;
import com.ibm.etools.validation.IReporter;
import com.ibm.etools.validation.IValidator;
import com.ibm.etools.validation.Message;
import com.ibm.itp.wt.nature.IBaseWebNature;
import com.ibm.itp.wt.nature.J2EEWebNatureRuntime;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;

public class PortletContextRootValidator implements IValidator
{
	private static final String copyright = "\n\nProduct #5724-C94, #5724-B88, (C) COPYRIGHT Example Corp., 2002.\n"
			+"All Rights Reserved * Licensed Materials - Property of Example Corp.\n"
			+"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
    /**
     * Category string attached to every message this validator reports.
     */
    public static final String PORTLET_CATEGORY = "PortletTools";
		
	/**
	 * PortletContextRootValidator constructor 
	 */
	public PortletContextRootValidator()
	{
		super();

	}
	
	/** (non-Javadoc)
	 * @see IValidator#validate
	 */
	public void validate(IHelper helper, IReporter reporter, IFileDelta[] delta)
	{
		// Remove old messages
        reporter.removeAllMessages( this, null );
		        
    // Check for web module
		IProject project = ((IWorkbenchHelper) helper).getProject();
		// A project without a web nature gives null, and the run then ends having only cleared the
		// old messages.
		IBaseWebNature nature = J2EEWebNatureRuntime.getRuntime(project);
    	
	   	if( nature != null)
	   	{
			// Workspace-relative path built from the web module folder; the context root is
			// checked only if this file exists.
			IPath portletXml = nature.getWebModulePath().append("WEB-INF").append("portlet.xml");
			IWorkspaceRoot workspaceRoot = ResourcesPlugin.getWorkspace().getRoot();
			IResource resource = workspaceRoot.getFile( portletXml );
	   		
			if( resource != null && resource.exists() )
			{
				// Check context root
				IBaseWebNature runtime = J2EEWebNatureRuntime.getRuntime(project);		
				// Example: a context root of "myapp" is reported, while "/myapp" passes; the
				// message carries severity value 2 and the warning message ID.
				String contextRoot = runtime.getContextRoot();		
				if( !contextRoot.startsWith("/") ) {
					reporter.addMessage( this, new Message( PORTLET_CATEGORY , 2, "VALIDATION_WARNING_CONTEXT_ROOT", null, project) );
				}
			}	
		}	

		
	}
	
	/** (non-Javadoc)
	 * @see IValidator#cleanup
	 */
	public void cleanup(IReporter reporter)
	{
		// no action
	}	
}
