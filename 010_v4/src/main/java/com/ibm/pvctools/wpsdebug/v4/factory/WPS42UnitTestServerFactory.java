/*
 * Server factory delegate for the local unit test portal. It creates UnitTestPortalServer42
 * instances, each built with true, and names WPS42UnitTestConfigurationFactory as the default
 * configuration factory. create sets the display name, turns on JSP source debugging, sets the
 * debug port to -1 and adds the system property com.ibm.ws.classloader.J2EEApplicationMode=false.
 * isDefaultAvailable(IDeployable) first requires a supported EAR that contains a portlet project,
 * either the deployable itself or one of a module's parent EARs. It then tries to load the local
 * master configuration and answers with an OK or ERROR Status.
 */
package com.ibm.pvctools.wpsdebug.v4.factory;

import com.ibm.etools.server.core.ServerException;
import com.ibm.etools.server.core.model.IDeployable;
import com.ibm.etools.server.core.model.IServer;
import com.ibm.etools.server.core.model.IServerFactoryDelegate;
import com.ibm.etools.server.j2ee.IEnterpriseApplication;
import com.ibm.etools.server.j2ee.IJ2EEModule;
import com.ibm.etools.server.java.JavaServer;
import com.ibm.etools.server.java.SystemProperty;
import com.ibm.etools.websphere.tools.WebSpherePlugin;
import com.ibm.etools.websphere.tools.internal.util.DeployableUtil;
import com.ibm.etools.websphere.tools.internal.util.FileUtil;
import com.ibm.etools.websphere.tools.internal.util.J2EEUtil;
import com.ibm.etools.websphere.tools.v4.ServerConfiguration;
import com.ibm.etools.websphere.tools.v4.UnitTestServer;
import com.ibm.etools.websphere.tools.v4.WebSpherePluginV4;
import com.ibm.pvctools.wpsdebug.v4.Logger;
import com.ibm.pvctools.wpsdebug.v4.WPSDebugPlugin;
import com.ibm.pvctools.wpsdebug.v4.WPSDebugUtil;
import com.ibm.pvctools.wpsdebug.v4.server.UnitTestPortalServer42;
import com.ibm.pvctools.wpsdebug.v4.server.UnitTestPortalServer42Configuration;

import java.net.URL;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 *
 * The server factory class for WPS 4.2 Unit Test Server
 * 
 */

public class WPS42UnitTestServerFactory implements IServerFactoryDelegate {

	public WPS42UnitTestServerFactory() {
		super();
	}

	/**
	 * @see IServerFactoryDelegate#create(IProgressMonitor)
	 */
	public IServer create(IProgressMonitor monitor) {
		if (Logger.isLog())
			Logger.println(Logger.INFO, this, "create()", "Creating a unit test server instance.", null);

		IServer server = new UnitTestPortalServer42(true);
	
		((JavaServer) server).setName(WPSDebugPlugin.getResourceStr("L-Portal42UnitTestServerFactoryName"));
		((UnitTestServer) server).setIsEnableJspSrcDebug(true);
		((UnitTestServer) server).setDebugPortNum(-1);
		((JavaServer) server).addSystemProperty(new SystemProperty("com.ibm.ws.classloader.J2EEApplicationMode", "false"));
	
		if (Logger.isLog())
			Logger.println(Logger.INFO, this, "create()", "The unit test server instance has been created successfully: " + server);
		return server;
	}

	/**
	 * @see IServerFactoryDelegate#getDefaultConfigurationFactoryId()
	 */
	public String getDefaultConfigurationFactoryId() {
		// Resolves WPS42UnitTestConfigurationFactory by name once, caches the class, and returns
		// its name, which equals that factory's getId.
		return (configurationFactoryClass == null ? configurationFactoryClass = class$("com.ibm.pvctools.wpsdebug.v4.factory.WPS42UnitTestConfigurationFactory") : configurationFactoryClass).getName();

	}
	/**
	 * Cache shared by every instance of this factory and filled on first use.
	 */
	static Class configurationFactoryClass;

	/**
	 * @see IServerFactoryDelegate#getId()
	 */
	public String getId() {
		return getClass().getName();
	}

	/**
	 * @see IServerFactoryDelegate#importLoad(URL, IProgressMonitor)
	 */
	public IServer importLoad(URL url, IProgressMonitor monitor) throws ServerException
	{
		try {
			// Create the server instance
			UnitTestServer server = new UnitTestPortalServer42(true);
			// Reload the server configuration.
			server.reload(url, monitor);
			return server;
		}
		catch (Exception e) {
			// Construction or reload failures are wrapped in a ServerException with an ERROR
			// status that keeps the cause.
			throw new ServerException(new Status(IStatus.ERROR, "com.ibm.etools.websphere.tools.common", 0, WebSpherePlugin.getResourceStr("E-CouldNotLoadConfiguration"), e));
		}
	}

