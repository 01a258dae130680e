// Stand-in for the bundle tooling's exception of the same name.
package com.ibm.ive.eccomm.bde.base;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * A failure of the bundle tooling, the bundle server or a runtime client.
 */
public class BundleException extends CoreException {
	public BundleException(IStatus status) {
		super(status);
	}

	public BundleException(String message) {
		this(new Status(IStatus.ERROR, "com.ibm.ive.eccomm.bde", 1, message, null));
	}
}
