package com.ibm.pvctools.portletapplicationedit;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.part.MultiPageEditorPart;
import org.eclipse.ui.part.MultiPageSelectionProvider;

/**
 * Selection provider that keeps the last selection while the source page is not visible.
 */
public class PortletApplicationMultiEditSelectionProvider extends MultiPageSelectionProvider{

	/**
	 * Starts empty so getSelection does not return null before the first selection is recorded.
	 */
	protected ISelection fLastSelection = StructuredSelection.EMPTY;

	public PortletApplicationMultiEditSelectionProvider(MultiPageEditorPart multiPageEditor) {
		super(multiPageEditor);
	}

	public ISelection getLastSelection() {
		return fLastSelection;
	}

	/**
	 * Overriden to do the default if the source page is visible, otherwise return the last selection
	 * @return the given edit page selection context
	 */
	public ISelection getSelection() {
		// While the portlet page is active, the selection comes from fLastSelection, not a nested
		// editor.
		if (((PortletApplicationMultiEdit) getMultiPageEditor()).isSourcePageVisible())
			return super.getSelection();
		else
			return fLastSelection;
	}

	/**
	 * Overriden to do the default if the source page is visible, otherwise record the last selection
	 * and notify listeners
	 * @param selection
	 *            the new selection
	 */
	public void setSelection(ISelection selection) {
		if (((PortletApplicationMultiEdit) getMultiPageEditor()).isSourcePageVisible())
			super.setSelection(selection);
		else {
			// No nested editor receives it, so listeners are notified directly.
			fLastSelection = selection;
			// notify listeners that this phantom selection changed
			fireSelectionChanged(new SelectionChangedEvent(this, selection));
		}
	}
}
