/*
 * Server factory delegate that makes RemotePortalServer42 instances, each built with false. It
 * names WPS42RemoteConfigurationFactory, by class name, as the default configuration factory.
 * create sets a display name from plugin resources, turns off JSP source debugging and sets the
 * debug port to -1. importLoad reloads a fresh server from a URL and wraps any failure in a
 * ServerException. load fills a fresh server from an existing workspace resource through
 * UnitTestServer.load.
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
import com.ibm.pvctools.wpsdebug.v4.server.RemotePortalServer42;

import java.net.URL;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 *
 * The server factory class for WPS 4.2 Remote Server
 * 
 */

public class WPS42RemoteServerFactory implements IServerFactoryDelegate {

	public WPS42RemoteServerFactory() {
		super();
	}

	/**
	 * @see IServerFactoryDelegate#create(IProgressMonitor)
	 */
	public IServer create(IProgressMonitor monitor) {
		if (Logger.isLog())
			Logger.println(Logger.INFO, this, "create()", "Creating a server instance.", null);

		IServer server = new RemotePortalServer42(false);
	
		((JavaServer) server).setName(WPSDebugPlugin.getResourceStr("L-Portal42RemoteServerFactoryName"));
		((UnitTestServer) server).setIsEnableJspSrcDebug(false);
		((UnitTestServer) server).setDebugPortNum(-1);
	
		if (Logger.isLog())
			Logger.println(Logger.INFO, this, "create()", "The server instance has been created successfully: " + server);
		return server;
	}

	/**
	 * @see IServerFactoryDelegate#getDefaultConfigurationFactoryId()
	 */
	public String getDefaultConfigurationFactoryId() {
		// Resolves the configuration factory class by name on the first call and caches it in
		// configurationFactoryClass, and later calls reuse it. The returned name equals what that
		// factory's getId reports.
		return (configurationFactoryClass == null ? configurationFactoryClass = class$("com.ibm.pvctools.wpsdebug.v4.factory.WPS42RemoteConfigurationFactory") : configurationFactoryClass).getName();

	}
	/**
	 * Lazily filled cache shared by all instances. It is unsynchronized, so concurrent first calls
	 * may each resolve the class, but they store the same value.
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
			UnitTestServer server = new RemotePortalServer42(false);
			// Reload the server configuration.
			server.reload(url, monitor);
			return server;
		}
		catch (Exception e) {
			// Any exception from construction or reload becomes a ServerException. Its ERROR
			// status carries the common tools plugin id and the original cause.
			throw new ServerException(new Status(IStatus.ERROR, "com.ibm.etools.websphere.tools.common", 0, WebSpherePlugin.getResourceStr("E-CouldNotLoadConfiguration"), e));
		}
	}

	/**
	 * @see IServerFactoryDelegate#isDefaultAvailable()
	 */
	public boolean isDefaultAvailable()
	{
		// Always reports that a default server of this type can be created.
		return true;
	}

	/**
	 * @see IServerFactoryDelegate#load(IResource, IProgressMonitor)
	 */
	public IServer load(IResource file, IProgressMonitor monitor) throws ServerException {
		RemotePortalServer42 server = new RemotePortalServer42(false);
		// A resource that does not exist yields null. Otherwise UnitTestServer.load fills the new
		// server from the file.
		return (server != null && file.exists()) ? UnitTestServer.load(file, server, monitor) : null;
	}
	
	public IStatus isDefaultAvailable(IDeployable deployable) {
		// Returns a null status for every deployable.
		return null;
	}
	
	/**
	 * Returns a Class object that represents the class with the specified name.
	 */
	static Class class$(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			// The missing class is rethrown as an Error, so getDefaultConfigurationFactoryId needs
			// no throws clause.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
