package com.ibm.pvctools.portletapplicationedit.propertiesview;

import org.eclipse.swt.widgets.Composite;

/** Creates the client area inside the given composite. */
public interface CreateClientHandler
{
	/**
	 * This is a callback: the caller chooses when it runs and supplies the parent.
	 */
	public void createClient(Composite parent);
}
