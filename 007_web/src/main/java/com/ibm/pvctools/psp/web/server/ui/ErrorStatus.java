package com.ibm.pvctools.psp.web.server.ui;

/**
 * Whether an editor's values are in error, and the message that says why. Two are equal when both
 * the flag and the message are.
 */
public class ErrorStatus {
	private boolean inError;
	private String message;

	public ErrorStatus(boolean inError, String message) {
		this.inError = inError;
		this.message = (message == null) ? "" : message; //$NON-NLS-1$
	}

	public boolean isInError() {
		return inError;
	}

	public String getMessage() {
		return message;
	}

	public boolean equals(Object obj) {
		if (!(obj instanceof ErrorStatus))
			return false;
		ErrorStatus other = (ErrorStatus) obj;
		return inError == other.inError && message.equals(other.message);
	}

	public int hashCode() {
		return message.hashCode() + (inError ? 1 : 0);
	}
}
