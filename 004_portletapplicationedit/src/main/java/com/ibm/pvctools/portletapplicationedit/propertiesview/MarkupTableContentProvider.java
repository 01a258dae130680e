/*
 * Serves as content provider, label provider and cell modifier for a five-column markup table.
 * Column 0 shows a markup name and cannot be edited. Columns 1 to 4 each show a support level,
 * picked in a combo box editor. setViewer must be called first: it wires this object into the
 * viewer and builds the editors, and viewer is null until then. All model access goes through four
 * protected hooks, which here return null, empty text or -1 and store nothing. The view column
 * offers no "none" choice, so its combo index is one below the stored support index.
 */
package com.ibm.pvctools.portletapplicationedit.propertiesview;

import com.ibm.pvctools.portletapplicationedit.CommonPortletConstants;
import com.ibm.pvctools.portletapplicationedit.ResourceHandler;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

public class MarkupTableContentProvider
	extends LabelProvider
	implements IStructuredContentProvider, ILabelProvider, ICellModifier, CommonPortletConstants {

	private static final String copyright =
		"\n\nProduct #5724-C94, #5724-B88, (C) COPYRIGHT International Business Machines Corp., 2002.\n"+
		"All Rights Reserved * Licensed Materials - Property of IBM\n"+
		"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	/**
	 * The position of each key equals its column index, and getComboText and modify depend on that
	 * match.
	 */
	private final String[] columnProperties = new String[] {"markup", "view", "configure", "edit", "help"}; //$NON-NLS-5$ //$NON-NLS-4$ //$NON-NLS-3$ //$NON-NLS-2$ //$NON-NLS-1$

	protected FlatTableViewer viewer;

	/**
	 * Column 1 lists only fragment and document, while the other columns also start with none. The
	 * stored index therefore reads 0 none, 1 fragment, 2 document.
	 */
	private String[] getComboText(int col) {
		if (col == 1)
			return new String[] {
			ResourceHandler.getString("OUTPUT_FRAGMENT_UI_")
	,		ResourceHandler.getString("OUTPUT_DOCUMENT_UI_"),};
		return new String[] {
			ResourceHandler.getString("OUTPUT_NONE_UI_")
,			ResourceHandler.getString("OUTPUT_FRAGMENT_UI_")
,			ResourceHandler.getString("OUTPUT_DOCUMENT_UI_"),};
	}

	/**
	 * Turns a stored support index into a combo position. For example, a stored 2 becomes 1
	 * (document) for "view" but stays 2 (document) for "edit". A value of -1 passes through
	 * unchanged.
	 */
	private int getComboIndex(Object data, String prop) {
		int indx = getSupportIndex(data, prop);
		if (indx >= 0 && prop.equals(columnProperties[1]))
			indx--;
		return indx;
	}

	/**
	 * The inverse of getComboIndex: picking combo entry 0 (fragment) in the view column stores 1.
	 */
	private void setComboIndex(Object data, String prop, int indx) {
		if (indx >= 0 && prop.equals(columnProperties[1]))
			indx++;
		setSupportIndex(data, prop, indx);
	}

	public void setViewer(FlatTableViewer v) {
		viewer = v;
		viewer.setContentProvider(this);
		viewer.setLabelProvider(this);
		viewer.setCellModifier(this);
		viewer.setColumnProperties(columnProperties);
		Table t = viewer.getTable();
		// Slot 0 gets no editor, which agrees with canModify refusing the markup column.
		CellEditor[] ce = new CellEditor[5];
		ce[0] = null;
		ce[1] = new ComboBoxCellEditor(t, getComboText(1));
		ce[2] = new ComboBoxCellEditor(t, getComboText(2));
		ce[3] = new ComboBoxCellEditor(t, getComboText(3));
		ce[4] = new ComboBoxCellEditor(t, getComboText(4));
		viewer.setCellEditors(ce);
	}

	public Object getSelectedObject() {
		ISelection sel = viewer.getSelection();
		// Returns the first element of a non-empty structured selection, and null for any other
		// selection.
		if (!sel.isEmpty() && (sel instanceof IStructuredSelection)) {
			return ((IStructuredSelection) sel).getFirstElement();
		}
		return null;
	}

	public void dispose() {
	}
	public Object[] getElements(Object inputElement) {
		return getMarkups(inputElement);
	}
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}
	public boolean isDeleted(Object obj) {
		return false;
	}
	public Image getColumnImage(Object element, int columnIndex) {
		return null;
	}
	public Image getColumnImage(Viewer viewer, Object element, int columnIndex) {
		return getColumnImage(element, columnIndex);
	}
	public String getColumnText(Object element, int columnIndex) {
		if (columnIndex==0) 
			return getMarkupText(element);
		int indx = getComboIndex(element, columnProperties[columnIndex]);
		// A negative index, meaning no support value, shows as an empty cell.
		return ((indx >= 0) ? getComboText(columnIndex)[indx] : ""); 
	}
	public String getColumnText(Viewer viewer, Object element, int columnIndex) {
		return getColumnText(element, columnIndex);
	}
	public Object getValue(Object element, String property) {
		// ComboBoxCellEditor works with Integer positions, so the value is the combo index and not
		// the text.
		return new Integer(getComboIndex(element, property));
	}
	public boolean canModify(Object element, String property) {
		// can't modify the markup names in column 0.
		return !(property.equals(columnProperties[0]));
	}
	public void modify(Object element, String property, Object value) {
		// A negative index comes when no combo entry was chosen; the model is then left alone.
		int indx = ((Integer) value).intValue();
		if (indx >= 0) {
			for (int i = 0; i < columnProperties.length; i++) {
				// Finds the column that matches the property, so the same index picks both the
				// combo text and the item cell.
				if (property.equals(columnProperties[i])) {
					TableItem item = (TableItem) element;
					String  val = getComboText(i)[indx];
					// The model is written only when the shown text would change, and the item is
					// updated directly rather than by refreshing the viewer.
					if (!val.equals(item.getText(i))) {
						setComboIndex(item.getData(), property, indx);
						item.setText(i, val);
					}
					break;
				}
			}
		}
	}


	/**
	 * Returns the text for column 0. getMarkups supplies the rows, and the support-index hooks
	 * read and write columns 1 to 4.
	 */
	protected String getMarkupText(Object o) {
		return "";
	}
	protected Object[] getMarkups(Object o) {
		return null;
	}
	protected int getSupportIndex(Object element, String property) {
		return -1;
	}
	protected void setSupportIndex(Object element, String property, int indx) {
	}

}
