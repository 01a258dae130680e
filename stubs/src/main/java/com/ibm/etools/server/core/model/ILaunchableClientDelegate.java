// Stand-in for the host's server tooling interface of the same name (launchableClients class).
package com.ibm.etools.server.core.model;


/**
 * Opens a launchable, e.g. a browser on a URL.
 */
public interface ILaunchableClientDelegate {
}
