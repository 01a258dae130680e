// Stand-in for the Eclipse 2.1 workbench class of the same name (org.eclipse.ui.propertyPages).
package org.eclipse.ui.dialogs;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.ui.IWorkbenchPropertyPage;

/**
 * A property page on the element it is opened for.
 */
public abstract class PropertyPage extends PreferencePage implements IWorkbenchPropertyPage {
	private IAdaptable element;

	public IAdaptable getElement() {
		return element;
	}

	public void setElement(IAdaptable value) {
		element = value;
	}
}
