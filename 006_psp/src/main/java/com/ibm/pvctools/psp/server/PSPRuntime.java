package com.ibm.pvctools.psp.server;

import com.ibm.ive.eccomm.bde.base.BundleException;
import com.ibm.ive.eccomm.bde.client.IClient;
import com.ibm.ive.eccomm.bde.client.IClientBundle;
import com.ibm.ive.eccomm.bde.ui.client.actions.BundleInstallRunnable;
import com.ibm.pvctools.psp.core.ApplicationProfile;
import com.ibm.pvctools.psp.core.ApplicationService;
import com.ibm.pvctools.psp.core.Bundle;
import com.ibm.pvctools.psp.core.PlatformProfile;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;

/**
 * Installs and uninstalls bundles on a runtime client, addressing each by a URL location built
 * from its name; the SMF system bundle and the osgi bundle are always left alone.
 */
public class PSPRuntime {
	protected static final String SMFBD_PROTOCOL = "smfbd:/";
	protected static final String SMF_SYSTEM_BUNDLE_NAME = "SMF System Bundle";
	protected static final String OSGI_BUNDLE_NAME = "osgi";
	protected static final String KEY_PLATFORMID = "com.ibm.osg.smf.platformId";

	protected IClient client;

	public PSPRuntime(IClient client) {
		this.client = client;
	}

	/**
	 * Assign the given platform profile to the runtime client
	 */
	public void setRuntimePlatform(PlatformProfile profile) throws ESWEServerException {
		String platformId = profile.getURI().toString();

		try {
			// The profile URI string is stored as the client's platformId property.
			client.setProperty(KEY_PLATFORMID, platformId);
		} catch (BundleException e) {
			throw new ESWEServerException(ServerMessages.getString("PSPRuntime.assignPlatformToRuntimeError"), (String) null, e);
		}
	}

	/**
	 * Install the bundles of the runtime services required by the given platform profile
	 * @param monitor progress monitor
	 */
	public void installRequiredRuntimeServices(PlatformProfile profile, IProgressMonitor monitor) throws ESWEServerException {
		// A bundle shared by several services is installed once, because installBundle returns
		// early for bundles already present.
		List appServices = profile.getRequiredRuntimeServices();
		for (Iterator appIter = appServices.iterator(); appIter.hasNext();) {
			List bundles = ((ApplicationService) appIter.next()).getBundles();
			for (Iterator bundleIter = bundles.iterator(); bundleIter.hasNext();) {
				Bundle bundle = (Bundle) bundleIter.next();
				// The first failing bundle throws and stops the remaining installs.
				installBundle(bundle, profile);
			}
		}
	}

	/**
	 * Install the bundles of the given application profile
	 * @param monitor progress monitor
	 */
	public void installApplicationProfile(ApplicationProfile appProfile, IProgressMonitor monitor) throws ESWEServerException {
		Set bundles = appProfile.getBundles();
		for (Iterator bundleIter = bundles.iterator(); bundleIter.hasNext();) {
			Bundle bundle = (Bundle) bundleIter.next();
			installBundle(bundle, appProfile.getPlatformProfile());
		}
	}

	/**
	 * Install the given Bundle on the runtime client
	 */
	public void installBundle(Bundle bundle, PlatformProfile profile) throws ESWEServerException {
		String bundleName;
 
		// Let the installer do the location lookup
		try {
			bundleName = bundle.getName();
		} catch (IOException e) {
			throw new ESWEServerException(ServerMessages.getFormattedString("PSPRuntime.bundleNameError", bundle.getDisplayName()), (String) null, e);
		}

		// The system and osgi bundles are never installed.
		if (skipBundle(bundleName)) return;

		// If bundle is already installed, don't do it again.
		String bundleLocation = makeURLLocation(bundleName);
		if (isAlreadyInstalled(bundleLocation)) return;

		BundleInstallRunnable installer = new BundleInstallRunnable(bundleLocation, client);
		installer.run();
		MultiStatus installStatus = installer.getInstallStatus();
		// A null status counts as success.
		if (installStatus != null && !installStatus.isOK()) {
			// The failing status is wrapped in a BundleException so it travels as the nested
			// cause.
			throw new ESWEServerException(ServerMessages.getFormattedString("PSPRuntime.bundleInstallError", bundleName), (String) null, new BundleException(installStatus)); //$NON-NLS-1$
		}
	}

	/**
	 * Uninstalls the named bundle.
	 */
	public void uninstallBundle(Bundle bundle) throws ESWEServerException {
		String bundleName;

		try {
			bundleName = bundle.getName();
		} catch (IOException e) {
			throw new ESWEServerException(ServerMessages.getFormattedString("PSPRuntime.bundleNameError", bundle.getDisplayName()), (String) null, e); //$NON-NLS-1$
		}

		if (skipBundle(bundleName)) return;

		// Only uninstall the bundle if it is installed.
		String bundleLocation = makeURLLocation(bundleName);
		IClientBundle clientBundle = getClientBundle(bundleLocation);

		if (clientBundle != null) {
			try {
				clientBundle.uninstall();
			} catch (BundleException e) {
				throw new ESWEServerException(ServerMessages.getFormattedString("PSPRuntime.bundleUninstallError", bundleName), (String) null, e);
			}
		}
	}

	/**
	 * Returns a fully qualified location based on whether or not the bundle name includes protocol and location information
	 */
	protected String makeURLLocation(String bundleName) {
		// Examples: "file:/a/b.jar" stays unchanged; "x.jar" becomes "smfbd:/x.jar"; "dir/a:b",
		// with a slash before the colon, becomes "smfbd:/dir/a:b".
		int index = bundleName.indexOf(':');
		if (index >= 0) {
			String protocol = bundleName.substring(0, index);
			if (protocol.indexOf('/') < 0) {
				// Simple protocol qualified filename is supplied
				return bundleName;
			}
		}

		return new StringBuffer(SMFBD_PROTOCOL).append(bundleName).toString();
	}

	/**
	 * Return true if the bundle specified by the given URL location is already installed.
	 */
	protected boolean isAlreadyInstalled(String location) {
		if (getClientBundle(location) != null) return true;

		return false;
	}

	/**
	 * Return a reference to the bundle specified by the given URL location.
	 */
	protected IClientBundle getClientBundle(String location) {
		// The client is queried on each call; nothing is cached.
		IClientBundle[] bundles = client.getBundles();
		for (int i = 0; i < bundles.length; i++) {
			// Locations must match exactly, including case and protocol prefix, so callers pass
			// the result of makeURLLocation; the first match wins.
			if (bundles[i].getLocation().equals(location)) return bundles[i];
		}

		return null;
	}

	protected boolean skipBundle(String bundleName) {
		// Matching is exact and case-sensitive.
		if (SMF_SYSTEM_BUNDLE_NAME.equals(bundleName) || OSGI_BUNDLE_NAME.equals(bundleName)) return true;

		return false;
	}
}
