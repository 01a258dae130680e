// Stand-in for the Eclipse 2.1 workbench interface of the same name.
package org.eclipse.ui.part;

import org.eclipse.jface.viewers.ISelection;

/**
 * A part that can select and show elements.
 */
public interface ISetSelectionTarget {
	public void selectReveal(ISelection selection);
}
