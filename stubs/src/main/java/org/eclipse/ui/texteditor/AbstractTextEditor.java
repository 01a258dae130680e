// Stand-in for the Eclipse 2.1 workbench class of the same name: the base of text editors.
package org.eclipse.ui.texteditor;

import org.eclipse.core.resources.IMarker;
import org.eclipse.jface.action.IAction;
import org.eclipse.ui.part.EditorPart;

/**
 * A text editor; the stand-in's text editors register no actions.
 */
public abstract class AbstractTextEditor extends EditorPart {
	/**
	 * The action registered under the id, or null.
	 */
	public IAction getAction(String actionID) {
		return null;
	}

	/**
	 * Shows the marker's place; the stand-in's text editors do not move.
	 */
	public void gotoMarker(IMarker marker) {
	}
}
