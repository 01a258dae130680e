// Stand-in for the Eclipse 2.1 workbench class of the same name: an editor whose pages are tabs,
// each a control or a nested editor.
package org.eclipse.ui.part;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorActionBarContributor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IPropertyListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;

/**
 * Pages in a CTabFolder; a nested editor's dirty state is passed on as this editor's.
 */
public abstract class MultiPageEditorPart extends EditorPart {
	private CTabFolder container;
	private final List nestedEditors = new ArrayList();

	protected abstract void createPages();

	/**
	 * Keeps the site and the input.
	 */
	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		// Only keeps the site and the input; Eclipse's init also gives the site a new
		// MultiPageSelectionProvider on this editor, which this stub never does, so the site's
		// selection provider stays whatever the caller set.
		setSite(site);
		setInput(input);
	}

	public final void createPartControl(Composite parent) {
		container = new CTabFolder(parent, SWT.BOTTOM | SWT.FLAT);
		container.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				pageChange(container.indexOf((CTabItem) e.item));
			}
		});
		createPages();
		if (getActivePage() == -1 && getPageCount() > 0)
			setActivePage(0);
	}

	protected Composite getContainer() {
		return container;
	}

	public int addPage(Control control) {
		CTabItem item = new CTabItem(container, SWT.NONE);
		item.setControl(control);
		nestedEditors.add(null);
		return getPageCount() - 1;
	}

	public int addPage(final IEditorPart editor, IEditorInput input) throws PartInitException {
		editor.init(new NestedSite(), input);
		Composite parent = new Composite(container, SWT.NONE);
		parent.setLayout(new FillLayout());
		editor.createPartControl(parent);
		editor.addPropertyListener(new IPropertyListener() {
			public void propertyChanged(Object source, int propId) {
				if (propId == PROP_DIRTY)
					firePropertyChange(PROP_DIRTY);
			}
		});
		int index = addPage(parent);
		nestedEditors.set(index, editor);
		return index;
	}

	protected Control getControl(int pageIndex) {
		return container.getItem(pageIndex).getControl();
	}

	protected IEditorPart getEditor(int pageIndex) {
		return (IEditorPart) nestedEditors.get(pageIndex);
	}

	protected IEditorPart getActiveEditor() {
		int index = getActivePage();
		return (index < 0) ? null : getEditor(index);
	}

	protected int getActivePage() {
		return (container == null) ? -1 : container.getSelectionIndex();
	}

	protected int getPageCount() {
		return (container == null) ? 0 : container.getItemCount();
	}

	protected void setPageText(int pageIndex, String text) {
		container.getItem(pageIndex).setText(text);
	}

	protected void setActivePage(int pageIndex) {
		container.setSelection(pageIndex);
		pageChange(pageIndex);
	}

	/**
	 * Tells the contributor and focuses the page.
	 */
	protected void pageChange(int newPageIndex) {
		IEditorActionBarContributor contributor = getEditorSite().getActionBarContributor();
		if (contributor instanceof MultiPageEditorActionBarContributor)
			((MultiPageEditorActionBarContributor) contributor).setActivePage(getEditor(newPageIndex));
		setFocus();
	}

	public boolean isDirty() {
		for (int i = 0; i < nestedEditors.size(); i++) {
			IEditorPart editor = (IEditorPart) nestedEditors.get(i);
			if (editor != null && editor.isDirty())
				return true;
		}
		return false;
	}

	public void setFocus() {
		IEditorPart editor = getActiveEditor();
		if (editor != null)
			editor.setFocus();
		else if (getActivePage() >= 0 && getControl(getActivePage()) != null)
			getControl(getActivePage()).setFocus();
	}

	public void dispose() {
		for (int i = 0; i < nestedEditors.size(); i++) {
			if (nestedEditors.get(i) != null)
				((IEditorPart) nestedEditors.get(i)).dispose();
		}
		super.dispose();
	}

	/**
	 * The site of a nested editor: this editor's, with a selection provider of its own.
	 */
	private class NestedSite implements IEditorSite {
		private ISelectionProvider selectionProvider;

		public IEditorActionBarContributor getActionBarContributor() {
			return getEditorSite().getActionBarContributor();
		}

		public String getId() {
			return "";
		}

		public IWorkbenchPage getPage() {
			return getEditorSite().getPage();
		}

		public ISelectionProvider getSelectionProvider() {
			return selectionProvider;
		}

		public Shell getShell() {
			return getEditorSite().getShell();
		}

		/**
		 * Only keeps the provider; Eclipse's nested site also listens to it and passes each
		 * selection change on to the multi-page editor's MultiPageSelectionProvider, which this
		 * stub never does.
		 */
		public void setSelectionProvider(ISelectionProvider provider) {
			selectionProvider = provider;
		}
	}
}
