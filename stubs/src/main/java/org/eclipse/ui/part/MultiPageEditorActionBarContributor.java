// Stand-in for the Eclipse 2.1 workbench class of the same name: the contributor of a multi-page editor.
package org.eclipse.ui.part;

import org.eclipse.ui.IEditorPart;

/**
 * Told of the nested editor of the page shown (null for a page that is a plain control).
 */
public abstract class MultiPageEditorActionBarContributor extends EditorActionBarContributor {
	public void setActiveEditor(IEditorPart part) {
		if (part instanceof MultiPageEditorPart)
			setActivePage(((MultiPageEditorPart) part).getActiveEditor());
	}

	public abstract void setActivePage(IEditorPart activeEditor);
}
