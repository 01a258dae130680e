/*
 * WSDL selection page for portlets. It ties the service, proxy and sample projects to the project
 * named on the portlet project page, and it adds a portlet properties block ahead of the inherited
 * WSDL controls. Page status reports the block's error first and otherwise the superclass status.
 * checkWsdlText tests whether the class name derived from a URI typed in the WSDL text field uses
 * only allowed characters.
 */
package com.ibm.pvctools.webservice.wizard;

import com.ibm.etools.webservice.common.StringUtils;
import com.ibm.etools.webservice.consumption.datamodel.common.WebServiceElement;
import com.ibm.etools.webservice.consumption.ui.wizard.WebServiceWSDLSelectionPage;
import com.ibm.pvctools.projects.PortletProjectPage;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

public class WebServicePortletWSDLSelectionPage extends WebServiceWSDLSelectionPage
{
    private static final String copyright =
        "\n\nProduct #5724-C94, #5724-B88, (C) COPYRIGHT Example Vendor Ltd., 2002." +
        "\nAll Rights Reserved * Licensed Materials - Property of Example Vendor" +
        "\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Ltd.\n\n";


	protected PortletProjectPage fMainPage;
	protected PortletPropertiesBlock fPortletBlock;
	private Text wsdlText_;
	/**
	 * Allowed first characters of the derived class name; they are lowercase only, so any
	 * uppercase letter fails.
	 */
	private static final String ValidWsdlFirst = "abcdefghijklmnopqrstuvwxyz$_";
	/**
	 * Allowed characters after the first: the first set plus digits.
	 */
	private static final String ValidWsdlRests = "0123456789abcdefghijklmnopqrstuvwxyz$_";
	
	public WebServicePortletWSDLSelectionPage( PortletProjectPage modelWizardPage)
	{
		super();
		setTitle(WebServicePortletPlugin.getMessage("%WSDL_PAGE_NAME"));
		setDescription(WebServicePortletPlugin.getMessage("%WSDL_PAGE_DESC"));  
		fMainPage = modelWizardPage;
	}
	
	public void internalize()
	{
        WebServiceElement elem = WebServiceElement.getWebServiceElement(getModel());
		// The project is looked up by the name on the portlet project page, and all three projects
		// in the model are set to it.
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(fMainPage.getProjectName());
		elem.setServiceProject(project);
		elem.setProxyProject(project);
		elem.setSampleProject(project);
		// fPortletBlock is only assigned in addControls, so controls must be added before
		// internalize runs.
		fPortletBlock.setDefaultValues(project.getName());
	}

    public void addControls(final Composite composite)
	{
		// The block is created before the superclass controls, so its controls come first among
		// the composite's children.
		final PortletPropertiesBlock block = new PortletPropertiesBlock(this, fMainPage);
		block.createControl(composite);
		
		super.addControls(composite);
		// Assigned only after the superclass controls exist; until then validatePage does nothing.
		fPortletBlock = block;
		PortletPropertiesBlock.setPortletBlock(WebServiceElement.getWebServiceElement(getModel()), block);
		
		Control allControls[] = composite.getChildren();
		// Assumes the superclass adds the WSDL URI selection composite last, with the text field
		// as its second child. Otherwise wsdlText_ stays null and checkWsdlText returns true.
		Control wsdlUriSelect = allControls[allControls.length - 1];
		if (wsdlUriSelect instanceof Composite)
		{
			allControls = ((Composite)wsdlUriSelect).getChildren();
			if (allControls.length > 1 && allControls[1] instanceof Text)
				wsdlText_ = (Text)allControls[1];
		}
	}
	
	// @see WebServiceWSDLSelectionPage
	public void validatePage()
	{
	    // getPageStatus reads fPortletBlock, so validation is skipped until addControls has set
	    // it.
	    if (fPortletBlock != null)
	        validatePageToStatus();
	}
	
	// @see WebServiceWSDLSelectionPage
	protected IStatus getPageStatus()
	{
		// A non-null block error takes precedence over any superclass status.
		String msg = fPortletBlock.getErrorMessage();
		if (msg != null)
			return new org.eclipse.core.runtime.Status(IStatus.ERROR, "com.ibm.etools.webservice.consumption.ui", 0, msg, null);
		else
			return super.getPageStatus();
	}
	
	public boolean checkWsdlText()
	{
		if (wsdlText_ != null)
		{
			String text = wsdlText_.getText().toLowerCase();
			// Text without a colon is not checked further and passes.
			if (text.indexOf(":") >= 0)
			{
				int slashIndex = text.lastIndexOf('/');
				if (slashIndex >= 0)
					text = text.substring(slashIndex + 1, text.length());
				
				int dotIndex = text.lastIndexOf('.');
				if (dotIndex >= 0)
					text = text.substring(0, dotIndex);
				
				String className = StringUtils.URI2ClassName( text );
				for (int i=0; i<className.length(); i++)
				{
					// The first character must be a lowercase letter, $ or _; later ones may also
					// be digits. For instance "9abc" fails at index 0 while "abc9" passes, and an
					// empty name passes.
					String startString = (i == 0) ? ValidWsdlFirst : ValidWsdlRests;
					if (startString.indexOf(className.charAt(i)) < 0)
					{
						return false;
					}
				}
			}
		}
		return true;
	}
}
