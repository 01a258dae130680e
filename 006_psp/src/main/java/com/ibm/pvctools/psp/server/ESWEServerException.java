/*
 * Exception for application-server failures. Each of its four constructors hands its arguments
 * unchanged to the matching ESWEException constructor and adds nothing else.
 */
package com.ibm.pvctools.psp.server;

import com.ibm.pvctools.psp.core.ESWEException;

import org.eclipse.core.runtime.IStatus;

public class ESWEServerException extends ESWEException {

	public ESWEServerException(String message) {
		super(message);
	}

	public ESWEServerException(String message, Throwable nestedException) {
		super(message, nestedException);
	}

	public ESWEServerException(String message, String nestedMessage, Throwable nestedException) {
		super(message, nestedMessage, nestedException);
	}

	public ESWEServerException(IStatus status) {
		super(status);
	}
}
