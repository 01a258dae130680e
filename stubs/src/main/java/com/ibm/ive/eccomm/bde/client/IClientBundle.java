// Stand-in for the bundle tooling's interface of the same name: a bundle installed on a runtime.
package com.ibm.ive.eccomm.bde.client;

import com.ibm.ive.eccomm.bde.base.BundleException;

/**
 * A bundle on a runtime client.
 */
public interface IClientBundle {
	public String getLocation();

	public void uninstall() throws BundleException;
}
