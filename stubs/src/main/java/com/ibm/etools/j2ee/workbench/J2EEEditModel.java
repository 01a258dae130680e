// Stand-in for the host's edit model of a J2EE module.
package com.ibm.etools.j2ee.workbench;

/**
 * An edit model that knows whether it holds unsaved changes.
 */
public abstract class J2EEEditModel extends AbstractEditModel {
	public abstract boolean isDirty();
}
