/*
 * Runs a PSP runtime together with a bundle server, either launched locally or reached remotely,
 * as a startable server in the Eclipse server tooling. Its settings live in two arrays addressed
 * by index constants, twelve strings and three booleans, and save and doLoad persist them as
 * Properties keyed by the matching name arrays. start checks ports, fills in a missing application
 * profile, validates it, gets an application manager for the bundle server, stocks the platform
 * profile, has the subclass launch the SMF runtime, and then doInstall sets the platform and
 * installs deployables on a background thread. updateConfiguration compares the previous
 * configuration snapshot with the new one to choose between flagging a restart and installing or
 * uninstalling deployables in place. The server state byte goes from 5 (stopped) to 1 (starting)
 * to 2 or 3, and back through 4 to 5 in stop and in the local bundle server listener.
 */
package com.ibm.pvctools.psp.web.server;

import com.ibm.etools.server.core.IMemento;
import com.ibm.etools.server.core.Reference;
import com.ibm.etools.server.core.ServerException;
import com.ibm.etools.server.core.model.IDeployable;
import com.ibm.etools.server.core.model.IDeployableProject;
import com.ibm.etools.server.core.model.IPublishable;
import com.ibm.etools.server.core.model.IPublisher;
import com.ibm.etools.server.core.model.IServerConfiguration;
import com.ibm.etools.server.core.model.IStartableServer;
import com.ibm.etools.server.core.resources.IDeployableResourceDelta;
import com.ibm.etools.server.core.util.DeployableProject;
import com.ibm.etools.server.j2ee.IWebModule;
import com.ibm.etools.server.java.JavaServer;
import com.ibm.etools.server.ui.internal.ServerUIPlugin;
import com.ibm.etools.webbrowser.WebBrowser;
import com.ibm.etools.webtools.server.J2EEWebDeployable;
import com.ibm.ive.eccomm.bde.client.ClientCore;
import com.ibm.ive.eccomm.bde.client.IClient;
import com.ibm.ive.eccomm.bde.server.BundleServerCore;
import com.ibm.ive.eccomm.bde.server.IBundleServer;
import com.ibm.ive.eccomm.bde.server.LocalBundleServerCore;
import com.ibm.ive.eccomm.bde.server.LocalBundleServerListener;
import com.ibm.ive.eccomm.bde.server.internal.BundleServer;
import com.ibm.ive.eccomm.bde.server.launching.LocalServerLaunchDelegate;
import com.ibm.ive.eccomm.bde.server.launching.LocalServerLaunchUtils;
import com.ibm.pvctools.psp.web.WebPSPPlugin;
import com.ibm.pvctools.psp.core.ApplicationProfile;
import com.ibm.pvctools.psp.core.ApplicationProfileValidator;
import com.ibm.pvctools.psp.core.Bundle;
import com.ibm.pvctools.psp.core.PlatformProfile;
import com.ibm.pvctools.psp.core.PlatformProfileReader;
import com.ibm.pvctools.psp.core.ProjectUtility;
import com.ibm.pvctools.psp.core.ESWEException;
import com.ibm.pvctools.psp.project.PSPProjectManager;
import com.ibm.pvctools.psp.server.IPSPApplicationManager;
import com.ibm.pvctools.psp.server.PSPApplicationManagerFactory;
import com.ibm.pvctools.psp.server.PSPRuntime;
import com.ibm.pvctools.psp.server.ESWEServerException;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.launching.IJavaLaunchConfigurationConstants;
import org.eclipse.jdt.launching.SocketUtil;
import org.eclipse.jdt.launching.sourcelookup.JavaSourceLocator;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.swt.widgets.Display;

/**
 * Subclasses supply isLocal, launchSMFRuntime and stopSMFRuntime, while this class fixes the order
 * of the start and stop steps around those calls and keeps the server state byte.
 */
