/*
 * Server factory delegate for remote portal servers. create builds a fresh RemotePortalServer with
 * a resource-string name, JSP source debugging off and debug port -1. importLoad and load rebuild
 * a server from a URL or a workspace resource. getDefaultConfigurationFactoryId pairs these
 * servers with WPSRemoteConfigurationFactory by resolving that class by name once and caching it
 * in a static field. Every server made here is constructed with false, where the unit-test factory
 * passes true.
 */
package com.ibm.pvctools.wpsdebug.v4.factory;

import com.ibm.etools.server.core.ServerException;
import com.ibm.etools.server.core.model.IDeployable;
import com.ibm.etools.server.core.model.IServer;
import com.ibm.etools.server.core.model.IServerFactoryDelegate;
import com.ibm.etools.server.java.JavaServer;
import com.ibm.etools.websphere.tools.WebSpherePlugin;
import com.ibm.etools.websphere.tools.v4.UnitTestServer;
import com.ibm.pvctools.wpsdebug.v4.Logger;
import com.ibm.pvctools.wpsdebug.v4.WPSDebugPlugin;
import com.ibm.pvctools.wpsdebug.v4.server.RemotePortalServer;

import java.net.URL;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * WebSphere Portal Server としてデバッグするサーバーを生成します。
 */
public class WPSRemoteServerFactory implements IServerFactoryDelegate {

	public WPSRemoteServerFactory() {
		super();
	}

	public IServer create(IProgressMonitor monitor) {
		if (Logger.isLog())
			Logger.println(
				Logger.INFO,
				this,
				"create()",
				"Creating a server instance.",
				null);

		IServer server = new RemotePortalServer(false);
		((JavaServer) server).setName(WPSDebugPlugin.getResourceStr("L-PortalRemoteServerFactoryName"));
		((UnitTestServer) server).setIsEnableJspSrcDebug(false);
		((UnitTestServer) server).setDebugPortNum(-1);

		if (Logger.isLog())
			Logger.println(
				Logger.INFO,
				this,
				"create()",
				"The server instance has been created successfully: " + server);

		return server;
	}

	public String getDefaultConfigurationFactoryId() {
		// The first call resolves the class and stores it in the static field, and later calls
		// reuse it. The returned name equals the literal passed in. A missing class surfaces as
		// NoClassDefFoundError.
		if (wpsRemoteConfigurationFactoryClass == null) {
			wpsRemoteConfigurationFactoryClass = loadClassByName("com.ibm.pvctools.wpsdebug.v4.factory.WPSRemoteConfigurationFactory");
		}
		return wpsRemoteConfigurationFactoryClass.getName();
	}

	public String getId() {
		return this.getClass().getName();
	}

	/**
	 * Any Exception from reload is wrapped in a ServerException carrying the common tools plugin
	 * id, the E-CouldNotLoadConfiguration message and the original exception as cause.
	 */
	public IServer importLoad(URL url, IProgressMonitor monitor) throws ServerException {
		try {
			UnitTestServer server = new RemotePortalServer(false);
			server.reload(url, monitor);
			return server;
		}
		catch (Exception e) {
			throw new ServerException(new Status(IStatus.ERROR, "com.ibm.etools.websphere.tools.common", 0, WebSpherePlugin.getResourceStr("E-CouldNotLoadConfiguration"), e));
		}
	}

	public boolean isDefaultAvailable() {
		return true;
	}

	/**
	 * The stored server is read through UnitTestServer.load into a fresh instance only when the
	 * resource exists; otherwise the result is null.
	 */
	public IServer load(IResource resource, IProgressMonitor monitor) throws ServerException {
		RemotePortalServer server = new RemotePortalServer(false);
		if (server != null && resource.exists())
			return UnitTestServer.load(resource, server, monitor);
		return null;
	}

	/**
	 * Returns null for every deployable, unlike the unit-test factory, which returns a Status.
	 */
	public IStatus isDefaultAvailable(IDeployable deployable) {
		return null;
	}
	static Class wpsRemoteConfigurationFactoryClass;
	
	/**
	 * ClassNotFoundException is rethrown as NoClassDefFoundError with the same message, so callers
	 * need no checked-exception handling.
	 */
	static Class loadClassByName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
