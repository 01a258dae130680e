// Stand-in for the Eclipse 2.1 workbench class of the same name: adds an editor's actions to its bars.
package org.eclipse.ui.part;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorActionBarContributor;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;

/**
 * Fills the menu, tool bar and status line once, in init.
 */
public class EditorActionBarContributor implements IEditorActionBarContributor {
	private IActionBars bars;

	public void init(IActionBars bars, IWorkbenchPage page) {
		init(bars);
	}

	public void init(IActionBars value) {
		bars = value;
		contributeToMenu(bars.getMenuManager());
		contributeToToolBar(bars.getToolBarManager());
		contributeToStatusLine(bars.getStatusLineManager());
	}

	public void contributeToMenu(IMenuManager menuManager) {
	}

	public void contributeToStatusLine(IStatusLineManager statusLineManager) {
	}

	public void contributeToToolBar(IToolBarManager toolBarManager) {
	}

	public IActionBars getActionBars() {
		return bars;
	}

	public void setActiveEditor(IEditorPart targetEditor) {
	}
}
