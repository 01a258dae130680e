// Stand-in for the host's flat multi-page editor base: a multi-page editor with a widget factory
// and flat pages.
package com.ibm.etools.webtools.flatui;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.part.MultiPageEditorPart;

/**
 * A multi-page editor whose pages may be flat pages.
 */
public abstract class MultiPageKeyBindingEditorPart extends MultiPageEditorPart {
	/**
	 * The factory of the flat pages, made by initializeWidgetFactory.
	 */
	protected WidgetFactory fWf;

	/**
	 * The flat pages, in the order they were added.
	 */
	protected List fPages = new ArrayList();

	protected void initializeWidgetFactory() {
		fWf = new WidgetFactory();
	}

	/**
	 * Adds the page's control as a page, its tab named after the page.
	 */
	public int addPage(IFlatPage page) {
		fPages.add(page);
		int index = addPage(page.getControl());
		setPageText(index, page.getName());
		return index;
	}
}
