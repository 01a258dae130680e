package com.ibm.pvctools.psp.server;

import com.ibm.pvctools.psp.core.Bundle;
import com.ibm.pvctools.psp.core.PlatformProfile;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;

/**
 *
 * This is the interface to an application management server that manages
 * ESWE bundles.
 */
public interface IPSPApplicationManager {

	/**
	 * Add a bundles associated with a Platform and its services to the applications manager.
	 * Errors encountered while adding bundles are propagated via the IStatus result
	 * object.
	 * @param monitor progress monitor
	 */ 
	public IStatus stockPlatformProfile(PlatformProfile profile, IProgressMonitor monitor) throws ESWEServerException;

	/**
	 * Stock a bundles associated with a Platform.
	 * @param bundle Bundle to stock
	 * @param profile PlatformProfile to stock
	 * @param replace boolean indicating whether or not to replace an already stocked bundle
	 * @exception ESWEServerException if server has errors associating bundle with profile
	 */
	public void stockBundle(Bundle bundle, PlatformProfile profile, boolean replace) throws ESWEServerException;

	/**
	 * Establish a connection the application manager server.
	 * @param timeout timeout value in milleseconds
	 * @throws ESWEServerException
	 */
	public void connect(int timeout) throws ESWEServerException;
}
