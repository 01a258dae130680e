// Stand-in for the host's flat (text) model of a structured document.
package com.ibm.sed.flatmodel;

import com.ibm.sed.flatmodel.events.IFlatModelListener;

/**
 * The text of a structured model.
 */
public interface FlatModel {
	/**
	 * The document as text, with its XML declaration and DOCTYPE.
	 */
	public String getText();

	public void addModelChangedListener(IFlatModelListener listener);

	public void removeModelChangedListener(IFlatModelListener listener);
}
