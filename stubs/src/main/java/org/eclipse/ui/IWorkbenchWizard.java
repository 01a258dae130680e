// Stand-in for the Eclipse 2.1 workbench interface of the same name.
package org.eclipse.ui;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizard;

/**
 * A wizard the workbench starts with the current selection.
 */
public interface IWorkbenchWizard extends IWizard {
	public void init(IWorkbench workbench, IStructuredSelection selection);
}
