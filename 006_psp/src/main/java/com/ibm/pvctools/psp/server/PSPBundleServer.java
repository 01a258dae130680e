/*
 * Stocks bundles on an application-management server through a BundleServer. stockPlatformProfile
 * walks every bundle of a profile and skips the OSGi bundle. For each other bundle it uploads the
 * bundle with stockBundle and then links it to the profile's URI. Most per-bundle problems are
 * collected as warnings in the returned status rather than thrown. connect polls the server until
 * it answers or the timeout passes, and callers would normally run it before stocking.
 */
package com.ibm.pvctools.psp.server;

import com.ibm.ive.eccomm.bde.base.BundleException;
import com.ibm.ive.eccomm.bde.server.internal.BundleServer;
import com.ibm.pvctools.psp.PSPPlugin;
import com.ibm.pvctools.psp.core.Bundle;
import com.ibm.pvctools.psp.core.PlatformProfile;

import java.io.IOException;
import java.util.Iterator;
import java.util.Set;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;

public class PSPBundleServer implements IPSPApplicationManager {
	/**
	 * Bundle name that stockPlatformProfile leaves out of the server.
	 */
	protected static final String OSGI_BUNDLE_NAME = "osgi";
	protected static final String XML4J_BUNDLE_NAME = "XML4JParser";
	protected static final String JCL_GWP = "jclGwp";

	private BundleServer bundleServer;

	PSPBundleServer(BundleServer server) {
		this.bundleServer = server;
	}

	
	public IStatus stockPlatformProfile(PlatformProfile profile, IProgressMonitor monitor) throws ESWEServerException {
		// Starts as OK. Each WARNING child added raises its severity, so callers can use isOK to
		// see whether any bundle had problems.
		MultiStatus status = new MultiStatus("com.ibm.pvctools.psp", IStatus.OK, ServerMessages.getString("PSPBundleServer.stockProblems"), null);
		Set bundles = profile.getAllBundles();
		Iterator iter = bundles.iterator();
		String bundleUrl = null;
		while (iter.hasNext()) {
			Bundle bundle = (Bundle) iter.next();
			String bundleName;

			try {
				// A bundle whose name cannot be resolved is only reported. It is neither uploaded
				// nor linked to the platform.
				bundleName = bundle.getName();
			} catch (IOException e) {
				status.add(new Status(IStatus.WARNING, "com.ibm.pvctools.psp", IStatus.OK,
					ServerMessages.getFormattedString("PSPBundleServer.unableToResolveBundleLocation", bundle.getDisplayName()), e));
				PSPPlugin.logError("Unable to resolve location of bundle " + bundle.getDisplayName(), e); //$NON-NLS-1$
				continue;
			}
			
			if (OSGI_BUNDLE_NAME.equals(bundleName)) {
				//avoid adding OSGi bundle to appmgr.
				continue;
			}
			
			boolean gotStockBundleException = false;
			try {
				// An upload failure is only recorded here. The platform link is still attempted,
				// and this flag decides how a failure of that link is treated.
				stockBundle(bundle, profile, false);
			} catch (ESWEServerException e) {
				gotStockBundleException = true;
			}

			// Associate the bundle to the platform
			try {
				bundleUrl = bundle.getURL();

				bundleServer.addPlatformToBundle(bundleUrl, profile.getURI().toString());
			} catch (Exception e) {
				// A failure that is not a BundleException is thrown, and stops the loop, only when
				// the upload succeeded. In every other case it becomes a warning and the loop goes
				// on.
				if (!(e instanceof BundleException) && !gotStockBundleException) {
					// Not an exception we are willing to handle.
					throw new ESWEServerException(ServerMessages.getFormattedString("PSPBundleServer.addPlatformToBundleError", bundleName), (String) null, e);
				}
				// The warning names the upload as the cause if the upload failed, and otherwise
				// names the platform link.
				status.add(new Status(IStatus.WARNING, "com.ibm.pvctools.psp", IStatus.OK,
					ServerMessages.getFormattedString(gotStockBundleException ? "PSPBundleServer.addBundleToAppMgrError" : "PSPBundleServer.addPlatformToBundleError", bundleName), 
					e));

				PSPPlugin.logError("Exception associating platform " + profile.getURI() + " with bundle " + bundleUrl,e); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		return status;
	}

	
	public void stockBundle(Bundle bundle, PlatformProfile profile, boolean replace) throws ESWEServerException {
		IPath location = bundle.getLocation();
		// A bundle with no location is rejected before any server call.
		if (location == null) {
			throw new ESWEServerException(ServerMessages.getFormattedString("PSPBundleServer.unableToResolveBundleLocation", bundle.getDisplayName()));
		}	
		
		try {
			// stockPlatformProfile always passes false here, so bundles already on the server are
			// not replaced.
			bundleServer.uploadBundle(location, replace);
		} catch (Exception e) {
			throw new ESWEServerException(ServerMessages.getFormattedString("PSPBundleServer.addBundleToAppMgrError", bundle.getDisplayName()), (String) null, e); //$NON-NLS-1$
		}
	}

	
	public void connect(int timeout) throws ESWEServerException {
		Exception failureReason = null;
		boolean isRunning = false;
		boolean timeIsUp = false;
		// The deadline is checked before each ping, so even a timeout of zero or less gives one
		// attempt. For example, with a timeout of 2000 the server is pinged at about 0, 500, 1000,
		// 1500, 2000 and 2500 ms; the last ping comes after the deadline has been seen to pass.
		long endTime = System.currentTimeMillis() + timeout;

		while (!isRunning && !timeIsUp) {
			// Try to ping the server.  If ping is successful, break out of the loop.
			timeIsUp = System.currentTimeMillis() > endTime;
			try {
				// listUsers acts only as a ping, and its result is ignored.
				bundleServer.listUsers();
				isRunning = true;
			} catch (Exception e) {
				failureReason = e;
			}
			if (!isRunning && !timeIsUp) {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					// An interrupt ends the waiting at once and becomes the cause reported below.
					failureReason = e;
					timeIsUp = true;
				}
			}
		}

		if (!isRunning) {
			// failureReason holds the last exception from a ping or an interrupt.
			throw new ESWEServerException(ServerMessages.getString("PSPBundleServer.connectError"), (String) null, failureReason);
		}
	}
}
