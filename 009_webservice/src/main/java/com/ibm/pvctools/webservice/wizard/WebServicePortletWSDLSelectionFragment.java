/*
 * Portlet variant of the WSDL selection fragment. It keeps the model and the portlet project page,
 * creates a portlet WSDL selection page that uses that project page, and supplies the portlet task
 * factory bound to itself.
 */
package com.ibm.pvctools.webservice.wizard;

import com.ibm.etools.webservice.consumption.ui.wizard.TaskWizardPage;
import com.ibm.etools.webservice.consumption.ui.wizard.WebServiceWSDLSelectionFragment;
import com.ibm.etools.webservice.consumption.ui.wizard.WizardTaskFactory;
import com.ibm.etools.webservice.datamodel.Model;
import com.ibm.pvctools.projects.PortletProjectPage;

public class WebServicePortletWSDLSelectionFragment extends WebServiceWSDLSelectionFragment
{
    private static final String copyright =
        "\n\nProduct #5724-C94, #5724-B88, (C) COPYRIGHT Example Vendor Ltd., 2002." +
        "\nAll Rights Reserved * Licensed Materials - Property of Example Vendor" +
        "\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Ltd.\n\n";


	/**
	 * Package-visible so the task factory can read it; it is the same model passed to the
	 * superclass.
	 */
	Model model_;
	private PortletProjectPage mainPage_;
	
    public WebServicePortletWSDLSelectionFragment(Model m, PortletProjectPage modelPage)
    {
      super(m);
      model_ = m;
      mainPage_ = modelPage;
    }

    public Object clone()
    {
    	// The copy shares the same model and project page objects.
    	return new WebServicePortletWSDLSelectionFragment(model_, mainPage_);
    }
    
    public WizardTaskFactory getTaskFactory()
    {
      // A new factory per call, each bound to this fragment.
      return new WebServicePortletWSDLSelectionFragment$1(this);
    }

    public TaskWizardPage createPage()
    {
	    return new WebServicePortletWSDLSelectionPage(mainPage_);
    }
}