public abstract class AbstractPSPServer extends JavaServer implements
		IStartableServer {
	/**
	 * Properties key under which save writes configurationRef and from which doLoad reads it back.
	 */
	public final static String CONFIG_REF_PROPERTY = "configuration-ref";
	public final static String LOCAL_HOST = "localhost";
	/**
	 * Indices into both properties and PROPERTY_NAMES, so the default array, the name array and
	 * these constants must all stay in the same order.
	 */
	public final static int PSP_SERVER_HOSTNAME = 0;
	public final static int PSP_SERVER_PORT = 1;
	public final static int DEBUG_PORT = 2;
	public final static int DEBUG_CONNECTION = 3;
	public final static int BUNDLE_SERVER_HOSTNAME = 4;
	public final static int BUNDLE_SERVER_PORT = 5;
	public final static int BUNDLE_SERVER_URI = 6;
	public final static int BUNDLE_SERVER_USERID = 7;
	public final static int BUNDLE_SERVER_PASSWORD = 8;
	public final static int HTTP_PORT = 9;
	public final static int VMARG_EXTENSIONS = 10;
	public final static int PROGARG_EXTENSIONS = 11;

	/**
	 * Both save and doLoad loop up to this count, so it must equal the length of properties and of
	 * PROPERTY_NAMES.
	 */
	private final static int NUMBER_OF_STRING_ENTRIES = 12;
	/**
	 * getRootURL leaves the port out of the URL when HTTP_PORT parses to this value.
	 */
	public static final int DEFAULT_HTTP_PORT = 80;
	/**
	 * Defaults in index order, so for example index 1 (PSP_SERVER_PORT) starts as "1457" and index
	 * 5 (BUNDLE_SERVER_PORT) as "8080"; setHTTPport and load can overwrite any entry.
	 */
	private String properties[] = { LOCAL_HOST, "1457", "8096", "", 
			"localhost", "8080", "smf", "Admin", "Admin", "80", "", "" };
	
	/**
	 * Keys used in the saved Properties and in the old-style HashMap, one per string index in the
	 * same order.
	 */
	public static final String[] PROPERTY_NAMES = { "PSPServerHostname",
				 "PSPServerPort","DebugPort", "DebugConnectionType", 
		  		 "BundleServerHostname", "BundleServerPort", "BundleServerUri",
				 "BundleServerUserID", "BundleServerPassword", "HTTPPort",
				 "VMArgExtensions", "ProgArgExtensions"};

	/**
	 * Indices into booleanProperties and BOOLEAN_PROPERTY_NAMES.
	 */
	public final static int IS_DEBUG = 0;
	public final static int IS_BUNDLE_SERVER_REMOTE = 1;
	public final static int DO_RESET = 2;

	public final static int NUMBER_OF_BOOLEAN_ENTRIES = 3;

	/**
	 * Defaults: not debug, local bundle server, reset enabled.
	 */
	private boolean booleanProperties[] = { false, false, true };

	public final static String BOOLEAN_PROPERTY_NAMES[] = { "IsDebug",
			"IsBundleServerRemote", "ShouldDoReset" };

	/**
	 * Set in start by whichever bundle server launch runs; installDeployable stocks project
	 * bundles only while this is non-null.
	 */
	protected IPSPApplicationManager appmgr = null;
	/**
	 * Clone of the last configuration seen; when null, updateConfiguration treats the next change
	 * as needing a restart.
	 */
	protected PSPServerConfiguration curConfig = null;


	/**
	 * Written by setURL and read by the background install thread, which opens it in a browser
	 * when installing finishes and then clears it.
	 */
	protected URL depURL = null;

	/**
	 * Created and registered at most once per instance, because launchLocalBundleServer only adds
	 * it while this is null.
	 */
	private LocalBundleServerListener bundleServerListener = null;
	/**
	 * Replaced on each local launch; the listener compares events against it by identity, so
	 * events from any other bundle server are ignored.
	 */
	private BundleServer localBundleServer = null;
	

	/**
	 * A new instance begins in state 5 (stopped), which getRootURL and updateConfiguration test
	 * for.
	 */
	public AbstractPSPServer() {
		super();

		// stopped
		serverState = 5;

		super.getConfigurationRef();

	}

	/**
	 * Decides whether verifyBeforeStart checks local ports and whether setHTTPport may reassign
	 * the HTTP port.
	 */
	public abstract boolean isLocal();

	/**
	 * Launches the SMF runtime for the given configuration.
	 *
	 * @throws ServerException
	 */
	protected abstract void launchSMFRuntime(ILaunch launch, IProgressMonitor monitor, PSPServerConfiguration config, boolean debugMode)
		throws ServerException ;
	
	
	/**
	 * Stops the SMF runtime.
	 *
	 * @throws ServerException
	 */
	protected abstract void stopSMFRuntime()
		throws ServerException;
	

	/*
	 * Returns a URL which points to the deployable.
	 */
	public URL getRootURL(IDeployable deployable) {
		try {
			try {
				// stopped
				if (getServerState() == 5) {
					setHTTPport();
				}
			}
			catch (Exception e) {
				// ignored
			}
			String urlStr = "http://" + getStringProperty(PSP_SERVER_HOSTNAME);
			// Only MalformedURLException is caught below, so a non-numeric HTTP_PORT makes the
			// NumberFormatException from this parse reach the caller.
			if (Integer.parseInt(getStringProperty(HTTP_PORT)) != DEFAULT_HTTP_PORT)
				urlStr += ":" + getStringProperty(HTTP_PORT);
			urlStr += "/";
			if (deployable instanceof J2EEWebDeployable) {
				urlStr += ((J2EEWebDeployable) deployable).getContextRoot() + "/";
			}
			URL theURL = new URL(urlStr);
			return theURL;
		} catch (MalformedURLException me) {
			// A malformed URL is logged and reported as null.
			WebPSPPlugin.logError("", me);
			return null;
		}

	}

	public URL getInstallationDirectory() {
		// Logs the call and always returns null.
		WebPSPPlugin.logOK("AbstractPSPServer:getInstallationDirectory()");
		return null;
	}

    public void updateDeployable(IDeployable deployable, IDeployableResourceDelta delta) {
		// Reinstalls by removing and then adding the single deployable; both calls return at once
		// unless the server is running, and the install itself runs on a background thread whose
		// errors go to its own dialog.
		try {
			uninstallDeployable(deployable);
			installDeployables(new IDeployable[] { deployable }, new NullProgressMonitor());
		}
		catch (ServerException e) {
			// A ServerException here leaves the deployable in an unknown state, so the server is
			// flagged for restart and listeners are told.
			WebPSPPlugin.logWarning("AbstractPSPServer:updateDeployable, error reinstalling", e);
			setRestartNeeded(true);
			fireRestartStateChangeEvent();
		}
    }

	/*
	 * Compare the old configuration to the new one. If the platform or the
	 * used application services differ, a restart is needed. Otherwise, when
	 * the server is stopped, any added or removed deployable flags a restart;
	 * when it is running, removed deployables are uninstalled and new ones
	 * installed.
	 */
	public void updateConfiguration(IServerConfiguration configuration) {
		// The cast means a configuration of any other class raises ClassCastException here.
		PSPServerConfiguration newConfig = (PSPServerConfiguration) configuration;

		// When there is no snapshot, or the platform profile or used application services differ,
		// deployables are not compared and a restart is required, with sync state 2.
		if (curConfig == null || 
				! curConfig.getApplicationProfile().getPlatformProfile().equals(newConfig.getApplicationProfile().getPlatformProfile()) || 
				! curConfig.getApplicationProfile().getUsesApplicationServices().equals(newConfig.getApplicationProfile().getUsesApplicationServices())) {
			// there is no reason to compare the old and new configs
			setConfigurationSyncState((byte) 2);
			setRestartNeeded(true);
			WebPSPPlugin.logOK("################# AbstractPSPServer:updateconfiguration(... ), setting to needs sync - platforms different");
		}
		else {
			// current config is valid - let's verify any deployables
			if (getServerState() == 5) {
				if (curConfig.getRemovedDeployables(newConfig).length > 0 || curConfig.getAddedDeployables(newConfig).length > 0) {
					setConfigurationSyncState((byte) 2);
					setRestartNeeded(true);
				}
			}
			else {
				// While running, removed deployables are uninstalled first and added ones
				// installed afterwards.
				try {
					// first remove any deployables that don't exist in the new
					// config
					IDeployable[] depsToRemove = curConfig
							.getRemovedDeployables(newConfig);
					for ( int i = 0; i < depsToRemove.length; ++i ) {
						new PSPRuntime(ClientCore
								.getDefault().getClient());

						uninstallDeployable(depsToRemove[i]);

					}
					
					// now install any new deployables that don't exist
					// in the old config

					IDeployable[] depsToAdd = curConfig
							.getAddedDeployables(newConfig);
					// Each added deployable gets its own installDeployables call and so its own
					// background thread.
					for (int i = 0; i < depsToAdd.length; i++) {
						installDeployables(new IDeployable[] {depsToAdd[i] }, new NullProgressMonitor());
					}
				} catch (Exception e) {
					// Any failure while changing deployables in place falls back to the same
					// restart flag as a platform change.
					setConfigurationSyncState((byte) 2);
					setRestartNeeded(true);
				}
			}
		}

		try {
			// A clone rather than the passed object becomes the baseline, so the next comparison
			// is against this state; if cloning fails, the null snapshot forces a restart on the
			// next update.
			curConfig = (PSPServerConfiguration) (newConfig.clone());
		} catch (CloneNotSupportedException e) {
			curConfig = null;
		}
	}

	/**
	 * @see com.ibm.etools.server.core.model.IServer#publishStop(IProgressMonitor)
	 */

	public IStatus publishStop(IProgressMonitor monitor) {
		WebPSPPlugin.logOK("####################### AbstractPSPServer:publishStart(...)");
		// Publishing needs no server-side work here, so an OK status is always returned.
		return new Status(IStatus.OK, "com.ibm.pvctools.psp.web", 0,
				ServerMessages
						.getString("AbstractPSPServer.Publishing_ended_successfully_30"),
				null); //$NON-NLS-1$
	}

	/**
	 * @see com.ibm.etools.server.core.model.IServer#publishStart(IProgressMonitor)
	 */
	public IStatus publishStart(IProgressMonitor monitor) {
		WebPSPPlugin.logOK("####################### AbstractPSPServer:publishStop(...)");
		// Always returns an OK status with a localized message.
		return new Status(IStatus.OK, "com.ibm.pvctools.psp.web", 0,
				ServerMessages
						.getString("AbstractPSPServer.Publishing_started_successfully_32"),
				null); //$NON-NLS-1$

	}

	/**
	 * @see com.ibm.etools.server.core.model.IServer#isSupportedConfiguration(IServerConfiguration)
	 */
	public boolean isSupportedConfiguration(IServerConfiguration config) {
		// Only PSPServerConfiguration instances are accepted.
		return (config instanceof PSPServerConfiguration) ? true : false;
	}

	/**
	 * @see com.ibm.etools.server.core.model.IServer#save(IProject, IPath,
	 *      IProgressMonitor)
	 */
	public void save(IProject project, IPath path, IProgressMonitor monitor)
			throws ServerException {
		// Writes every string and boolean property under its name, plus the configuration
		// reference when present and the server name; doLoad uses the "name" entry to tell this
		// format from older ones.
		try {
			Properties info = new Properties();

			for (int i = 0; i < NUMBER_OF_STRING_ENTRIES; ++i) {
				info.put(PROPERTY_NAMES[i], getStringProperty(i));
			}
			for (int i = 0; i < NUMBER_OF_BOOLEAN_ENTRIES; ++i) {
				// Booleans are stored as "true" or "false" text, which doLoad parses back.
				info.put(BOOLEAN_PROPERTY_NAMES[i], new Boolean(
						getBooleanProperty(i)).toString());
			}
			if (configurationRef != null) {
				info.put(CONFIG_REF_PROPERTY, configurationRef);
			}
			
			info.put("name", getName());
			
			ResourceManager.save(getName(), info, project, path, monitor);
		} catch (IOException e) {
			WebPSPPlugin.logError("", e);
			// The IOException is logged and rethrown as a ServerException carrying its localized
			// message.
			throw new ServerException(new Status(IStatus.ERROR,"com.ibm.pvctools.psp.web", 0, ServerMessages.getFormattedString("AbstractPSPServer.Could_not_save_the_server_definition",e.getLocalizedMessage()), e)); //$NON-NLS-1$

		}
	}

	/**
	 * @see com.ibm.etools.server.core.model.IServer#load(URL, IProgressMonitor)
	 */
	public void load(URL url, IProgressMonitor monitor)
			throws ServerException {
		// Both load and reload go through doLoad, which accepts either a URL or an IResource.
		doLoad(url, monitor);
	}

	/**
	 * @see com.ibm.etools.server.core.model.IDeployableResource#reload(IResource,
	 *      IProgressMonitor)
	 */
	public void reload(IResource resource, IProgressMonitor monitor)
		throws ServerException {
			WebPSPPlugin.logOK("####################### AbstractPSPServer:reload(..)");
		doLoad(resource, monitor);
	}

	/**
	 * Load the PSP Server object.
	 * 
	 * @param resource
	 *            IResource or URL
	 * @param monitor
	 *            IProgressMonitor
	 * @throws ServerException
	 */
	private void doLoad(Object resource, IProgressMonitor monitor)
		throws ServerException {
		// Any exception on either path, including cast failures, ends in the catch below as a
		// ServerException.
		try {
			

			// Check to see if this is old style persistence / first time
			// persistence
			Properties info = ResourceManager.load(resource, monitor);

			// A "name" entry marks the current format; without it the older memento-based format
			// is read instead.
			if ( info.get("name") != null ) {
				/*
				 * This is our normal load case. First time persistence or 
				 * old-style persistence has no "name" entry.
				 */
				
				for (int i = 0; i < NUMBER_OF_STRING_ENTRIES; ++i) {
					try {
					// A missing key makes get return null and toString throw NullPointerException,
					// which is caught so that property keeps its current value.
					setStringProperty(i, info.get(PROPERTY_NAMES[i]).toString());
					}
					catch (NullPointerException e) {
						// if a property was null, we will 
						// ignore it.
					}
				}
				for (int i = 0; i < NUMBER_OF_BOOLEAN_ENTRIES; ++i) {
					try {
					// Boolean parsing yields true only for "true" in any case; any other stored
					// text gives false.
					setBooleanProperty(i, new Boolean(info.get(
							BOOLEAN_PROPERTY_NAMES[i]).toString()).booleanValue());
					}
					catch (NullPointerException e) {
						// if a property was null, we will 
						// ignore it.
					}
				}

				// A missing reference clears configurationRef rather than keeping an earlier
				// value.
				if (info.get(CONFIG_REF_PROPERTY) == null) { 
					configurationRef = null;
				}
				else {
					configurationRef = info.get(CONFIG_REF_PROPERTY).toString();
				}
				// Name is applied last, after every property has been read.
				super.setName(info.get("name").toString());
			}
			
			else {
				// this is one of the old persistence schemes.
				IMemento memento = ResourceManager.loadStart(resource, monitor);
				
				// JavaServer persistence case
				super.loadState(memento);

				// old-style persistence	
				HashMap hinfo = new HashMap();

				for (int i = 0; i < NUMBER_OF_STRING_ENTRIES; ++i) {
					hinfo.put(PROPERTY_NAMES[i], new String());
				}
				for (int i = 0; i < NUMBER_OF_BOOLEAN_ENTRIES; ++i) {
					hinfo.put(BOOLEAN_PROPERTY_NAMES[i], new Boolean(false));
				}

				ResourceManager.loadFinish(memento, hinfo, monitor);

				for (int i = 0; i < NUMBER_OF_STRING_ENTRIES; ++i) {
					setStringProperty(i, hinfo.get(PROPERTY_NAMES[i]).toString());
				}
				for (int i = 0; i < NUMBER_OF_BOOLEAN_ENTRIES; ++i) {
					// Unlike the new-format path, these casts and toString calls are not guarded
					// per key, so an unexpected value type fails the whole load.
					setBooleanProperty(i,((Boolean) hinfo.get(BOOLEAN_PROPERTY_NAMES[i])).booleanValue());
				}
			}
		} catch (Exception e) {
			WebPSPPlugin.logError("AbstractPSPServer doLoad exception",e);
			throw new ServerException(new Status(IStatus.ERROR,
					"com.ibm.pvctools.psp.web", 0,
					ServerMessages
							.getString("AbstractPSPServer.Could_not_load_server_instance_3"),
					e)); //$NON-NLS-1$
		}

	}

	/**
	 * @see com.ibm.etools.server.core.model.IServer#isTerminateOnShutdown()
	 */
	public boolean isTerminateOnShutdown() {
		// Always true, so the tooling terminates this server on workbench shutdown.
		return true;
	}

	/**
	 * Do we think that a port is in use? True if the port is not free on
	 * the given host.
	 */
	private static boolean isPortUsed(String hostname, int portNum) {

		// Searching the one-port range [portNum, portNum] returns portNum only when it is free, so
		// any other result, such as -1, is read as in use.
		if (SocketUtil.findUnusedLocalPort(hostname, portNum, portNum) != portNum) {
			return true;
		}
		return false;
	}

	private static boolean isPortUsed(String hostname, String portNum) {
		// A non-numeric string throws NumberFormatException from the parse.
		return isPortUsed(hostname, Integer.parseInt(portNum));
	}

	/**
	 * @see com.ibm.etools.server.core.model.IStartableServer#start(ILaunch,
	 *      int, IProgressMonitor)
	 */
	public void start(ILaunch launch, byte startMode, IProgressMonitor monitor)
			throws ServerException {
		// Checks run while the server still shows its previous state; a failure here throws before
		// the state becomes starting.
		verifyBeforeStart();
		// mark the server as starting
		setServerState((byte) 1);
		// The configuration is found through the stored reference and cast to
		// PSPServerConfiguration.
		PSPServerConfiguration config = (PSPServerConfiguration) Reference.getServerConfigurationByRef(getConfigurationRef());
		try {
			// retrofit app profile
			if( config.getApplicationProfile() == null){
				// use the application profile of the first project deployable
				IDeployable[] deployables = config.getDeployables();
				for( int i = 0; i < deployables.length; i++){
					IDeployable d = deployables[i];

					if( d instanceof DeployableProject){
						IProject project = ((DeployableProject)d).getProject();
						ApplicationProfile projectAppProfile = ProjectUtility.loadApplicationProfile(project);
						config.setApplicationProfile(projectAppProfile);
						break;
					}
				}
				if( config.getApplicationProfile() == null){
					config.setApplicationProfile(getDefaultAppProfile());	
				}
				config.save();
				curConfig = (PSPServerConfiguration)config.clone();
			}

			// An invalid profile is shown in an error dialog on the UI thread asynchronously, and
			// the server is stopped and start returns without throwing.
			ApplicationProfileValidator validator = new ApplicationProfileValidator(config.determineProfileLocation());
			final IStatus validateStatus = validator.validate();

			if (!validateStatus.isOK()) {				
				Display.getDefault().asyncExec(new Runnable() {
					public void run() {
						ErrorDialog.openError(Display.getDefault().getActiveShell(),
							"Server can't be started with current configuration.",
							validateStatus.getMessage(), validateStatus);
					}
				});
			 	// Stopping from state 1 moves through 4 to 5.
			 	this.stop();
				return;
			}
			
					
			// The IS_BUNDLE_SERVER_REMOTE property alone picks between reusing a remote bundle
			// server and launching a local one.
			if (getBooleanProperty(IS_BUNDLE_SERVER_REMOTE)) {
				appmgr = launchRemoteBundleServer(launch, monitor, config);
			} else {
				appmgr = launchLocalBundleServer(launch, monitor, config);
			}

			// stock basic bundles
			try {
				// connect with a timeout, then stock the platform profile
				appmgr.connect(10000);
				// A non-OK stocking status is only shown as a warning dialog, and start carries
				// on.
				final IStatus status = appmgr.stockPlatformProfile(config.getApplicationProfile().getPlatformProfile(),monitor);
				if (!status.isOK()) {
					Display.getDefault().asyncExec(new Runnable() {
						public void run() {
							ErrorDialog.openError(Display.getDefault().getActiveShell(),
             							ServerMessages.getString("AbstractPSPServer.Application_Service_warning_3"), ServerMessages.getString("AbstractPSPServer.Application_Services_processed_with_warnings._See_details_for_additional_information._4"), status);
						}
					});
				}
			} catch (Exception e) {
				// This ServerException is caught by the outer catch below, which stops the server,
				// sets state 5 and rethrows it wrapped again with its message.
				WebPSPPlugin.logError("Exception trying to stock the bundle server", e);
				throw new ServerException(new Status(IStatus.ERROR,
						"com.ibm.pvctools.psp.web", 0,
						ServerMessages
								.getString("AbstractPSPServer.Error_stocking_bundle_server._Server_was_not_started_correctly._38"), //$NON-NLS-1$
						e));
			}
			
			// start mode 1 is debug
			if (startMode == 1
					|| getBooleanProperty(IS_DEBUG)) {
				List list = new ArrayList();
				IDeployable[] deployables = config.getDeployables();
				for (int i = 0; i < deployables.length; i++) {
					if (deployables[i] instanceof IDeployableProject) {
						IDeployableProject dp = (IDeployableProject) deployables[i];
						IProject project = dp.getProject();
						// Only projects with the Java nature contribute to the source locator.
						if (project.hasNature(JavaCore.NATURE_ID)) {
							IJavaProject javaProject = (IJavaProject) project
									.getNature(JavaCore.NATURE_ID);
							list.add(javaProject);
						}
					}
				}
				IJavaProject[] javaProjects = new IJavaProject[list.size()];
				list.toArray(javaProjects);
				// Source locator failures are ignored so debugging setup never blocks the start.
				try {
					launch.setSourceLocator(new JavaSourceLocator(javaProjects,
							true));
				} catch (Exception e) {
					// ignore error - could be
					// class not found (when
					// workspace is empty) and
					// initialization error
				}
			}
	
			// The runtime is launched only after the bundle server is stocked, so the platform
			// bundles are there when it connects.
			launchSMFRuntime(launch, monitor, config, startMode == 1);

		} catch (Exception e) {
			WebPSPPlugin.logError("problem starting server", e);

			// Any failure from profile lookup onward stops everything started so far and leaves
			// the state at 5 before rethrowing.
			stop();
			setServerState((byte) 5);
			throw new ServerException(new Status(IStatus.ERROR,"com.ibm.pvctools.psp.web", 0, e.getMessage(), e)); //$NON-NLS-1$

		}
		try {
			// Installation runs after the runtime launch because doInstall needs the client from
			// ClientCore; its failure also stops the server.
			doInstall(config, monitor, appmgr);
		} catch (ServerException e) {
			stop();
			setServerState((byte) 5);
			throw e;
		}

		// State 3 (debugging) follows only from start mode 1; the IsDebug property alone ends in
		// state 2 (started).
		if (startMode == 1) {
			// debugging
			setServerState((byte) 3);
		} else {
			// started
			setServerState((byte) 2);
		}
		// A completed start clears any restart request left by updateConfiguration or
		// updateDeployable.
		setRestartNeeded(false);
	}

	public static ApplicationProfile getDefaultAppProfile(){
		// Takes the first platform profile with its required application services; an empty
		// profile list throws IndexOutOfBoundsException.
		PlatformProfile p = (PlatformProfile)PlatformProfileReader.getPlatformProfiles().get(0);
		return new ApplicationProfile(p,p.getRequiredApplicationServices());
	}
	
	/**
	 * @throws ServerException
	 */
	protected void verifyBeforeStart() throws ServerException {
		// An existing client means a runtime is already running, so start is refused.
		IClient client = ClientCore.getDefault().getClient();
		if (client != null) {
			throw new ServerException(
					new Status(
							IStatus.ERROR,
							"com.ibm.pvctools.psp.web",
							0,
							ServerMessages
									.getString("AbstractPSPServer.A_local_runtime_is_already_running._Server_will_not_be_started._51"), //$NON-NLS-1$
							null));
		}

		// ensure that no one else is running a bundle server on this machine
		if (!getBooleanProperty(IS_BUNDLE_SERVER_REMOTE)) {
			if (LocalBundleServerCore.getInstance().getServer() != null) {
				throw new ServerException(
						new Status(
								IStatus.ERROR,
								"com.ibm.pvctools.psp.web",
								0,
								ServerMessages
										.getString("AbstractPSPServer.A_local_bundle_server_is_already_running._Server_will_not_be_started._45"), //$NON-NLS-1$
								null));

			}
			if (isPortUsed(LOCAL_HOST, getStringProperty(BUNDLE_SERVER_PORT))) {
				throw new ServerException(
						new Status(
								IStatus.ERROR,
								"com.ibm.pvctools.psp.web",
								0,
								ServerMessages
										.getFormattedString(
												"AbstractPSPServer.Port_required_by_already_in_use", new String[] { getStringProperty(BUNDLE_SERVER_PORT), WebPSPPlugin.getBundleServerTitle() }), //$NON-NLS-1$
								null));

			}
		}
		// For a local server the PSP port must be free and, with a local bundle server, must
		// differ from the bundle port after trimming, so " 8080" and "8080" clash.
		if (isLocal()) {
			if (isPortUsed(LOCAL_HOST, getStringProperty(PSP_SERVER_PORT))) {
				throw new ServerException(
						new Status(
								IStatus.ERROR,
								"com.ibm.pvctools.psp.web",
								0,
								ServerMessages
										.getFormattedString(
												"AbstractPSPServer.Port_required_by_already_in_use", new String[] { getStringProperty(PSP_SERVER_PORT), WebPSPPlugin.getServerTitle() }), //$NON-NLS-1$
								null));
			}
			if(!getBooleanProperty(IS_BUNDLE_SERVER_REMOTE) && 
				   getStringProperty(PSP_SERVER_PORT).trim().equals(getStringProperty(BUNDLE_SERVER_PORT).trim()) ){
					throw new ServerException(
						new Status(
								IStatus.ERROR,
								"com.ibm.pvctools.psp.web",
								0,
								ServerMessages
										.getFormattedString(
												"AbstractPSPServer.Port_cannot_be_used_for_both", getStringProperty(BUNDLE_SERVER_PORT)), //$NON-NLS-1$
								null));
				}
			// The HTTP port is chosen last, after both other ports have passed their checks.
			setHTTPport();
		}
	}
	
	protected void setHTTPport() throws ServerException{
		// The HTTP port is moved only when local and in use; the new one is searched in a block of
		// 1000 ports starting at 8000, moved down a block whenever the bundle or PSP port falls
		// inside it.
		if (isLocal() && isPortUsed(LOCAL_HOST, getStringProperty(HTTP_PORT))) {
			int startRange = 8000;
			int used1 = Integer.parseInt(getStringProperty(BUNDLE_SERVER_PORT));
			int used2 = Integer.parseInt(getStringProperty(PSP_SERVER_PORT));
			// With defaults 8080 and 1457, 8080 lies in 8000 to 8999, so the block becomes 7000 to
			// 7999; the second check finds neither port there and the search stays in 7000 to
			// 7999.
			if ((used1 >= startRange && used1 <= startRange + 999) ||
				 (used2 >= startRange && used2 <= startRange + 999)) {
							startRange -= 1000;
			}
			// This second check allows one more shift, so at most two blocks are skipped.
			if ((used1 >= startRange && used1 <= startRange + 999) ||
				(used2 >= startRange && used2 <= startRange + 999)) {
							startRange -= 1000;
			}
			int portToUse = SocketUtil.findUnusedLocalPort(LOCAL_HOST, startRange, startRange+999);
			// When no free port is found the call returns -1 and the stored HTTP port is left
			// unchanged.
			if (portToUse != -1) {
				setStringProperty(HTTP_PORT, "" + portToUse);
			}
		}
	}

	/**
	 * @param config
	 * @param monitor
	 * @throws ServerException
	 */
	protected void doInstall(PSPServerConfiguration config,
			IProgressMonitor monitor, IPSPApplicationManager appmgr) throws ServerException {
		// Requires both an application profile and a running client, each failing with its own
		// ServerException, before anything is installed.
		IClient client = ClientCore.getDefault().getClient();
		ApplicationProfile appProfile = config.getApplicationProfile();

		if( appProfile == null){
			throw new ServerException(
					new Status(
							IStatus.ERROR,
							"com.ibm.pvctools.psp.web",
							0,
							ServerMessages
									.getString("AbstractPSPServer.No_application_profile_found._Server_was_not_started_correctly_53"), //$NON-NLS-1$
							null));
		}
		
		if (client == null) {
			WebPSPPlugin.logError(
					"LocalPSPServer, client is null", null);
			
			throw new ServerException(
					new Status(
							IStatus.ERROR,
							"com.ibm.pvctools.psp.web",
							0,
							ServerMessages
									.getString("AbstractPSPServer.The_client_was_null._Server_was_not_started_correctly._55"), //$NON-NLS-1$
							null));
		}

		// set the platform
		PSPRuntime runtime = new PSPRuntime(client);
		try {
			runtime.setRuntimePlatform(appProfile.getPlatformProfile());
		} catch (ESWEServerException e) {
			WebPSPPlugin.logError(
					"problem setting runtime platform", e);
			
			// The runtime's own status is nested inside a MultiStatus so the dialog shows both
			// messages.
			throw new ServerException(
					new MultiStatus(
							"com.ibm.pvctools.psp.web",
							0,
							new IStatus[] { e.getStatus()},
							ServerMessages
									.getString("AbstractPSPServer.Error_setting_runtime_platform._Server_was_not_started_correctly._57"), //$NON-NLS-1$
							e));
		}

		// Passing the profile makes the installer also install required runtime services and the
		// profile itself before the deployables.
		installDeployables(config.getDeployables(), monitor, appProfile);
	}

	/**
	 * Install the specified deployables.
	 * 
	 * @param deps the deployables to install
	 * @param monitor the progress monitor
	 * @throws ServerException
	 */
	public void installDeployables(IDeployable[] deps,
			IProgressMonitor monitor) throws ServerException {
		// With a null profile only the deployables are installed, with no service or profile
		// installation.
		installDeployables(deps, monitor, null);
	}

	/**
	 * This method can be called from other implementations to install
	 * deployables.  Provide a server application profile in order to
	 * supported the installation of user-land application services.
	 * 
	 * @param deps deployables to install
	 * @param monitor a Progress Monitor
	 * @throws ServerException
	 */
	public void installDeployables(final IDeployable[] deps,
			final IProgressMonitor monitor, final ApplicationProfile serverAppProfile) throws ServerException {

		// State 1 counts as running, so the call from start's doInstall still installs.
		if (!isServerRunning()) {
			return;
		}
		// The runtime is created on the caller's thread and the work runs on a new thread, so this
		// method returns before anything is installed.
		final PSPRuntime runtime = new PSPRuntime(ClientCore.getDefault().getClient());
		new Thread(new Runnable() {
			public void run() {

				// Collects one child status per problem so the single dialog at the end can list
				// them all.
				final MultiStatus status = new MultiStatus(
					"com.ibm.pvctools.psp.web", // this plugin's id
					IStatus.OK, ServerMessages.getString("AbstractPSPServer.There_was_a_problem_installing._2"), //$NON-NLS-1$
					null); // no exception because this could
								// be an aggregate of multiple
								// problems

				// install the user-land application services:	
				if (serverAppProfile != null) {	
					// Service and profile failures are added as warnings and do not stop the
					// deployable installs.
					try {
						runtime.installRequiredRuntimeServices(serverAppProfile.getPlatformProfile(), monitor);
					}
					catch (ESWEServerException e) {
						WebPSPPlugin.logError("problem installing required services", e);
						status.add(new Status(IStatus.WARNING, "com.ibm.pvctools.psp.web",
							0, e.getMessage(), e));
					}
					
					try {
						runtime.installApplicationProfile(serverAppProfile, monitor);
					} catch (ESWEServerException e) {
						WebPSPPlugin.logError("problem installing application profile", e);
						status.add(new Status(IStatus.WARNING, "com.ibm.pvctools.psp.web",
								0, e.getMessage(), e));
					}
				}
				for (int i = 0; i < deps.length; ++i) {
					// stopping or stopped
					if (getServerState() == 4 || getServerState() == 5) {
						depURL = null;
						return;
					}
					IDeployable d = deps[i];
						
					// A null result means success and adds nothing to the aggregate.
					IStatus depStatus = installDeployable(monitor, runtime, d);
					if( depStatus != null){
						status.add(depStatus);
					}
				}
				if (getServerState() == 4 || getServerState() == 5) {
					depURL = null;
					return;
				}

				// The collected status is handed to an error dialog on the UI thread.
				Display.getDefault().asyncExec(new Runnable() {
					public void run() {
						ErrorDialog
								.openError(
										Display
												.getDefault()
												.getActiveShell(),
										ServerUIPlugin
										.getResource("%errorDialogTitle"), //$NON-NLS-1$
								ServerUIPlugin
										.getResource("%instanceStartWarning"), status); //$NON-NLS-1$	
					}

				});
				if (depURL != null) {
					// The browser opens only after every deployable has been handled, so the page
					// is requested after the install.
					WebBrowser.openURL(depURL);
				}
				// Cleared so the next background install does not reopen the same URL.
				depURL = null;

			}
		}).start();
	}

	/**
	 * Installs the application profile and the bundle of a project deployable.
	 * 
	 * @return the problem status, or null on success
	 */
	private IStatus installDeployable(IProgressMonitor monitor, PSPRuntime runtime, IDeployable d) {
		
		// Only project deployables are installed: the project's profile first, then its bundle.
		if( d instanceof DeployableProject){
			IProject project = ((DeployableProject)d).getProject();

			ApplicationProfile projectAppProfile = null;
			try {
				projectAppProfile = ProjectUtility.loadApplicationProfile(project);
				runtime.installApplicationProfile(projectAppProfile, monitor);
				
			} catch (ESWEException e) {
				WebPSPPlugin.logError("problem installing app profile of project",e);
				// Returns the exception's own status so the dialog shows the runtime's message.
				return ((CoreException)e).getStatus();
			}
			catch(Exception e){
				WebPSPPlugin.logError("problem installing app profile of project",e);
				// Other failures get a generic error status naming the project.
				return new Status(IStatus.ERROR,"com.ibm.pvctools.psp.web",0, ServerMessages.getFormattedString("AbstractPSPServer.Error_installing_application_profile_for_project", project.getName()),e); //$NON-NLS-1$
			}
			
			try{
				// Without an application manager, which start sets, the bundle is neither stocked
				// nor installed.
				if (appmgr != null) {
					Bundle appBundle = PSPProjectManager.getInstance().getPSPProject(project).getBundle();

					// The bundle is stocked on the bundle server first and then installed into the
					// runtime from there.
					appmgr.stockBundle(appBundle, projectAppProfile.getPlatformProfile(), true);
					runtime.installBundle(appBundle,projectAppProfile.getPlatformProfile());
				}				
			} catch (ESWEException e) {
				WebPSPPlugin.logError("problem installing project bundle",e);
				return ((CoreException)e).getStatus();
			}
		}
		else{
			// Other deployable types are logged and return null, so they are not counted as
			// failures.
			WebPSPPlugin.logWarning("Install - deployable of incorrect type: "+d.getClass(),null);
		}
		return null;
	}

	/**
	 * Starting (1), started (2) and debugging (3) count as running; anything else does not.
	 */
	protected boolean isServerRunning() {
		// started, debugging or starting
		if (getServerState() != 2 
				&& getServerState() != 3
				&& getServerState() != 1) {
			return false;
		}
		return true;
	}

	/**
	 * Uninstall one deployable regardless of whether it is new or installed.
	 * 
	 * @param d
	 * @throws ServerException
	 */
	public void uninstallDeployable(IDeployable d) throws ServerException {
		// While not running, nothing is installed, so there is nothing to remove.
		if (!isServerRunning()) {
			return;
		}
		PSPRuntime runtime = new PSPRuntime(ClientCore.getDefault().getClient());
		
		if( d instanceof DeployableProject){
			IProject project = ((DeployableProject)d).getProject();

			Bundle appBundle;
			try {
				appBundle = PSPProjectManager.getInstance()
						.getPSPProject(project).getBundle();

				// Failures to find or uninstall the bundle are ignored.
				runtime.uninstallBundle(appBundle);
			} catch (ESWEException e) {
				// ignored
			}
		}
		else{
			// Non-project deployables are only logged.
			WebPSPPlugin.logWarning("Uninstall - deployable of incorrect type: "+d.getClass(),null);
		}
	}


	/**
	 * Launches the local bundle server and stops this server when the bundle
	 * server stops.
	 */
	private IPSPApplicationManager launchLocalBundleServer(ILaunch launch, IProgressMonitor monitor, PSPServerConfiguration config) throws CoreException, ESWEServerException {
		// The local bundle server is launched in run mode from a fresh launch configuration, and
		// the server it registers with LocalBundleServerCore becomes localBundleServer.
		LocalServerLaunchDelegate launcher = new LocalServerLaunchDelegate();
		launcher.launch(createBundleServerConfig(), ILaunchManager.RUN_MODE,
				launch, monitor);
		final BundleServer bundleServer = (BundleServer) LocalBundleServerCore
				.getInstance().getServer();
		localBundleServer = bundleServer;

		if (bundleServerListener == null) {
		LocalBundleServerCore.getInstance().addBundleServerListener(
				bundleServerListener = new LocalBundleServerListener() {

					public void serverStateChanged(IBundleServer server, int event) {
						// Because localBundleServer is reassigned on each launch, the single
						// listener always follows the newest local server.
						if (server == localBundleServer) {
							// On event code 0 from that server the runtime is stopped too and the
							// state ends at 5.
							if (event == 0) {
								byte curServerState = getServerState();

								// don't stop the server task twice
								if (curServerState != 4 && curServerState != 5) {
									setServerState((byte) 4);
									try {
										stopSMFRuntime();
									} catch (Exception e) {
									// intentionally left blank
									}
									setServerState((byte) 5);

								}
							}
						}
					}
				});
		}
		// Each start gets a new application manager bound to the launched server.
		IPSPApplicationManager appmgr = PSPApplicationManagerFactory
				.newApplicationManager(bundleServer);
		
		return appmgr;
	}

	/**
	 * Uses the remote bundle server described by the properties.
	 */
	private IPSPApplicationManager launchRemoteBundleServer(ILaunch launch, IProgressMonitor monitor, PSPServerConfiguration config) throws CoreException {
		// try and get an existing bundle server from the properties
		BundleServer thisServer = null;
		// Connection details come from the stored properties; the URI gets a leading slash, so
		// "smf" becomes "/smf".
		String host = getStringProperty(BUNDLE_SERVER_HOSTNAME);
		// A non-numeric bundle port throws NumberFormatException here.
		int port = Integer.parseInt(getStringProperty(BUNDLE_SERVER_PORT));
		String uri = "/" + getStringProperty(BUNDLE_SERVER_URI);
		String userid = getStringProperty(BUNDLE_SERVER_USERID);
		String password = getStringProperty(BUNDLE_SERVER_PASSWORD);

		IBundleServer[] servers = BundleServerCore.getInstance()
				.getBundleServers();

		BundleServer possibleOldServer = new BundleServer(host,
				port, userid, password, uri);
		// A known bundle server with the same details is reused; if several match, the last one in
		// the list wins.
		for (int i = 0; i < servers.length; i++) {
			if (possibleOldServer.same(servers[i])) {
				thisServer = (BundleServer) servers[i];
			}
		}

		// no existing BundleServer from this configuration found. Create one.
		if (thisServer == null) {
			// With no match, a new bundle server entry is registered with these details.
			thisServer = (BundleServer) BundleServerCore.getInstance()
					.addBundleServer(host, port, userid, password, uri);
		}
		IPSPApplicationManager appmgr = PSPApplicationManagerFactory
				.newApplicationManager(thisServer);		
		return appmgr;
	}

	/**
	 * Creates the launch configuration for the local bundle server.
	 * 
	 * @throws CoreException
	 */
	private ILaunchConfigurationWorkingCopy createBundleServerConfig()
			throws CoreException {
		// Builds an unsaved Java application launch configuration with the bundle server's
		// defaults, then stores each setting under a system-property prefix with its value from
		// the string properties.
		ILaunchManager manager = DebugPlugin.getDefault().getLaunchManager();
		ILaunchConfigurationType type = manager
				.getLaunchConfigurationType(IJavaLaunchConfigurationConstants.ID_JAVA_APPLICATION);

		ILaunchConfigurationWorkingCopy workingCopy = type
				.newInstance(
						null,
						ServerMessages
								.getString("AbstractPSPServer.Basic_Launch_1")); //$NON-NLS-1$

		LocalServerLaunchUtils.setDefaults(workingCopy);
		
		workingCopy.setAttribute(
				"-Dorg.osgi.service.http.port=", getStringProperty(BUNDLE_SERVER_PORT)); //$NON-NLS-1$
		
		workingCopy.setAttribute(
			"-Dcom.ibm.ive.eccomm.server.context.names=/", getStringProperty(BUNDLE_SERVER_URI));

		workingCopy.setAttribute(
			"-Dcom.ibm.osg.smf.bd.initialUser=",getStringProperty(BUNDLE_SERVER_USERID));

		workingCopy.setAttribute(
			"-Dcom.ibm.osg.smf.bd.initialUserPassword=",getStringProperty(BUNDLE_SERVER_PASSWORD));
		
		return workingCopy;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.etools.server.core.model.IStartableServer#stop()
	 */
	public void stop() {
		// Stopping is skipped when already stopping or stopped; otherwise the state is 4 while
		// work runs, so a listener callback arriving meanwhile is skipped by its own guard.
		byte curServerState = getServerState();

		// don't stop the server twice
		if (curServerState != 4 && curServerState != 5) {
			
			setServerState((byte) 4);
			try {
				try {
					// Runtime stop errors are ignored so the bundle server is still stopped.
					stopSMFRuntime();
				} catch (Exception e) {
					// ignore error - may happen if
					// the SMF runtime does not exist
				}

				// A remote bundle server is left running; only the local one is stopped.
				if (!getBooleanProperty(IS_BUNDLE_SERVER_REMOTE)) {
					WebPSPPlugin.logOK("AbstractPSPServer, stopping bundle server");
					LocalBundleServerCore.getInstance().stopServer();
				}
			} finally {
				// State 5 is set even if stopping the bundle server throws.
				setServerState((byte) 5);
			}
		}
	}

	/*
	 * Stops the server and marks it as stopped.
	 */
	public void terminate() {
		stop();

		// The extra state set covers the case where stop did nothing because the state was already
		// 4.
		setServerState((byte) 5);
	}

	/**
	 * Web modules get a module publisher; everything else is handled by the
	 * superclass.
	 */
	public IPublisher getPublisher(List parents, IPublishable publishable) {
		// Web modules get a WebModulePublisher; every other publishable falls to the superclass.
		if (publishable instanceof IWebModule)
			return new WebModulePublisher(this, (IWebModule) publishable);
		return super.getPublisher(parents, publishable);
	}

	/**
	 * Verify the outstanding properties. If the port is not a number, throw an
	 * exception.
	 */
	public void validate() throws Exception {
		// The PSP and bundle server ports must parse as numbers, and the debug port only when
		// IsDebug is set; the HTTP port is not checked.
		verifyPortIsNumber(PSP_SERVER_PORT, WebPSPPlugin.getServerTitle());
		verifyPortIsNumber(BUNDLE_SERVER_PORT, WebPSPPlugin.getBundleServerTitle());
		if (getBooleanProperty(IS_DEBUG)) {
			verifyPortIsNumber(DEBUG_PORT, "debug"); //$NON-NLS-1$
		}
	}

	/**
	 * Ensure that this property is an int. If it isn't, there should be an
	 * exception thrown when we try to parse the number.
	 * 
	 * @param propertyNum
	 * @param portName
	 * @throws Exception
	 */
	private void verifyPortIsNumber(int propertyNum, String portName)
		throws Exception {
		try {
			// Only parsing is tested, so any integer passes, including negative values.
			Integer.parseInt(getStringProperty(propertyNum));
		} catch (NumberFormatException nfe) {
			throw new Exception(ServerMessages.getFormattedString(
					"AbstractPSPServer.The_port_must_be_a_number", portName)); //$NON-NLS-1$
		}
	}

	public String toString() {
		// Shows the PSP and bundle server ports after the superclass text.
		return super.toString() + "<<>>pspServer:" + properties[PSP_SERVER_PORT] + "  bundle:" + properties[BUNDLE_SERVER_PORT];
	}

	/**
	 * Get a specifed String property.
	 * 
	 * @param propertyNum
	 * @return the property value
	 */
	public String getStringProperty(int propertyNum) {
		// No range check, so an index outside 0 to 11 throws ArrayIndexOutOfBoundsException.
		return properties[propertyNum];
	}

	/**
	 * Set the new property value.
	 * 
	 * @param propertyNum
	 * @param newValue
	 */
	public void setStringProperty(int propertyNum, String newValue) {
		// Values are stored unchecked; ports are parsed only where they are used or in validate.
		properties[propertyNum] = newValue;
	}

	/**
	 * Get a specifed boolean property.
	 * 
	 * @param propertyNum
	 * @return the property value
	 */
	public boolean getBooleanProperty(int propertyNum) {
		return booleanProperties[propertyNum];
	}

	/**
	 * Set the new boolean property value.
	 * 
	 * @param propertyNum
	 * @param newValue
	 */
	public void setBooleanProperty(int propertyNum, boolean newValue) {
		// No range check; valid indices are 0 to 2.
		booleanProperties[propertyNum] = newValue;
	}
	
	public void setURL(URL url) {
		// The URL is opened by the next background install when it finishes, then cleared.
		depURL = url;
	}
}
