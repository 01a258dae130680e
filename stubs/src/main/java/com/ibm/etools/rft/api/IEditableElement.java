// Stand-in for the host's remote file transfer API: an element the user creates and edits in wizards.
package com.ibm.etools.rft.api;

import java.util.List;

/**
 * An element with the wizard pages that edit it.
 */
public interface IEditableElement {
	public String getName();

	public void setName(String name);

	/**
	 * More pages after the common edit page, or null.
	 */
	public List getWizardPages();
}
