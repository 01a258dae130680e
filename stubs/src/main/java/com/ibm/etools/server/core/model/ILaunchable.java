// Stand-in for the host's server tooling interface of the same name.
package com.ibm.etools.server.core.model;

/**
 * What a client opens for a deployable object on a server (e.g. a URL).
 */
public interface ILaunchable {
}
