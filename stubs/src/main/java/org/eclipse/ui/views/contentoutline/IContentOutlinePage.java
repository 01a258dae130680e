// Stand-in for the Eclipse 2.1 workbench interface of the same name: an editor's outline.
package org.eclipse.ui.views.contentoutline;

import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * The outline page an editor gives through getAdapter.
 */
public interface IContentOutlinePage extends ISelectionProvider {
	public void createControl(Composite parent);

	public void dispose();

	public Control getControl();

	public void setFocus();
}
