/*
 * Portlet example wizard whose taglib copy does nothing, so the new project gets no portlet.tld
 * while keeping all other inherited behaviour.
 */
package com.ibm.pvctools.examples;

public class PortletExampleNoTaglib extends PortletExampleCreationWizard {

	private static final String copyright =
		"\n\nProduct #5724-C94, #5724-B88, (C) COPYRIGHT Sample Vendor Ltd., 2002." +
		"\nAll Rights Reserved * Licensed Materials - Property of Sample Vendor" +
		"\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor Ltd." +
		"\n\n";

				
	protected void copyTaglib()
	{
		// no taglib is copied for this example
	}
}
