// Stand-in for the host's edit model listener interface.
package com.ibm.etools.j2ee.workbench;

/**
 * Told of the changes of an edit model.
 */
public interface J2EEEditModelListener {
}
