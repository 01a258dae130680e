// Stand-in for the Eclipse 2.1 workbench class of the same name: the selection of a multi-page editor.
package org.eclipse.ui.part;

import org.eclipse.jface.util.ListenerList;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IEditorPart;

/**
 * The selection of the nested editor shown, if it has a selection provider.
 */
public class MultiPageSelectionProvider implements ISelectionProvider {
	private final ListenerList listeners = new ListenerList();
	private final MultiPageEditorPart multiPageEditor;

	public MultiPageSelectionProvider(MultiPageEditorPart multiPageEditor) {
		this.multiPageEditor = multiPageEditor;
	}

	public void addSelectionChangedListener(ISelectionChangedListener listener) {
		listeners.add(listener);
	}

	/**
	 * Calls each listener directly, so one that throws stops the rest; Eclipse runs each listener
	 * in a SafeRunnable so the others are still told.
	 */
	public void fireSelectionChanged(SelectionChangedEvent event) {
		Object[] list = listeners.getListeners();
		for (int i = 0; i < list.length; i++)
			((ISelectionChangedListener) list[i]).selectionChanged(event);
	}

	public MultiPageEditorPart getMultiPageEditor() {
		return multiPageEditor;
	}

	private ISelectionProvider nested() {
		IEditorPart editor = multiPageEditor.getActiveEditor();
		return (editor == null || editor.getSite() == null) ? null : editor.getSite().getSelectionProvider();
	}

	public ISelection getSelection() {
		ISelectionProvider provider = nested();
		return (provider == null) ? StructuredSelection.EMPTY : provider.getSelection();
	}

	public void removeSelectionChangedListener(ISelectionChangedListener listener) {
		listeners.remove(listener);
	}

	public void setSelection(ISelection selection) {
		ISelectionProvider provider = nested();
		if (provider != null)
			provider.setSelection(selection);
	}
}
