/*
 * Loads a remote portal server configuration from a directory on disk. The static three-argument
 * load reads the XMI model file into a Domain on a new instance, then tries memento.xml and
 * wps-info.xml from the same directory. A failure in either of those two files is logged and
 * skipped. Progress is reported in steps of 10, 60, 10, 10 and 10 out of 100, with a cancel check
 * after each step except the last; cancellation or any other error gives null. The URL overloads
 * pass a local path and the fixed name server-cfg.xml.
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

public class RemotePortalServer42Configuration extends PortalServer42Configuration {
	public RemotePortalServer42Configuration() {
		super();
	}
	
	/**
	 * Gets the publish factory Id
	 * @return factory Id
	 */
	public String getFactoryId(){
		// Publishing looks up the factory by this id, so it must match the id the factory is
		// registered under.
		return "com.ibm.pvctools.wpsdebug.v4.factory.WPS42RemoteConfigurationFactory";//$NON-NLS-1$
	}	

	/**
	 * Loads the server configuration from the specified model file.
	 * @param configurationPath The directory of the serialized configuration files.
	 * @param configFileName The name of the configuration file.
	 * @param monitor The progress monitor.
	 * @return The actual configuration object, or null if an error occurs.
	 */
	public static ServerConfiguration load(String configurationPath, String configFileName, IProgressMonitor monitor) {
		if (Logger.isLog()) Logger.println(Logger.INFO, RemotePortalServer42Configuration.class, "load()", "Loading the server configuration: " + configFileName);//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

		// Checked before the monitor is started, so a null argument returns null without any
		// progress being reported.
		if (configurationPath == null || configFileName == null) {
			Logger.println(Logger.ERROR, RemotePortalServer42Configuration.class, "load()", "Cannot load the server configuration: dir=" + configurationPath + ", configFileName=" + configFileName);//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			return null;
		}

		try {
			IProgressMonitor pm = ProgressUtil.getMonitorFor(monitor);
			pm.beginTask(WebSpherePluginV4.getResourceStr("L-LoadingServerConfiguration"), 100);//$NON-NLS-1$

			// The backslash replace is used only for the test and the path itself is not changed.
			// For example, "C:\cfg\" tests as "C:/cfg/" and stays as it is, while "C:\cfg" becomes
			// "C:\cfg" plus the platform separator.
			if (!configurationPath.replace('\\', '/').endsWith("/")) //$NON-NLS-1$
				configurationPath = configurationPath + File.separator;

			RemotePortalServer42Configuration config;

			pm.worked(10);
			if (pm.isCanceled())
				return null;
			// The model factories are set up before any XMI resource is loaded below.
			ServerConfiguration.initializeMOFFactories();
			pm.worked(60);
			if (pm.isCanceled())
				return null;

			config = new RemotePortalServer42Configuration();	
			
			//load configuration file
			Context context = new ContextImpl();
			// Input and output paths both point at the configuration directory, so relative
			// references inside the model resolve next to the main file.
			URIConverter converter = new URIConverterImpl();
			converter.setInputFilepath(configurationPath);
			converter.setOutputFilepath(configurationPath);
			context.setURIConverter(converter);
			context.setResourceSet(new ResourceSetImpl());
	
			XMIResource resource;
			resource = (XMIResource) context.getResourceSet().load("file:" + configurationPath + configFileName);	 //$NON-NLS-1$
			// The first root object of the extent is taken as the top Domain. An empty extent
			// throws NoSuchElementException and a root of another type throws ClassCastException,
			// and both reach the outer catch and return null.
			Domain topDomain = (Domain) ((List) resource.getExtent()).iterator().next();
			config.setDomain(topDomain);
	
			pm.worked(10);
			if (pm.isCanceled())
				return null;

			//load the memento
			try{
				// The memento map is optional, so an error here is logged at INFO level and the
				// load goes on.
				Logger.println(Logger.INFO, RemotePortalServer42Configuration.class, "load()", "Load the configuration memento map: " + "file:" + configurationPath + "memento.xml");//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				config.getMementoStore().load(new URL("file:" + configurationPath + "memento.xml"), pm);//$NON-NLS-1$ //$NON-NLS-2$
			}catch(Exception e){
				Logger.println(Logger.INFO, RemotePortalServer42Configuration.class, "load()", "Cannot load the configuration memento map: " + configurationPath + "memento.xml", e);//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}

			pm.worked(10);
			if (pm.isCanceled())
				return null;

			//load the portal specific config file
			try{
				// Like the memento, wps-info.xml is optional and a failure leaves the
				// configuration usable.
				Logger.println(Logger.INFO, RemotePortalServer42Configuration.class, "load()", "Load the configuration file: " + configurationPath + "wps-info.xml");//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				((PortalServerConfiguration)config).getWpsInfo().loadFile(new URL("file:" + configurationPath + "wps-info.xml"));//$NON-NLS-1$ //$NON-NLS-2$
			}catch(Exception e){
				Logger.println(Logger.INFO, RemotePortalServer42Configuration.class, "load()", "Cannot load the configuration file: " + configurationPath + "wps-info.xml", e);//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
	
			pm.worked(10);
			if (pm.isCanceled())
				return null;
			
			pm.done();

			if (Logger.isLog()) Logger.println(Logger.INFO, RemotePortalServer42Configuration.class, "load()", "The server configuration is loaded successfully: " + config, null);//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			return config;
		} catch (Exception e) {
			// Every exception from the model load ends here, and the method returns null instead
			// of throwing.
			Logger.println(Logger.ERROR, RemotePortalServer42Configuration.class, "load()", "Cannot load the server configuration: dir=" + configurationPath + ", configFileName=" + configFileName, e);//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		}
		return null;	
	}
	
	public static ServerConfiguration load(URL url, IProgressMonitor pm) {
		// The local path from the URL is used as the directory, so the file read is server-cfg.xml
		// inside it.
		return load(FileUtil.getLocalPathFromURL(url), "server-cfg.xml", pm);//$NON-NLS-1$
	}
	
	public ServerConfiguration loadOnPublish(URL serverURL, IProgressMonitor progressMonitor) {
		// The result is a newly loaded configuration, and the state of this instance is neither
		// read nor changed.
		return load(FileUtil.getLocalPathFromURL(serverURL), "server-cfg.xml", progressMonitor);//$NON-NLS-1$
	}
}
