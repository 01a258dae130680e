// Stand-in for the Eclipse 2.1 workbench's editor site: where an editor lives, with its action bars.
package org.eclipse.ui.internal;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.StatusLineManager;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorActionBarContributor;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IWorkbenchPage;

/**
 * The site of an editor opened by the page.
 */
public class EditorSite implements IEditorSite {
	private final WorkbenchPage page;
	private final IConfigurationElement element;
	private final IEditorActionBarContributor contributor;
	private final Shell shell;
	private final IActionBars actionBars = new ActionBars();
	private ISelectionProvider selectionProvider;

	/**
	 * Menus, tool bar and status line of an editor; they are not shown.
	 */
	static class ActionBars implements IActionBars {
		private final Map handlers = new HashMap();
		private final IMenuManager menu = new MenuManager();
		private final IToolBarManager toolBar = new ToolBarManager();
		private final IStatusLineManager statusLine = new StatusLineManager();

		public IMenuManager getMenuManager() {
			return menu;
		}

		public IStatusLineManager getStatusLineManager() {
			return statusLine;
		}

		public IToolBarManager getToolBarManager() {
			return toolBar;
		}

		public void setGlobalActionHandler(String actionId, IAction handler) {
			// Only records the handler under its id, whereas the workbench hooks it into the
			// global action with that id.
			handlers.put(actionId, handler);
		}

		/**
		 * Does nothing in this stub, whereas the workbench's action bars refresh their menu, tool
		 * bar and status line here.
		 */
		public void updateActionBars() {
		}
	}

	EditorSite(WorkbenchPage page, IConfigurationElement element, IEditorActionBarContributor contributor, Shell shell) {
		this.page = page;
		this.element = element;
		this.contributor = contributor;
		this.shell = shell;
	}

	public IEditorActionBarContributor getActionBarContributor() {
		return contributor;
	}

	public IActionBars getActionBars() {
		return actionBars;
	}

	public String getId() {
		return element.getAttribute("id");
	}

	public IWorkbenchPage getPage() {
		return page;
	}

	public ISelectionProvider getSelectionProvider() {
		return selectionProvider;
	}

	public Shell getShell() {
		return shell;
	}

	public void setSelectionProvider(ISelectionProvider provider) {
		selectionProvider = provider;
	}
}
