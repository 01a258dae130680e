// Stand-in for the host's server tooling class of the same name: references to kept server
// resources.
package com.ibm.etools.server.core;

import com.ibm.etools.server.core.internal.ResourceManager;
import com.ibm.etools.server.core.model.IServerConfiguration;

/**
 * A reference is the full path of the file or folder a resource is kept in.
 */
public class Reference {
	/**
	 * The kept configuration with that reference, or null.
	 */
	public static IServerConfiguration getServerConfigurationByRef(String ref) {
		Object resource = (ref == null) ? null : ResourceManager.getInstance().getResource(ref);
		return (resource instanceof IServerConfiguration) ? (IServerConfiguration) resource : null;
	}
}
