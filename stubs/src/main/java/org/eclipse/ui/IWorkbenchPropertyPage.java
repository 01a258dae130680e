// Stand-in for the Eclipse 2.1 workbench interface of the same name (org.eclipse.ui.propertyPages).
package org.eclipse.ui;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.preference.IPreferencePage;

/**
 * A property page on an element.
 */
public interface IWorkbenchPropertyPage extends IPreferencePage {
	public void setElement(IAdaptable element);
}
