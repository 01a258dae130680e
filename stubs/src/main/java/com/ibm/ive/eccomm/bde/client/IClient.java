// Stand-in for the bundle tooling's interface of the same name: a runtime (an OSGi framework) that
// bundles are installed on.
package com.ibm.ive.eccomm.bde.client;

import org.eclipse.core.runtime.IProgressMonitor;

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

	/**
	 * Told when an operation on the client (e.g. closing it) starts and ends.
	 */
	public void addOperationListener(OperationListener listener);

	public IProgressMonitor getClientMonitor();

	/**
	 * Drops the connection to the runtime.
	 */
	public void disconnect();

	/**
	 * Ends the processes the client started.
	 */
	public void killRemaingProcesses();
}
