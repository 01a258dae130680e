/*
 * Callback that an error-state source notifies with an ErrorChangeEvent.
 */
package com.ibm.pvctools.psp.ui;

public interface ErrorChangeListener {
	public void processChange(ErrorChangeEvent event);
}
