/*
 * Loads a remote portal 4.1 server configuration from one directory. The server configuration XMI
 * becomes the domain, then memento.xml fills the memento store and wps-info.xml fills the WPSInfo;
 * each of these last two loads has its own try, so a failure there is logged and loading goes on.
 * Both URL entry points turn the URL into a local path and read server-cfg.xml through the same
 * static load. Progress is reported in 100 units spread over the steps, with a cancellation check
 * after each step.
 */
package com.ibm.pvctools.wpsdebug.v4.server;

import com.ibm.ejs.models.base.config.applicationserver.Domain;
import com.ibm.etools.emf.resource.Context;
import com.ibm.etools.emf.resource.URIConverter;
import com.ibm.etools.emf.resource.impl.ContextImpl;
import com.ibm.etools.emf.resource.impl.ResourceSetImpl;
import com.ibm.etools.emf.resource.impl.URIConverterImpl;
import com.ibm.etools.server.core.util.ProgressUtil;
import com.ibm.etools.websphere.tools.internal.util.FileUtil;
import com.ibm.etools.websphere.tools.v4.ServerConfiguration;
import com.ibm.etools.websphere.tools.v4.WebSpherePluginV4;
import com.ibm.pvctools.wpsdebug.v4.Logger;
import com.ibm.xmi.base.XMIResource;

import java.io.File;
import java.net.URL;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Configuration of a remote WebSphere Portal 4.1 server, read from a directory holding the
 * server configuration xmi, memento.xml and wps-info.xml.
 */
public class RemotePortalServerConfiguration extends PortalServerConfiguration {
	public RemotePortalServerConfiguration() {
		super();
	}

	public String getFactoryId() {
		return "com.ibm.pvctools.wpsdebug.v4.factory.WPSRemoteConfigurationFactory"; //$NON-NLS-1$
	}

	/**
	 * Returns null on a null argument, on cancellation, or when the configuration file cannot be
	 * read. A missing memento.xml or wps-info.xml is only logged.
	 */
	public static ServerConfiguration load(String dir, String configFileName, IProgressMonitor monitor) {
		if (Logger.isLog())
			Logger.println(Logger.INFO, RemotePortalServerConfiguration.class, "load()", "Loading the server configuration: " + configFileName); //$NON-NLS-1$ //$NON-NLS-2$
		if (dir == null || configFileName == null) {
			Logger.println(Logger.ERROR, RemotePortalServerConfiguration.class, "load()", "Cannot load the server configuration: dir=" + dir + ", configFileName=" + configFileName); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			return null;
		}
		try {
			IProgressMonitor pm = ProgressUtil.getMonitorFor(monitor);
			// The 100 units are split 10 for the path, 60 for the MOF factories, 10 for the XMI,
			// 10 for the memento map and 10 for wps-info, so the pm.worked calls add up to exactly
			// 100.
			pm.beginTask(WebSpherePluginV4.getResourceStr("L-LoadingServerConfiguration"), 100); //$NON-NLS-1$
			// Backslashes are swapped only for this test, so "C:\cfg\" already counts as ending in
			// a separator while "C:\cfg" gets File.separator appended; dir keeps its own
			// separators, and each file name below is appended straight onto it.
			if (!dir.replace('\\', '/').endsWith("/")) //$NON-NLS-1$
				dir = dir + File.separator;
			pm.worked(10);
			// A cancelled load returns null without calling pm.done().
			if (pm.isCanceled())
				return null;
			// The MOF factories are set up before any XMI resource is read through the context
			// below.
			ServerConfiguration.initializeMOFFactories();
			pm.worked(60);
			if (pm.isCanceled())
				return null;

			RemotePortalServerConfiguration config = new RemotePortalServerConfiguration();
			Context context = new ContextImpl();
			URIConverter converter = new URIConverterImpl();
			// Input and output paths both point at the directory, so the converter resolves the
			// configuration's files there.
			converter.setInputFilepath(dir);
			converter.setOutputFilepath(dir);
			context.setURIConverter(converter);
			context.setResourceSet(new ResourceSetImpl());
			XMIResource resource = (XMIResource) context.getResourceSet().load("file:" + dir + configFileName); //$NON-NLS-1$
			// The domain is the first object in the resource's extent; an empty extent throws from
			// next() and ends in the outer catch, which logs the failure and returns null.
			config.setDomain((Domain) ((List) resource.getExtent()).iterator().next());
			pm.worked(10);
			if (pm.isCanceled())
				return null;

			// This runs only after the domain is set; a failure is logged at INFO, and the config
			// is still returned with the memento store as it stands.
			try {
				Logger.println(Logger.INFO, RemotePortalServerConfiguration.class, "load()", "Load the configuration memento map: file:" + dir + "memento.xml"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				config.getMementoStore().load(new URL("file:" + dir + "memento.xml"), pm); //$NON-NLS-1$ //$NON-NLS-2$
			} catch (Exception e) {
				Logger.println(Logger.INFO, RemotePortalServerConfiguration.class, "load()", "Cannot load the configuration memento map: " + dir + "memento.xml", e); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
			pm.worked(10);
			if (pm.isCanceled())
				return null;

			try {
				Logger.println(Logger.INFO, RemotePortalServerConfiguration.class, "load()", "Load the configuration file: " + dir + "wps-info.xml"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				config.getWpsInfo().loadFile(new URL("file:" + dir + "wps-info.xml")); //$NON-NLS-1$ //$NON-NLS-2$
			} catch (Exception e) {
				Logger.println(Logger.INFO, RemotePortalServerConfiguration.class, "load()", "Cannot load the configuration file: " + dir + "wps-info.xml", e); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
			pm.worked(10);
			if (pm.isCanceled())
				return null;
			pm.done();

			if (Logger.isLog())
				Logger.println(Logger.INFO, RemotePortalServerConfiguration.class, "load()", "The server configuration is loaded successfully: " + config, null); //$NON-NLS-1$ //$NON-NLS-2$
			return config;
		} catch (Exception e) {
			Logger.println(Logger.ERROR, RemotePortalServerConfiguration.class, "load()", "Cannot load the server configuration: dir=" + dir + ", configFileName=" + configFileName, e); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		return null;
	}

	/**
	 * Reads server-cfg.xml from the directory the URL names.
	 */
	public static ServerConfiguration load(URL url, IProgressMonitor monitor) {
		// The URL must name the directory rather than the file, since server-cfg.xml is appended
		// to its local path.
		return load(FileUtil.getLocalPathFromURL(url), "server-cfg.xml", monitor); //$NON-NLS-1$
	}

	/**
	 * Publishing reloads through the same static load as load(URL), so it returns a new
	 * configuration object and leaves this one unchanged.
	 */
	public ServerConfiguration loadOnPublish(URL url, IProgressMonitor monitor) {
		return load(FileUtil.getLocalPathFromURL(url), "server-cfg.xml", monitor); //$NON-NLS-1$
	}
}
