/*
 * Builds a portal 4.2 unit-test server configuration from a directory on disk, reporting progress
 * over 100 units. The main configuration XMI supplies the domain, then the memento map and the
 * wps-info.xml file are loaded into the same object. Failures in the two optional files are only
 * logged, but any other failure or a cancellation yields null. Both URL-based entry points load a
 * fixed file name, "WebSpherePortal-cfg.xml".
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

public class UnitTestPortalServer42Configuration extends PortalServer42Configuration {

  public String getFactoryId() {
  	return "com.ibm.pvctools.wpsdebug.v4.factory.WPS42UnitTestConfigurationFactory";
  }

  /**
   * Loads in a fixed order: domain XMI, memento.xml, then wps-info.xml, each resolved relative to
   * dir.
   */
  public static ServerConfiguration load(String dir, String configFileName, IProgressMonitor monitor) {
    if(Logger.isLog())
      Logger.println(Logger.INFO, UnitTestPortalServer42Configuration.class, "load()", "Loading the server configuration: " + configFileName);
    try {
      if(dir == null || configFileName == null) {
        Logger.println(Logger.ERROR, UnitTestPortalServer42Configuration.class, "load()", "Cannot load the server configuration: dir=" + dir + ", configFileName=" + configFileName);
        return null;
      }
      monitor = ProgressUtil.getMonitorFor(monitor);
      monitor.beginTask(WebSpherePluginV4.getResourceStr("L-LoadingServerConfiguration"), 100);
      //ensure that the dir ends with a '/'
      if(!dir.replace('\\', '/').endsWith("/"))
        dir = dir + File.separator;
      monitor.worked(10);
      // A cancellation returns null without calling done() on the monitor.
      if(monitor.isCanceled())
        return null;
      //init the MOF class factories
      com.ibm.etools.websphere.tools.v4.ServerConfiguration.initializeMOFFactories();
      // Progress steps total 100: 10 for path setup, 60 for factory setup, then 10 each for the
      // XMI, memento and wps-info loads.
      monitor.worked(60);
      if(monitor.isCanceled())
        return null;
      PortalServerConfiguration configuration = (PortalServerConfiguration)new UnitTestPortalServer42Configuration();
      //load the full configuration xmi file
      Context context = new ContextImpl();
      URIConverter converter = new URIConverterImpl();
      // Input and output paths both point at dir, so relative references in the XMI resolve beside
      // the configuration file.
      converter.setInputFilepath(dir);
      converter.setOutputFilepath(dir);
      context.setURIConverter(converter);
      context.setResourceSet(new ResourceSetImpl());
      XMIResource xmiResource = (XMIResource)context.getResourceSet().load("file:" + dir + configFileName);
      ((ServerConfiguration)configuration).setDomain((Domain)((List)xmiResource.getExtent()).iterator().next());
      monitor.worked(10);
      if(monitor.isCanceled())
        return null;
      //load from memento.xml file
      try {
        Logger.println(Logger.INFO, UnitTestPortalServer42Configuration.class, "load()", "Load the configuration memento map: file:" + dir + "memento" + ".xml");
        ((ServerConfiguration)configuration).getMementoStore().load(new URL("file:" + dir + "memento" + ".xml"), monitor);
      } catch(Exception e) {
        // A missing or unreadable memento map is logged at INFO level only, and loading continues.
        Logger.println(Logger.INFO, UnitTestPortalServer42Configuration.class, "load()", "Cannot load the configuration memento map: " + dir + "memento" + ".xml", e);
      }
      monitor.worked(10);
      if(monitor.isCanceled())
        return null;
      //load from wps-info.xml file
      try {
        Logger.println(Logger.INFO, UnitTestPortalServer42Configuration.class, "load()", "Load the configuration file: " + dir + "wps-info.xml");
        configuration.getWpsInfo().loadFile(new URL("file:" + dir + "wps-info.xml"));
      } catch(Exception e) {
        // As with the memento map, a wps-info.xml failure is only logged, and the configuration is
        // still returned.
        Logger.println(Logger.INFO, UnitTestPortalServer42Configuration.class, "load()", "Cannot load the configuration file: " + dir + "wps-info.xml", e);
      }
      monitor.worked(10);
      if(monitor.isCanceled())
        return null;

      monitor.done();
      if(Logger.isLog())
        Logger.println(Logger.INFO, UnitTestPortalServer42Configuration.class, "load()", "The server configuration is loaded successfully: " + configuration, null);
      return (ServerConfiguration)configuration;
    } catch(Exception e) {
      // Any other exception, including a failed XMI load or a bad cast, is logged as an error and
      // yields null.
      Logger.println(Logger.ERROR, UnitTestPortalServer42Configuration.class, "load()", "Cannot load the server configuration: dir=" + dir + ", configFileName=" + configFileName, e);
      return null;
    }
  }

  public static ServerConfiguration load(URL dir, IProgressMonitor monitor) {
    return load(FileUtil.getLocalPathFromURL(dir), "WebSpherePortal" + "-cfg" + ".xml", monitor);
  }
  
  public ServerConfiguration loadOnPublish(URL dir, IProgressMonitor monitor) {
    // Uses no instance state; it delegates to the static loader, so publish loads a fresh
    // configuration object from the same fixed file name.
    return load(FileUtil.getLocalPathFromURL(dir), "WebSpherePortal" + "-cfg" + ".xml", monitor);
  }
}
