// Stand-in for the host's flat UI column resizer: keeps the one column of a table as wide as the table.
package com.ibm.etools.webtools.flatui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;

/**
 * Listens to the table's resizes.
 */
public class SingleColumnResizer implements Listener {
	private final Table table;

	public SingleColumnResizer(Table table) {
		this.table = table;
		table.addListener(SWT.Resize, this);
	}

	public void handleEvent(Event event) {
		if (!table.isDisposed() && table.getColumnCount() > 0)
			table.getColumn(0).setWidth(table.getClientArea().width);
	}
}
