// Stand-in for the host's server tooling interface of the same name.
package com.ibm.etools.server.core.resources;


/**
 * A file or folder of a publishable.
 */
public interface IPublishableResource {
}
