package com.ibm.pvctools.psp.ui;

/**
 * Carries only its source. Listeners ask the source for the error state themselves.
 */
public class ErrorChangeEvent {

	/**
	 * The object that generated this event.
	 */
	Object source;
	
	public ErrorChangeEvent(Object source) {
		this.source = source;
	}
	
	/**
	 * Gets the source of the event.
	 * 
	 * @return The source.
	 */
	public Object getSource() {
		return source;
	}
}
