// Stand-in for the host's server tooling interface of the same name.
package com.ibm.etools.server.core.resources;

/**
 * A folder of a publishable.
 */
public interface IPublishableFolder extends IPublishableResource {
}
