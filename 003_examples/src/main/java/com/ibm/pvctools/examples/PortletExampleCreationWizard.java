/*
 * Extends a web example project wizard so that it creates portlet example projects. It relabels
 * the base creation page, adds extra classpath entries, and sets a banner image and a help
 * context. Before finishing, it prefixes the context root with a slash. Just before the new
 * resource is selected and revealed, it copies a portlet tag library descriptor into the new
 * project's web module, and a failed copy is logged rather than thrown.
 */
package com.ibm.pvctools.examples;

import com.ibm.itp.wt.nature.J2EEWebNatureRuntime;
import com.ibm.iwt.examples.wizards.WebExampleCreationWizard;
import com.ibm.pvctools.portlettools.CommonUtil;
import com.ibm.pvctools.portlettools.ResourceHandler;

import java.io.FileInputStream;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.help.WorkbenchHelp;
import org.eclipse.ui.internal.WorkbenchImages;

/**
 * Portlet Examples.
 */
public class PortletExampleCreationWizard extends WebExampleCreationWizard {

	private static final String copyright =
		"\n\nProduct #5724-C94, #5724-B88, (C) COPYRIGHT Sample Vendor Ltd., 2002." +
		"\nAll Rights Reserved * Licensed Materials - Property of Sample Vendor" +
		"\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor Ltd." +
		"\n\n";
	
	/**
	 * File name of the tag library descriptor, used both as the source name in the plugin
	 * directory and as the target name under WEB-INF/tld.
	 */
	static final String portletTLD = "portlet.tld";
	
	public void addPages() {
		super.addPages();
		// The page is only customized if the superclass created it; the help ID set here is the
		// same one attached in createPageControls.
		if(super.creationBasePage != null)
		{
			super.creationBasePage.setInfoPopID("com.ibm.pvctools.portlettools.portletw0001");
			super.creationBasePage.setTitle(ResourceHandler.getString("Define_the_Portlet_Project_UI_"));
			super.creationBasePage.setDescription(ResourceHandler.getString("Specify_a_name_and_locatio2_UI_"));
		}
	}
	
	protected IClasspathEntry[] computeExtraJavaClasspath() {
		return CommonUtil.getExtraJavaClasspath();
	}
	
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		super.init(workbench, selection);
		setDefaultPageImageDescriptor(getImageDescriptor());
	}
		
	private ImageDescriptor getImageDescriptor() {
		return WorkbenchImages.getImageDescriptorFromPlugin(
			PortletExamplesPlugin.getDefault().getDescriptor(), "icons/full/wizban/newpex_wiz.gif"); //$NON-NLS-1$	
	}

	/**
	 * Copying first means the descriptor already exists in the project when the superclass selects
	 * and reveals the new resource.
	 */
	protected void selectAndReveal(IResource newResource) {		

		// copy the taglib into the new project before finishing the wizard
		copyTaglib();		
		
		super.selectAndReveal(newResource);
	}
		
	protected void copyTaglib()
	{
		// The runtime is looked up for the project named on the base page and supplies its web
		// module path.
		J2EEWebNatureRuntime runtime =  J2EEWebNatureRuntime.getRuntime(super.creationBasePage.getProjectHandle());		

		// get source and destination paths
		IPath sourcePath;
		IPath destPath;
						
		sourcePath = CommonUtil.getWpsPluginDir().append(PortletExampleCreationWizard.portletTLD);
		// For a web module path M, the destination becomes M/WEB-INF/tld/portlet.tld.
		destPath = runtime.getWebModulePath().append("WEB-INF/tld/").append(PortletExampleCreationWizard.portletTLD);
				
		// Any exception, such as a missing source file, is logged as an error with both paths, and
		// the wizard carries on.
		try {
			// copy it
			CommonUtil.createFile(destPath, new java.io.FileInputStream(sourcePath.toString()));			

			} catch (Exception ex) 
			{
				PortletExamplesPlugin.getDefault().getLog().log(new Status(IStatus.ERROR,
					PortletExamplesPlugin.getDefault().getDescriptor().getUniqueIdentifier(), 0,
					"Could not copy " + sourcePath.toString() + " to " + destPath.toString(), ex));
			}		
	}

	public boolean performFinish()
	{
		// A context root like "myapp" becomes "/myapp"; "/myapp" and null are left as they are
		// before the base finish runs.
		String contextRoot = super.creationBasePage.getContextRoot();		
		if(contextRoot != null && !contextRoot.startsWith("/"))
		{
			super.creationBasePage.setContextRoot("/"+contextRoot);
		}
		
		
		return super.performFinish();
	}
	
	public void createPageControls(Composite pageContainer)
	{
		// The base page control exists only after the superclass builds the controls, so the help
		// is attached afterwards.
		super.createPageControls(pageContainer);
		WorkbenchHelp.setHelp(super.creationBasePage.getControl(), "com.ibm.pvctools.portlettools.portletw0001");
		
	}
}
