// Stand-in for the bundle tooling's action runnable of the same name: installs a bundle on a
// runtime client and keeps the outcome.
package com.ibm.ive.eccomm.bde.ui.client.actions;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;

import com.ibm.ive.eccomm.bde.base.BundleException;
import com.ibm.ive.eccomm.bde.client.IClient;

/**
 * Installs the bundle at a location on the client.
 */
public class BundleInstallRunnable implements Runnable {
	private final String location;
	private final IClient client;
	private MultiStatus status;

	public BundleInstallRunnable(String location, IClient client) {
		this.location = location;
		this.client = client;
	}

	public void run() {
		status = new MultiStatus("com.ibm.ive.eccomm.bde", IStatus.OK, "Install " + location, null);
		try {
			client.installBundle(location);
		} catch (BundleException e) {
			status.add(e.getStatus());
		}
	}

	/**
	 * The outcome of run: OK, or the install's error as a child; null before run.
	 */
	public MultiStatus getInstallStatus() {
		return status;
	}
}
