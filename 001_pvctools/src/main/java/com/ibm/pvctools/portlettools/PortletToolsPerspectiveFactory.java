package com.ibm.pvctools.portlettools;

import com.ibm.etools.webtools.webperspective.WebToolsPerspectiveFactory;

import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/**
 * Factory to generate the Web & Java environment.
 */

public class PortletToolsPerspectiveFactory extends WebToolsPerspectiveFactory implements IPerspectiveFactory {
	/*
	 * copyright string
	 */
	private static final String copyright =
		"\n\nProduct #5724-C94, #5724-B88, (C) COPYRIGHT Example Software Ltd., 2002, 2003." +
		"\nAll Rights Reserved * Licensed Materials - Property of Example Software Ltd." +
		"\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Software Ltd." +
		"\n\n";

	/*
	 * public constructor
	 */
	public PortletToolsPerspectiveFactory() {
		super();
	}

	/*
	 * define actions for the WebToolsPerspective, @see
	 * com.ibm.etools.webtools.webperspective.WebToolsPerspectiveFactory#defineActions(IPageLayout)
	 */
	public void defineActions(IPageLayout layout) {
		// These shortcuts go straight to the real layout; only the superclass's shortcuts pass
		// through the filter, which drops WebProjectCreation.
		layout.addNewWizardShortcut("PortletProjectCreation");
		layout.addNewWizardShortcut("PortletCreation");
		layout.addNewWizardShortcut("com.ibm.pvctools.wml.new");
		//
		// the wrapper filters out the web project wizard shortcut
		//
		super.defineActions(new WebPageLayoutFilter(layout));
	}
}
