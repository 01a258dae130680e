/*
 * Exception for project-level failures. Each of its four constructors passes its arguments
 * unchanged to the matching ESWEException constructor, so it adds no state or behaviour of its
 * own.
 */
package com.ibm.pvctools.psp.project;

import com.ibm.pvctools.psp.core.ESWEException;

import org.eclipse.core.runtime.IStatus;

public class ESWEProjectException extends ESWEException {

	public ESWEProjectException(String message) {
		super(message);
	}

	public ESWEProjectException(String message, Throwable nestedException) {
		super(message, nestedException);
	}

	public ESWEProjectException(String message, String nestedMessage, Throwable nestedException) {
		super(message, nestedMessage, nestedException);
	}

	public ESWEProjectException(IStatus status) {
		super(status);
	}
}
