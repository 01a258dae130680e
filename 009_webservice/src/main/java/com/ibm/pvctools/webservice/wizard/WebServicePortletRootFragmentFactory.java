/*
 * Builds the fragment tree of the portlet web-service client wizard. The root is a sequence of the
 * portlet WSDL selection fragment followed by the Java client proxy part. That part is the
 * bindings part followed by a portlet sample fragment. The bindings part pairs the portlet binding
 * selection fragment with a mappings part guarded by a condition that reads that fragment's page.
 * The mappings part picks one registered binding fragment by the ID of the first binding the page
 * shows. All fragments share the model passed in.
 */
package com.ibm.pvctools.webservice.wizard;

import com.ibm.etools.common.util.Condition;
import com.ibm.etools.webservice.consumption.ui.wizard.BooleanFragment;
import com.ibm.etools.webservice.consumption.ui.wizard.ChoiceFragment;
import com.ibm.etools.webservice.consumption.ui.wizard.Evaluate;
import com.ibm.etools.webservice.consumption.ui.wizard.SequenceFragment;
import com.ibm.etools.webservice.consumption.ui.wizard.WebServiceWizard;
import com.ibm.etools.webservice.consumption.ui.wizard.WebServiceWizardFragment;
import com.ibm.etools.webservice.consumption.ui.wizard.WizardFragment;
import com.ibm.etools.webservice.consumption.ui.wizard.client.WebServiceBindingDescriptor;
import com.ibm.etools.webservice.consumption.ui.wizard.client.WebServiceBindingRegistry;
import com.ibm.etools.webservice.context.ScenarioContext;
import com.ibm.etools.webservice.context.ScenarioDefaults;
import com.ibm.etools.webservice.datamodel.Model;
import com.ibm.etools.webservice.internal.context.PersistentScenarioContext;
import com.ibm.pvctools.projects.PortletProjectPage;

public class WebServicePortletRootFragmentFactory
{
    private static final String copyright =
        "\n\nProduct #5724-C94, #5724-B88, (C) COPYRIGHT Example Vendor Ltd., 2002." +
        "\nAll Rights Reserved * Licensed Materials - Property of Example Vendor" +
        "\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Ltd.\n\n";


    /**
     * The WSDL fragment also receives the portlet project page, which its page later uses to pick
     * the project by name.
     */
    public WizardFragment createClientRoot(WebServiceWizard wiz, PortletProjectPage modelPage)
    {
    
      SequenceFragment wwRoot = new WebServiceWizardFragment(wiz.getModel());
      WizardFragment wsdlSelectionFragment = new WebServicePortletWSDLSelectionFragment(wiz.getModel(), modelPage);
      wwRoot.add( wsdlSelectionFragment );
      WizardFragment javaClientProxyFragment = createJavaClientProxyFragment(wiz.getModel());
      wwRoot.add(javaClientProxyFragment);
      return wwRoot;

    }


  public WizardFragment createJavaClientProxyFragment(Model model)
  {
    SequenceFragment jcpRoot = new SequenceFragment(null, null);
    // Each call makes a fresh scenario context, with sample launching turned off and the default
    // web sample type. It is used only by this call's sample fragment.
    ScenarioContext ctx = new PersistentScenarioContext();
    ctx.setLaunchSampleEnabled(false);
    ctx.setWebSampleTypeID(ScenarioDefaults.getWebSampleDefaultID());
    
    // Bindings come before the sample in the sequence.
    WizardFragment jbFrag = createJavaBindingsFragment(model);
    WizardFragment sampleFrag = new WebServicePortletSampleFragment(model, ctx);

    jcpRoot.add(jbFrag);
    jcpRoot.add(sampleFrag);
    
    return jcpRoot;
  }

    public WizardFragment createJavaBindingsFragment(final Model model)
    {
        WebServicePortletRootFragmentFactory factory = this;
        // Factory object built from this factory and the model, and given to the bindings
        // sequence.
        WebServicePortletRootFragmentFactory$1 factories = new WebServicePortletRootFragmentFactory$1 (this, model);
        
        SequenceFragment bindingsFragment = new SequenceFragment(null, factories);
        
        final WizardFragment bindingSelFragment = new WebServicePortletBindingSelectionFragment(model);
        // The mappings part is built from the same selection fragment, so its choice reads the
        // same page as the condition below.
        WizardFragment bindingChoiceFragment = factory.createMappingsFragment(bindingSelFragment, model);
        BooleanFragment showMappings = new BooleanFragment(bindingChoiceFragment, null,
                new Condition()
                {
                    public boolean evaluate(Object arg0)
                    {
                        // The cast requires the selection fragment's page to be a
                        // WebServicePortletBindingSelectionPage.
                        WebServicePortletBindingSelectionPage page = (WebServicePortletBindingSelectionPage) 
                            bindingSelFragment.getPage();
                        // Condition for the mappings part: true only when the page shows at least
                        // one binding descriptor.
                        WebServiceBindingDescriptor[] bindingDescriptors = page.getBindingDescriptorsToShow();
                        if (bindingDescriptors.length > 0)
                        {
                            return true;
                        }
                        return false;
                    }
                },
                null,null);
        bindingsFragment.add(bindingSelFragment);
        bindingsFragment.add(showMappings);
        
        return bindingsFragment;
    }

    private WizardFragment createMappingsFragment(WizardFragment bindingSelFragment, Model model)
    {
        SequenceFragment mappingsFragment = new SequenceFragment(null, null);
        
        // There is one entry per registered descriptor. bindingIDs[i] and bindingFragments[i] come
        // from the same descriptor, so an ID and its fragment share an index.
        WebServiceBindingRegistry bindingRegistry = WebServiceBindingRegistry.getInstance();
        WebServiceBindingDescriptor[] bindingDescriptors = 
            bindingRegistry.getWebServiceBindingDescriptors();
        String[] bindingIDs = new String[bindingDescriptors.length];
        WizardFragment bindingFragments[] = new WizardFragment[bindingDescriptors.length];
        for (int i = 0; i < bindingDescriptors.length; i++)
        {
            bindingIDs[i] = bindingDescriptors[i].getID();
            // Every registered binding gets a fragment built now, whether or not the page later
            // shows it.
            bindingFragments[i] = bindingDescriptors[i].getWebServiceBinding().createFragment(model);
        }
        
        final WizardFragment bindingFragment = bindingSelFragment;
        Evaluate evaluate = new Evaluate()
        {
            // Returns the ID of the first descriptor the page shows, or null when it shows none.
            // Example: the registry holds bindings A and B and the page shows only B, so B's ID is
            // returned, and it sits beside bindingFragments[1].
            public Object evaluate(Object arg0)
            {
                WebServicePortletBindingSelectionPage page = (WebServicePortletBindingSelectionPage) 
                    bindingFragment.getPage();
                WebServiceBindingDescriptor[] bindingDescriptors = page.getBindingDescriptorsToShow();
                if (bindingDescriptors.length > 0)
                {
                    return bindingDescriptors[0].getID();
                }
                return null;
            }  
        };
        
        ChoiceFragment choiceFragment = new ChoiceFragment(bindingIDs, bindingFragments, evaluate, null, null);
        
        // The portlet mappings fragment comes before the chosen binding fragment.
        mappingsFragment.add(new WebServicePortletMappingsFragment(model));
        mappingsFragment.add(choiceFragment);
        return mappingsFragment;
    }

}
