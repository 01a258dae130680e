/*
 * Mappings wizard page that, after the superclass builds its controls, locates one button by its
 * position in the control tree and hands it to a DisabledControls holder. After every event and
 * every internalize, once the superclass has run, ensureDisabled is called on that holder.
 */
package com.ibm.pvctools.webservice.wizard;

import com.ibm.etools.webservice.consumption.ui.wizard.client.WebServiceMappingsPage;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;

public class WebServicePortletMappingsPage extends WebServiceMappingsPage {

    private static final String copyright = "\n\nProduct #5724-C94, #5724-B88, (C) COPYRIGHT Sample Vendor Company, 2002.\n" +
                                            "All Rights Reserved * Licensed Materials - Property of Sample Vendor\n"+
                                            "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor Company.\n\n";

    public void addControls(Composite container) {
        super.addControls(container);
        Control[] comp = container.getChildren();
        // The button is the third child of the container's third child; both the child count and
        // the type are checked at each level, so a different layout from the superclass skips the
        // step instead of throwing.
        if(comp.length > 2 && comp[2] instanceof Composite) {
            Control[] inner = ( (Composite)comp[2]).getChildren();
            if(inner.length > 2 && inner[2] instanceof Button) {
                disableControl.add(inner[2]);
            }
        }
    }

    public void handleEvent(Event e) {
        super.handleEvent(e);
        // Called after the superclass handler, so whatever that handler changes is followed by the
        // holder's ensureDisabled.
        disableControl.ensureDisabled();
    }

    public void internalize() {
        super.internalize();
        disableControl.ensureDisabled();
    }

    private DisabledControls disableControl = new DisabledControls();
}
