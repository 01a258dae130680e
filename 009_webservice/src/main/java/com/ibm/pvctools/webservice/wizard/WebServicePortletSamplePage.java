/*
 * Sample wizard page that lets the superclass build its controls, then finds four controls by
 * their position in the control tree and registers them with a DisabledControls holder. After each
 * event and each internalize, ensureDisabled is called on the holder once the superclass is done.
 */
package com.ibm.pvctools.webservice.wizard;

import com.ibm.etools.webservice.consumption.ui.wizard.client.WebServiceSamplePage;
import com.ibm.etools.webservice.context.ScenarioContext;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;

public class WebServicePortletSamplePage extends WebServiceSamplePage {

    private static final String copyright = "\n\nProduct #5724-C94, #5724-B88, (C) COPYRIGHT Sample Vendor Company, 2002.\n" +
                                            "All Rights Reserved * Licensed Materials - Property of Sample Vendor\n"+
                                            "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor Company.\n\n";

    public WebServicePortletSamplePage(ScenarioContext sc) {
        super(sc);
    }

    public void addControls(Composite container) {
        super.addControls(container);
        Control[] cs = container.getChildren();
        // With more than four children, cs[0] must be a button and cs[1], cs[2] and cs[4]
        // composites; cs[3] is not checked. If any of these differs, nothing is registered.
        if (cs.length > 4 &&
            cs[0] instanceof Button &&
            cs[1] instanceof Composite &&
            cs[2] instanceof Composite &&
            cs[4] instanceof Composite) {
            Control[] c1 = ((Composite) cs[1]).getChildren();
            Control[] c2 = ((Composite) cs[2]).getChildren();
            Control[] c4 = ((Composite) cs[4]).getChildren();
            // The second child of cs[1] must be a combo, the first child of cs[4] a button and the
            // sixth child of cs[2] a button; all four controls are added only when every check
            // matches, none otherwise.
            if (c1.length > 1 &&
                c1[1] instanceof Combo &&
                    c4.length > 0 &&
                    c4[0] instanceof Button &&
                    c2.length > 5 &&
                    c2[5] instanceof Button) {
                // keep these controls of the sample page disabled
                disableControl.add(cs[0]);
                disableControl.add(c2[5]);
                disableControl.add(c4[0]);
                disableControl.add(c1[1]);
            }
        }
    }

    public void handleEvent(Event e) {
        super.handleEvent(e);
        disableControl.ensureDisabled();
    }

    /**
     * After the superclass internalize, the registered controls get ensureDisabled again.
     */
    public void internalize() {
        super.internalize();
        disableControl.ensureDisabled();
    }
    
    private DisabledControls disableControl = new DisabledControls();
}
