package com.ibm.pvctools.psp.core;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;

/**
 * A psp exception class. This is just an alias for CoreException
 *
 */

public class ESWEException extends CoreException {
	public ESWEException(String errorMessage) {
		// Every status built here carries the fixed plugin id "com.ibm.pvctools.psp" and code 0.
		this (new Status(IStatus.ERROR, "com.ibm.pvctools.psp", 0, //$NON-NLS-1$
				errorMessage, null));
	}
	public ESWEException(String errorMessage, Throwable nestedException) {
		this (new Status(IStatus.ERROR, "com.ibm.pvctools.psp", 0, //$NON-NLS-1$
				errorMessage, nestedException));
	}
	/**
	 * Builds a MultiStatus headed by errorMessage with one ERROR child. The child's text is
	 * mergedNestedMessage if given, else the exception's message, else its toString(), else the
	 * empty string.
	 */
	public ESWEException(String errorMessage, String mergedNestedMessage, Throwable nestedException) {
		this (
				new MultiStatus("com.ibm.pvctools.psp",  //$NON-NLS-1$
						0, errorMessage,null));
		
		// determine the nested message appropriate for merging
		if (mergedNestedMessage == null) {
			if (nestedException != null) {
				mergedNestedMessage = nestedException.getMessage();
				if (mergedNestedMessage == null)
					mergedNestedMessage = nestedException.toString();
			} else {
				mergedNestedMessage = ""; // NON-NLS-1$
			}
		}

		// merge in the submessage
		((MultiStatus)getStatus()).add
			(new Status(IStatus.ERROR, "com.ibm.pvctools.psp", 0, //$NON-NLS-1$
				mergedNestedMessage, nestedException));
	}

	/**
	 * Creates a new exception wrapper for an IStatus object.
	 */

	public ESWEException(IStatus status) {
		super(status);
	}
}
