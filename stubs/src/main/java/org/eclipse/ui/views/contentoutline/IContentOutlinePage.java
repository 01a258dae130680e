// Stand-in for the Eclipse 2.1 workbench interface of the same name: an editor's outline.
package org.eclipse.ui.views.contentoutline;

import org.eclipse.jface.viewers.ISelectionProvider;

/**
 * The outline page an editor gives through getAdapter.
 */
public interface IContentOutlinePage extends ISelectionProvider {
}
