// Stand-in for the host's flat model event of the same name.
package com.ibm.sed.flatmodel.events;

/**
 * An event of a flat model, given to its IFlatModelListeners.
 */
public class NewModelEvent {
}
