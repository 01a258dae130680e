/*
 * Adapts the inherited binding selection page so that its project choice cannot be changed. After
 * the superclass builds its controls, a button and the project combo are found by position and
 * handed to disableControl, which is applied again after every event and on internalize. On
 * internalize the combo is refilled with only the proxy project's name, which the WSDL selection
 * page sets to the portlet project.
 */
package com.ibm.pvctools.webservice.wizard;

import com.ibm.etools.webservice.consumption.datamodel.common.WebServiceElement;
import com.ibm.etools.webservice.consumption.ui.wizard.client.WebServiceBindingSelectionPage;

import org.eclipse.core.resources.IResource;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;

public class WebServicePortletBindingSelectionPage extends WebServiceBindingSelectionPage
{
    private static final String copyright =
        "\n\nProduct #5724-C94, #5724-B88, (C) COPYRIGHT Example Vendor Ltd., 2002." +
        "\nAll Rights Reserved * Licensed Materials - Property of Example Vendor" +
        "\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Ltd.\n\n";


    
    /**
     * Collects the controls found in addControls; it stays empty if the expected layout is not
     * found.
     */
    private DisabledControls disableControl = new DisabledControls();
    private Combo projectCombo_;

    public void addControls(Composite parent)
    {
        super.addControls(parent);
        
        Control[] comps = parent.getChildren();
        // Relies on the superclass layout: more than three children, a Button first, and a
        // Composite third whose second child is the project Combo. Otherwise nothing is disabled
        // and projectCombo_ stays null.
        if(comps.length > 3 && comps[0] instanceof Button && comps[2] instanceof Composite)
        {
            Control[] content = ((Composite)comps[2]).getChildren();
            if(content.length > 1 && content[1] instanceof Combo)
            {
                disableControl.add(comps[0]);
                projectCombo_=(Combo)content[1];
                disableControl.add(projectCombo_);
            }
        }
    }
    public void handleEvent(Event event)
    {
        // Disabling runs after the superclass has handled the event, so the collected controls end
        // each event disabled.
        super.handleEvent(event);
        disableControl.ensureDisabled();
    }
    
    public void internalize()
    {
        super.internalize();
        // Keep the project selection controls disabled.
        disableControl.ensureDisabled();
        // Null when addControls did not find the combo; in that case the list is left as the
        // superclass filled it.
        if (projectCombo_ != null)
        {    
            IResource proxyProject = WebServiceElement
                   .getWebServiceElement(getModel()).getProxyProject();
            // Example: with a proxy project named P, the combo ends with the single item P,
            // selected at index 0.
            projectCombo_.removeAll();
            projectCombo_.add(proxyProject.getName());
            projectCombo_.select(0);
         }        
   }
}
