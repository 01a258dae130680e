// Stand-in for the host's server tooling class of the same name.
package com.ibm.etools.server.core;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;

/**
 * A failure of a server, a configuration or their factories.
 */
public class ServerException extends CoreException {
	public ServerException(IStatus status) {
		super(status);
	}
}
