// Stand-in for the bundle tooling's interface of the same name: a runtime (an OSGi framework) that
// bundles are installed on.
package com.ibm.ive.eccomm.bde.client;

import com.ibm.ive.eccomm.bde.base.BundleException;

/**
 * A runtime client: its properties and installed bundles.
 */
public interface IClient {
	public void setProperty(String key, String value) throws BundleException;

	public IClientBundle[] getBundles();

	/**
	 * Installs the bundle at the location (what the install runnable asks for).
	 */
	public IClientBundle installBundle(String location) throws BundleException;
}
