/*
 * Portlet variant of the mappings wizard fragment: it keeps the superclass behaviour and only
 * swaps in WebServicePortletMappingsPage as its page, with clone producing a new fragment over the
 * same Model.
 */
package com.ibm.pvctools.webservice.wizard;

import com.ibm.etools.webservice.consumption.ui.wizard.TaskWizardPage;
import com.ibm.etools.webservice.consumption.ui.wizard.client.WebServiceMappingsFragment;
import com.ibm.etools.webservice.datamodel.Model;

public class WebServicePortletMappingsFragment extends WebServiceMappingsFragment {
    
    private static final String copyright = "\n\nProduct #5724-C94, #5724-B88, (C) COPYRIGHT Sample Vendor Company, 2002.\n" +
                                            "All Rights Reserved * Licensed Materials - Property of Sample Vendor\n"+
                                            "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor Company.\n\n";

    private Model model_;

    public WebServicePortletMappingsFragment(Model model) {
        super( model );
        this.model_ = model;
    }
    
    /**
     * The copy shares the Model reference with the original; nothing else is carried over.
     */
    public Object clone() {
        return new WebServicePortletMappingsFragment(model_);
    }

    public TaskWizardPage createPage() {
        return new WebServicePortletMappingsPage();
    }
}
