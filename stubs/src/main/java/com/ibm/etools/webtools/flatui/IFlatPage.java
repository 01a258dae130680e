// Stand-in for the host's flat UI page interface: a page of a flat multi-page editor.
package com.ibm.etools.webtools.flatui;

import org.eclipse.swt.widgets.Control;

/**
 * A page whose control is one tab of the editor.
 */
public interface IFlatPage {
	public Control getControl();

	/**
	 * The name of the page, the text of its tab.
	 */
	public String getName();

	/**
	 * Gives the focus to the page's first section.
	 */
	public void setSectionFocus();
}
