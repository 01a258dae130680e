package com.ibm.pvctools.deviceemulator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;

/**
 * Helpers that build SWT widgets for the preference pages. Most attach GridData, so the parent
 * must use a GridLayout.
 */
public class DeviceEmulatorPreferenceUtil {
	public Button createCheckBox(Composite parent, String label) {
		Button button = new Button(parent, SWT.CHECK | SWT.LEFT);
		button.setText(label);
		GridData data = new GridData();
		data.horizontalAlignment = GridData.FILL;
		button.setLayoutData(data);
		return button;
	}

	public Combo createCombo(Composite parent, int style) {
		Combo combo = new Combo(parent, style);
		GridData data = new GridData();
		data.horizontalAlignment = GridData.FILL;
		combo.setLayoutData(data);
		return combo;
	}
	/**
	 * Create a new Composite without spacing or margins.
	 */
	public Composite createDummyComposite(Composite parent, int nColumns) {
		// Zero margins and spacing let this composite nest inside a grid cell without adding
		// space. It grabs no extra space.
		return createGridComposite(parent, nColumns, false, false, true);
	}
	/**
	 * Create a new Composite and set the layout and layout data that will
	 * be used if it is added to a parent whose layout is GridLayout.
	 */
	public Composite createComposite(Composite parent, int nColumns) {
		return createGridComposite(parent, nColumns, false, false);
	}
	/**
	 * Create a new Composite and set the layout and layout data that will
	 * be used if it is added to a parent whose layout is GridLayout.
	 */
	public Composite createGridComposite(
		Composite parent,
		int nColumns,
		boolean grabExcessHorizontalSpace,
		boolean grabExcessVerticalSpace) {
		return createGridComposite(parent, nColumns, grabExcessHorizontalSpace, grabExcessVerticalSpace, false);
	}
	/**
	 * Create a new Composite and set the layout and layout data that will
	 * be used if it is added to a parent whose layout is GridLayout.
	 */
	public Composite createGridComposite(
		Composite parent,
		int nColumns,
		boolean grabExcessHorizontalSpace,
		boolean grabExcessVerticalSpace,
		boolean isDummy) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = nColumns;
		if (isDummy) {
			layout.horizontalSpacing = 0;
			layout.verticalSpacing = 0;
			layout.marginHeight = 0;
			layout.marginWidth = 0;
		}
		composite.setLayout(layout);
		GridData data = new GridData();
		// The composite always fills its cell in both directions. The grab flags only decide
		// whether the cell takes spare room.
		data.verticalAlignment = GridData.FILL;
		data.horizontalAlignment = GridData.FILL;
		data.grabExcessHorizontalSpace = grabExcessHorizontalSpace;
		data.grabExcessVerticalSpace = grabExcessVerticalSpace;
		composite.setLayoutData(data);
		return composite;
	}

	public Group createGroup(Composite parent, int nColumns) {
		Group group = new Group(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = nColumns;
		// Spacing between columns is narrowed to 2 pixels. Margins and vertical spacing keep the
		// GridLayout values. The group grabs horizontal space but not vertical.
		layout.horizontalSpacing = 2;
		group.setLayout(layout);
		GridData data = new GridData();
		data.verticalAlignment = GridData.FILL;
		data.horizontalAlignment = GridData.FILL;
		data.grabExcessHorizontalSpace = true;
		group.setLayoutData(data);
		return group;
	}
	/**
	 * Create a label at the left of the page.
	 */
	public Label createLabel(Composite parent, String name) {
		return createLabel(parent, name, 1);
	}
	/**
	 * Create a label at the left of the page.
	 */
	public Label createLabel(Composite parent, String name, int nColumns) {
		Label label = new Label(parent, SWT.LEFT);
		label.setText(name);
		GridData data = new GridData();
		// nColumns is the number of grid columns the label spans, not a column count of its own.
		data.horizontalSpan = nColumns;
		data.horizontalAlignment = GridData.FILL;
		label.setLayoutData(data);
		return label;
	}
	/**
	 * Create a text field specific for this application
	 */
	public Text createText(Composite parent, String defaultValue) {
		// SWT.DEFAULT as the width hint means no preferred width, so the field takes its natural
		// width and spans one column.
		Text text = createText(parent, SWT.DEFAULT, 1);
		text.setText(defaultValue);
		return text;
	}
	/**
	 * Create a text field specific for this application
	 */
	public Text createText(Composite parent, String defaultValue, int widthHint) {
		Text text = createText(parent, widthHint, 1);
		text.setText(defaultValue);
		return text;
	}
	/**
	 * Create a text field specific for this application
	 */
	public Text createText(Composite parent, int widthHint, int nColumns) {
		Text text = new Text(parent, SWT.LEAD | SWT.BORDER);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalSpan = nColumns;
		data.widthHint = widthHint;
		text.setLayoutData(data);
		return text;
	}

	public Table createTable(Composite parent, int style) {
		Table table = new Table(parent, style);
		GridData data = new GridData(GridData.FILL_BOTH);
		// The height hint is three rows, using the item height at creation time. For example, an
		// item height of 18 gives 54 pixels.
		data.heightHint = table.getItemHeight() * 3;
		table.setLayoutData(data);
		return table;
	}
	/**
	 * Create a single-selection table with a border.
	 */
	public Table createTable(Composite parent) {
		return createTable(parent, SWT.SINGLE | SWT.BORDER);
	}

	public Button createPushButton(Composite parent, String label) {
		return createPushButton(parent, label, true);
	}

	/**
	 * Pass false when the parent does not use a GridLayout, so no GridData is attached.
	 */
	public Button createPushButton(Composite parent, String label, boolean setLayoutData) {
		Button button = new Button(parent, SWT.PUSH);
		button.setText(label);
		if (setLayoutData) {
			GridData data = new GridData();
			data.horizontalAlignment = GridData.FILL;
			button.setLayoutData(data);
		}
		return button;
	}

	public Button createRadioButton(Composite parent, String label) {
		Button button = new Button(parent, SWT.LEFT | SWT.RADIO);
		button.setText(label);
		GridData data = new GridData();
		// The button grabs space in both directions but keeps default alignment, so it does not
		// stretch to fill.
		data.grabExcessHorizontalSpace = true;
		data.grabExcessVerticalSpace = true;
		button.setLayoutData(data);
		button.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
			}

			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		return button;
	}

	/**
	 * Returns the index of the first item equal to compare, matched exactly and case-sensitively,
	 * or -1 if there is none. compare must not be null.
	 */
	public int findComboItem(Combo combo, String compare) {
		int size = combo.getItemCount();
		for (int i = 0; i < size; i++) {
			if (compare.equals(combo.getItem(i)))
				return i;
		}
		return -1;
	}
}
