// Stand-in for the host's server tooling interface of the same name.
package com.ibm.etools.server.core.resources;


/**
 * A resource as published on the server.
 */
public interface IRemoteResource {
}
