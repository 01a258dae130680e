/*
 * Server factory delegate for the local unit-test portal. create builds UnitTestPortalServer(true)
 * with JSP source debugging on, debug port -1 and the system property
 * com.ibm.ws.classloader.J2EEApplicationMode set to false. Its default configuration factory is
 * WPSUnitTestConfigurationFactory, resolved by name once and cached in a static field.
 * isDefaultAvailable(IDeployable) decides whether a project can use this server: an enterprise
 * application by its own EAR support, and a J2EE module by any enclosing EAR that is supported.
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
import com.ibm.etools.websphere.tools.internal.util.J2EEUtil;
import com.ibm.etools.websphere.tools.v4.ServerConfiguration;
import com.ibm.etools.websphere.tools.v4.UnitTestServer;
import com.ibm.etools.websphere.tools.v4.WebSpherePluginV4;
import com.ibm.pvctools.wpsdebug.v4.Logger;
import com.ibm.pvctools.wpsdebug.v4.WPSDebugPlugin;
import com.ibm.pvctools.wpsdebug.v4.server.UnitTestPortalServer;

import java.net.URL;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * WebSphere ローカルサーバーの生成
 */
public class WPSUnitTestServerFactory implements IServerFactoryDelegate {

	public WPSUnitTestServerFactory() {
		super();
	}

	public IServer create(IProgressMonitor monitor) {
		if (Logger.isLog())
			Logger.println(
				Logger.INFO,
				this,
				"create()",
				"Creating a unit test server instance.",
				null);

		IServer server = new UnitTestPortalServer(true);
		((JavaServer) server).setName(WPSDebugPlugin.getResourceStr("L-PortalUnitTestServerFactoryName"));
		((UnitTestServer) server).setIsEnableJspSrcDebug(true);
		((UnitTestServer) server).setDebugPortNum(-1);
		
		// This property is added only in create; importLoad and load in this class do not add it.
		SystemProperty classLoaderProp = new SystemProperty("com.ibm.ws.classloader.J2EEApplicationMode", "false");
		((JavaServer)server).addSystemProperty(classLoaderProp);
		
		if (Logger.isLog())
			Logger.println(
				Logger.INFO,
				this,
				"create()",
				"The unit test server instance has been created successfully: " + server);

		return server;
	}

	public String getDefaultConfigurationFactoryId() {
		// The first call caches the resolved class in the static field; a missing class becomes
		// NoClassDefFoundError.
		if (unitTestConfigurationFactoryClass == null) {
			unitTestConfigurationFactoryClass = loadClassByName("com.ibm.pvctools.wpsdebug.v4.factory.WPSUnitTestConfigurationFactory");
		}
		return unitTestConfigurationFactoryClass.getName();
	}

	public String getId() {
		return this.getClass().getName();
	}

	public IServer importLoad(URL url, IProgressMonitor monitor) throws ServerException {
		try {
			UnitTestServer server = new UnitTestPortalServer(true);
			server.reload(url, monitor);
			return server;
		}
		catch (Exception e) {
			// The status carries this plugin's id, where the remote factory uses the common tools
			// id; the original exception is kept as cause.
			throw new ServerException(new Status(IStatus.ERROR, "com.ibm.pvctools.wpsdebug.v4", 0, WebSpherePlugin.getResourceStr("E-CouldNotLoadConfiguration"), e));
		}
	}

	public boolean isDefaultAvailable() {
		return true;
	}

	/**
	 * A fresh server is filled by UnitTestServer.load only when the resource exists; otherwise the
	 * result is null.
	 */
	public IServer load(IResource resource, IProgressMonitor monitor) throws ServerException {
		UnitTestPortalServer server = new UnitTestPortalServer(true);
		if (server != null && resource.exists())
			return UnitTestServer.load(resource, server, monitor);
		return null;
	}

	public IStatus isDefaultAvailable(IDeployable deployable) {
		boolean result = false;
		String reason = null;
		// An enterprise application is accepted exactly when isEarSupported accepts it; otherwise
		// the reason becomes EARSpecificationVersionNotSupported.
		if (deployable instanceof IEnterpriseApplication) {
			if (ServerConfiguration.isEarSupported((IEnterpriseApplication)deployable))
				result = true;
			else {
				result = false;
				reason = WebSpherePluginV4.getResourceStr("L-EARSpecificationVersionNotSupported");
			}
		}
		else if (deployable instanceof IJ2EEModule) {
			IEnterpriseApplication[] earProjects = J2EEUtil.getEnterpriseApplications((IJ2EEModule) deployable);
			// A null or empty EAR list leaves result false and reason null, which later becomes
			// ProjectTypeNotSupported.
			if (earProjects != null && earProjects.length > 0) {
				// The loop stops at the first supported EAR. For EARs [unsupported, supported],
				// the first pass sets the version reason and the second sets result true and
				// clears the reason.
				for (int i = 0; !result && i < earProjects.length; i++) {
					if (ServerConfiguration.isEarSupported(earProjects[i])) {
						result = true;
						reason = null;
					}
					else {
						result = false;
						reason = WebSpherePluginV4.getResourceStr("L-EARSpecificationVersionNotSupported");
					}
				}
			}
		}
		// This fallback reason covers deployables that are neither an EAR nor a module, and
		// modules that belong to no EAR.
		if (!result && reason == null) {
			reason = WebSpherePluginV4.getResourceStr("L-ProjectTypeNotSupported");
		}
		// This trace is written without the Logger.isLog guard used elsewhere.
		Logger.println(
			Logger.INFO,
			this,
			"isDefaultAvailable()",
			"result=" + result + ", deployable=" + deployable);
		// Success yields an OK status with the DefaultV4ServerAvailable message; failure yields an
		// ERROR status whose message is the chosen reason.
		return result ? new Status(IStatus.OK, "com.ibm.pvctools.wpsdebug.v4", 0, WebSpherePluginV4.getResourceStr("L-DefaultV4ServerAvailable"), null) : new Status(IStatus.ERROR, "com.ibm.pvctools.wpsdebug.v4", 0, reason, null);
	}
	static Class unitTestConfigurationFactoryClass;
	/**
	 * ClassNotFoundException is rethrown as NoClassDefFoundError carrying the same message.
	 */
	static Class loadClassByName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
