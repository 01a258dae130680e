// Stand-in for the host's flat model listener interface.
package com.ibm.sed.flatmodel.events;

/**
 * Told of the changes of a flat model's text.
 */
public interface IFlatModelListener {
}
