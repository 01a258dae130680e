// Stand-in for the host's server tooling interface of the same name.
package com.ibm.etools.server.j2ee;

/**
 * A web module.
 */
public interface IWebModule extends IJ2EEModule {
	public String getContextRoot();
}
