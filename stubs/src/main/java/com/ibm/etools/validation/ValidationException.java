// Stand-in for the host's validation exception.
package com.ibm.etools.validation;

/**
 * A validator could not finish.
 */
public class ValidationException extends Exception {
	private final IMessage message;

	public ValidationException(IMessage message) {
		this(message, null);
	}

	public ValidationException(IMessage message, Throwable cause) {
		super(String.valueOf(message), cause);
		this.message = message;
	}

	public IMessage getAssociatedMessage() {
		return message;
	}
}
