// Stand-in for the Eclipse 2.1 workbench interface of the same name.
package org.eclipse.ui;

import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.swt.widgets.Shell;

/**
 * Where a part lives.
 */
public interface IWorkbenchSite {
	public IWorkbenchPage getPage();

	public ISelectionProvider getSelectionProvider();

	public Shell getShell();

	public void setSelectionProvider(ISelectionProvider provider);
}
