// Stand-in for the Eclipse 2.1 workbench interface of the same name (org.eclipse.ui.preferencePages).
package org.eclipse.ui;

import org.eclipse.jface.preference.IPreferencePage;

/**
 * A preference page of the workbench.
 */
public interface IWorkbenchPreferencePage extends IPreferencePage {
	public void init(IWorkbench workbench);
}
