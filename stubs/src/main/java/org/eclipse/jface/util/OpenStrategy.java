// Stand-in for JFace 3.2's class of the same name, which the structured viewers make for their
// control. JFace 3.2's own copy refers to SWT's TableTree, which SWT 3.132 no longer has, so every
// table or tree viewer failed to load it; this one comes first on the class path. It reports a
// selection as selection and post-selection, and a default selection as an open.
package org.eclipse.jface.util;

import org.eclipse.core.runtime.ListenerList;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Turns a control's selection events into selection, post-selection and open events.
 */
public class OpenStrategy {
	private final ListenerList openListeners = new ListenerList();
	private final ListenerList selectionListeners = new ListenerList();
	private final ListenerList postSelectionListeners = new ListenerList();

	public OpenStrategy(Control control) {
		Listener listener = new Listener() {
			public void handleEvent(Event event) {
				SelectionEvent selection = new SelectionEvent(event);
				if (event.type == SWT.Selection) {
					fire(selectionListeners, selection, false);
					fire(postSelectionListeners, selection, false);
				} else {
					fire(selectionListeners, selection, true);
					Object[] open = openListeners.getListeners();
					for (int i = 0; i < open.length; i++)
						((IOpenEventListener) open[i]).handleOpen(selection);
				}
			}
		};
		control.addListener(SWT.Selection, listener);
		control.addListener(SWT.DefaultSelection, listener);
	}

	private static void fire(ListenerList list, SelectionEvent event, boolean defaultSelection) {
		Object[] listeners = list.getListeners();
		for (int i = 0; i < listeners.length; i++) {
			if (defaultSelection)
				((SelectionListener) listeners[i]).widgetDefaultSelected(event);
			else
				((SelectionListener) listeners[i]).widgetSelected(event);
		}
	}

	public void addOpenListener(IOpenEventListener listener) {
		openListeners.add(listener);
	}

	public void addSelectionListener(SelectionListener listener) {
		selectionListeners.add(listener);
	}

	public void addPostSelectionListener(SelectionListener listener) {
		postSelectionListeners.add(listener);
	}
}