	/**
	 * @see IServerFactoryDelegate#isDefaultAvailable()
	 */
	public boolean isDefaultAvailable()
	{
		// The no-argument check always answers true. The per-deployable checks are in the overload
		// below.
		return true;
	}

	/**
	 * @see IServerFactoryDelegate#load(IResource, IProgressMonitor)
	 */
	public IServer load(IResource file, IProgressMonitor monitor) throws ServerException {
		UnitTestPortalServer42 server = new UnitTestPortalServer42(true);
		// A resource that does not exist gives null. Otherwise the new server is filled from it by
		// UnitTestServer.load.
		return (server != null && file.exists()) ? UnitTestServer.load(file, server, monitor) : null;
	}
	
	public IStatus isDefaultAvailable(IDeployable deployable) {
		// Deployables that are neither an EAR nor a J2EE module leave result false and resultMsg
		// null, which later selects the L-ProjectTypeNotSupported message.
		boolean result = false;
		String resultMsg = null;
		
		// Check whether EAR is supported or not.
		if (deployable instanceof IEnterpriseApplication) {
			if (isEarSupported((IEnterpriseApplication)deployable)) {
				result = true;
			} else {
				result = false;
				resultMsg = WebSpherePluginV4.getResourceStr("L-EARSpecificationVersionNotSupported");
			}
		} else if (deployable instanceof IJ2EEModule) {
			// Check the parent EARs of the module
			IEnterpriseApplication[] parentsEARs = J2EEUtil.getEnterpriseApplications((IJ2EEModule)deployable);
			if (parentsEARs != null && parentsEARs.length > 0) {
				// Stops at the first supported parent EAR. For parents [A unsupported, B
				// supported], result ends true and the message is cleared. For [A supported, B
				// unsupported], the loop ends after A. With no parent EARs, result stays false
				// with no message.
				for (int i=0; !result && i<parentsEARs.length; i++) {
					if (isEarSupported(parentsEARs[i])) {
						result = true;
						resultMsg = null;
					} else {
						result = false;
						resultMsg = WebSpherePluginV4.getResourceStr("L-EARSpecificationVersionNotSupported");
					}
				}
			}
		}

		// Check to see if we can find a local Portal installation
		if (result == true) {
			// The local portal check runs only for a deployable that already passed. A null or
			// unloadable master configuration sets result to false with E-CannotDetectLocalPortal.
			String masterConfigDir = WPSDebugUtil.getMasterConfigDir();
			try {
				String prefix = "file:/";
				if (masterConfigDir.toString().indexOf(":") <= 0)
					prefix = prefix + "/";

				URL url = new URL(prefix + masterConfigDir);
				FileUtil.getLocalPathFromURL(url);
				// Loaded with a null monitor only to prove a local portal is present. The object
				// is then discarded.
				UnitTestPortalServer42Configuration config = (UnitTestPortalServer42Configuration)UnitTestPortalServer42Configuration.load(url, null); 
				if (config == null) {
					result = false;
					resultMsg = WPSDebugPlugin.getResourceStr("E-CannotDetectLocalPortal");
				}
			} catch (Throwable e) {
				result = false;
				resultMsg = WPSDebugPlugin.getResourceStr("E-CannotDetectLocalPortal");
			}
		}
		
		// Gets here with no message only when the deployable type matched nothing or a module had
		// no parent EARs.
		if (!result && resultMsg == null)
			resultMsg = WebSpherePluginV4.getResourceStr("L-ProjectTypeNotSupported");
		
		// Logged on every call, not guarded by Logger.isLog like the other info messages.
		Logger.println(Logger.INFO, this, "isDefaultAvailable()", "result=" + result + ", deployable=" + deployable);
		// Success carries L-DefaultV4ServerAvailable, while failure carries whichever message was
		// chosen above, both under the com.ibm.pvctools.wpsdebug.v4 plugin id.
		return result
			? new Status(IStatus.OK, "com.ibm.pvctools.wpsdebug.v4", 0, WebSpherePluginV4.getResourceStr("L-DefaultV4ServerAvailable"), null)
			: new Status(IStatus.ERROR, "com.ibm.pvctools.wpsdebug.v4", 0, resultMsg, null);
	}
	
	/**
	 * An EAR passes only if ServerConfiguration.isEarSupported accepts it and at least one module
	 * is an IDeployable in a portlet project. A null modules array gives false, and the loop stops
	 * at the first portlet module.
	 */
	private boolean isEarSupported(IEnterpriseApplication ear) {
		boolean result = false;
		if (ServerConfiguration.isEarSupported(ear)) {
			IJ2EEModule[] modules = ear.getModules();
			if (modules != null) {
				for (int i=0, size=modules.length; i<size && !result; i++) {
					if (modules[i] instanceof IDeployable) {
						if (WPSDebugUtil.isPortletProject(DeployableUtil.getProject(modules[i])))
							result = true;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Returns a Class object that represents the class with the specified name.
	 */
	static Class class$(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			// A missing class surfaces as an Error from getDefaultConfigurationFactoryId.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
