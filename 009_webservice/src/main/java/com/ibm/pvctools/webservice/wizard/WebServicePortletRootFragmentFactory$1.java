package com.ibm.pvctools.webservice.wizard;

import com.ibm.etools.webservice.consumption.ui.wizard.NullWizardTaskFactory;
import com.ibm.etools.webservice.datamodel.Model;

/**
 * Task factory of the bindings sequence built by
 * {@link WebServicePortletRootFragmentFactory#createJavaBindingsFragment(Model)}. The sequence adds
 * no tasks of its own: the binding selection fragment and the mappings bring theirs.
 */
class WebServicePortletRootFragmentFactory$1 extends NullWizardTaskFactory
{
    WebServicePortletRootFragmentFactory$1(WebServicePortletRootFragmentFactory _factory, Model _model)
    {
    }
}
