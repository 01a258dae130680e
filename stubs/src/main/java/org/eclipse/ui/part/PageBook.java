// Stand-in for the Eclipse 2.1 workbench class of the same name: a composite showing one child at a time.
package org.eclipse.ui.part;

import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Shows one of its children.
 */
public class PageBook extends Composite {
	private final StackLayout layout = new StackLayout();

	public PageBook(Composite parent, int style) {
		super(parent, style);
		setLayout(layout);
	}

	/**
	 * Brings the child to the top; other children are hidden.
	 */
	public void showPage(Control page) {
		if (page.getParent() != this)
			return;
		layout.topControl = page;
		layout();
	}
}
