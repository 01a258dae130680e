// Stand-in for the host's edit model event.
package com.ibm.etools.j2ee.workbench;

/**
 * A change of an edit model, named by a code.
 */
public class J2EEEditModelEvent {
	private final int code;

	public J2EEEditModelEvent(int code) {
		this.code = code;
	}

	public int getEventCode() {
		return code;
	}
}
