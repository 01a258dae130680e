/*
 * Serves as content provider, label provider and cell modifier for a two-column name and value
 * table, with a text editor on both columns. setViewer must be called before any other method,
 * since viewer stays null until it runs. Row data comes from getParams, and the cells are read and
 * written through getParamText and setParamText by column index. These hooks here return null or
 * empty text and store nothing.
 */
package com.ibm.pvctools.portletapplicationedit.propertiesview;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

public class ParameterTableContentProvider
	extends LabelProvider
	implements IStructuredContentProvider, ILabelProvider, ICellModifier {

	private static final String copyright =
		"\n\nProduct #5724-C94, #5724-B88, (C) COPYRIGHT International Business Machines Corp., 2002.\n"+
		"All Rights Reserved * Licensed Materials - Property of IBM\n"+
		"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	/**
	 * The position of each key is the column index passed to getParamText and setParamText.
	 */
	private final String[] columnProperties = new String[] {"name", "value"}; //$NON-NLS-2$ //$NON-NLS-1$

	protected FlatTableViewer viewer;

	public void setViewer(FlatTableViewer v) {
		viewer = v;
		viewer.setContentProvider(this);
		viewer.setLabelProvider(this);
		viewer.setCellModifier(this);
		viewer.setColumnProperties(columnProperties);
		Table t = viewer.getTable();
		CellEditor[] ce = new CellEditor[2];
		ce[0] = new TextCellEditor(t);
		ce[1] = new TextCellEditor(t);
		viewer.setCellEditors(ce);
	}

	/**
	 * Returns the first element of a non-empty structured selection, and null otherwise.
	 */
	public Object getSelectedObject() {
		ISelection sel = viewer.getSelection();
		if (!sel.isEmpty() && (sel instanceof IStructuredSelection)) {
			return ((IStructuredSelection) sel).getFirstElement();
		}
		return null;
	}

	public void dispose() {
	}
	public Object[] getElements(Object inputElement) {
		return getParams(inputElement);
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
		return getParamText(element, columnIndex); 
	}
	public String getColumnText(Viewer viewer, Object element, int columnIndex) {
		return getColumnText(element, columnIndex);
	}
	public Object getValue(Object element, String property) {
		// Maps the property to its column index; a property that matches no key gives an empty
		// string.
		for (int i = 0; i < columnProperties.length; i++) {
			if (property.equals(columnProperties[i])) {
				return getParamText(element, i);
			}
		}
		return "";
	}
	public boolean canModify(Object element, String property) {
		return true;
	}
	public void modify(Object element, String property, Object value) {
		String s = (String) value;
		// An edit that leaves the cell empty changes neither the model nor the item, so a name or
		// value cannot be cleared from the table.
		if (s.length() > 0) { // overide table setting empty fields
			TableItem item = (TableItem) element;
			// Any property other than "name" is treated as the value column.
			int indx = property.equals(columnProperties[0]) ? 0 : 1;
			// Writes only on a real change, then sets the item text directly so the row shows it
			// without a refresh.
			if (!s.equals(item.getText(indx))) {
				setParamText(item.getData(), indx, s);
				item.setText(indx, s);
			}
		}
	}

	protected Object[] getParams(Object o) {
		return null;
	}
	protected String getParamText(Object data, int index) {
		return "";
	}
	protected void setParamText(Object data, int index, String v) {
	}
	
	

}
