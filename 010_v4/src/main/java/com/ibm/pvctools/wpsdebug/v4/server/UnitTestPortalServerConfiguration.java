/*
 * Loads a unit-test portal server configuration from a directory. It reads the main XMI
 * configuration file into an EMF resource set and uses the first root object as the domain. It
 * then reads an optional memento map and an optional portal info file from the same directory.
 * Progress totals 100 units, and a cancel after any step makes load return null. Failures on the
 * two side files are only logged, while any other exception is logged and yields null; the
 * URL-based entry points turn the URL into a local path and use a fixed main file name.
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

public class UnitTestPortalServerConfiguration extends PortalServerConfiguration
{
  /**
   * Returns a fixed factory identifier for this configuration type, independent of any instance
   * state.
   */
  public String getFactoryId()
  {
	return "com.ibm.pvctools.wpsdebug.v4.factory.WPSUnitTestConfigurationFactory"; //$NON-NLS-1$
  }
	
  /**
   * Cached Class object for this class, filled lazily through class$ on first use and reused by
   * every logging call in load.
   */
  static Class class$com$ibm$pvctools$wpsdebug$v4$server$UnitTestPortalServerConfiguration;
  public static ServerConfiguration load(String dir, String configFileName, IProgressMonitor monitor)
  {
	// When logging is off, the start message and its class lookup are skipped entirely.
	if (Logger.isLog())
	{
	  Class cls;
	  if (class$com$ibm$pvctools$wpsdebug$v4$server$UnitTestPortalServerConfiguration == null)
	  {
		cls = class$com$ibm$pvctools$wpsdebug$v4$server$UnitTestPortalServerConfiguration = class$("com.ibm.pvctools.wpsdebug.v4.server.UnitTestPortalServerConfiguration"); //$NON-NLS-1$
	  }
	  else
	  {
		cls = class$com$ibm$pvctools$wpsdebug$v4$server$UnitTestPortalServerConfiguration;
	  }
	  Logger.println(Logger.INFO, cls, "load()", "Loading the server configuration: " + configFileName); //$NON-NLS-1$ //$NON-NLS-2$
	}
	// Both arguments are required; if either is null an error is logged and null is returned
	// before the monitor is touched.
	if ((dir == null) || (configFileName == null))
	{
	  Class cls;
	  if (class$com$ibm$pvctools$wpsdebug$v4$server$UnitTestPortalServerConfiguration == null)
	  {
		cls = class$com$ibm$pvctools$wpsdebug$v4$server$UnitTestPortalServerConfiguration = class$("com.ibm.pvctools.wpsdebug.v4.server.UnitTestPortalServerConfiguration"); //$NON-NLS-1$
	  }
	  else
	  {
		cls = class$com$ibm$pvctools$wpsdebug$v4$server$UnitTestPortalServerConfiguration;
	  }
	  Logger.println(Logger.ERROR, cls, "load()", "Cannot load the server configuration: dir=" + dir + ", configFileName=" + configFileName); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$  //$NON-NLS-4$  //$NON-NLS-5$
	  return null;
	}
	try 
	{
	  // All progress goes through this wrapper; the 100 units are split 10 + 60 + 10 + 10 + 10
	  // across the steps below, so the parts must still sum to 100 if steps change.
	  IProgressMonitor monitorWrapper = ProgressUtil.getMonitorFor(monitor);
	  monitorWrapper.beginTask(WebSpherePluginV4.getResourceStr("L-LoadingServerConfiguration"), 100); //$NON-NLS-1$
	  // Makes dir end with a separator so plain concatenation with file names works; backslashes
	  // are converted only for the test, so "/cfg/" is kept as is while "/cfg" gets the platform
	  // separator appended.
	  if (!dir.replace('\\', '/').endsWith("/")) //$NON-NLS-1$
	  {
		dir = dir + File.separator;
	  }
	  monitorWrapper.worked(10);
	  // Cancellation after any step returns null at once, without calling done on the wrapper.
	  if(monitorWrapper.isCanceled()) 
		return null;
	  // MOF factories are initialized before the XMI resource is loaded below; this step carries
	  // the largest share, 60 units.
	  ServerConfiguration.initializeMOFFactories();
	  monitorWrapper.worked(60);
	  if(monitorWrapper.isCanceled()) 
		return null;
	  UnitTestPortalServerConfiguration serverConfig = new UnitTestPortalServerConfiguration();
	  // A fresh EMF context whose URI converter reads and writes relative to dir, so relative
	  // references in the configuration resolve against the same directory.
	  Context emfContext = new ContextImpl();
	  URIConverter uric = new URIConverterImpl();
	  uric.setInputFilepath(dir);
	  uric.setOutputFilepath(dir);
	  emfContext.setURIConverter(uric);
	  emfContext.setResourceSet(new ResourceSetImpl());
	  // Loads the main file by a file: URI built from the normalized dir; the cast expects the
	  // resource set to return an XMIResource.
	  XMIResource autoConfigXmiResource = (XMIResource)emfContext.getResourceSet().load("file:" + dir + configFileName);
	  // The first root object of the extent becomes the Domain; an empty extent makes next()
	  // throw, which reaches the outer catch and returns null.
	  serverConfig.setDomain((Domain)((List)autoConfigXmiResource.getExtent()).iterator().next());
      monitorWrapper.worked(10);
	  if(monitorWrapper.isCanceled()) 
		return null;
	  // The memento map is optional: any failure reading memento.xml is logged at INFO level and
	  // loading continues.
	  try
	  {
	    Class cls;
	    if (class$com$ibm$pvctools$wpsdebug$v4$server$UnitTestPortalServerConfiguration == null)
	    {
		  cls = class$com$ibm$pvctools$wpsdebug$v4$server$UnitTestPortalServerConfiguration = class$("com.ibm.pvctools.wpsdebug.v4.server.UnitTestPortalServerConfiguration"); //$NON-NLS-1$
	    }
	    else
	    {
		  cls = class$com$ibm$pvctools$wpsdebug$v4$server$UnitTestPortalServerConfiguration;
	    }
	    Logger.println(Logger.INFO, cls, "load()", "Load the configuration memento map: file:" + dir + "memento.xml"); //$NON-NLS-1$ //$NON-NLS-2$  //$NON-NLS-3$
        serverConfig.getMementoStore().load(new URL("file:" + dir + "memento.xml"), monitorWrapper); //$NON-NLS-1$  //$NON-NLS-2$
	  }
      catch(Exception e)
	  {
	    Class cls;
	    if (class$com$ibm$pvctools$wpsdebug$v4$server$UnitTestPortalServerConfiguration == null)
	    {
		  cls = class$com$ibm$pvctools$wpsdebug$v4$server$UnitTestPortalServerConfiguration = class$("com.ibm.pvctools.wpsdebug.v4.server.UnitTestPortalServerConfiguration"); //$NON-NLS-1$
	    }
	    else
	    {
		  cls = class$com$ibm$pvctools$wpsdebug$v4$server$UnitTestPortalServerConfiguration;
	    }
	    Logger.println(Logger.INFO, cls, "load()", "Cannot load the configuration memento map: " + dir + "memento.xml", e); //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$  //$NON-NLS-4$
	  }
	  monitorWrapper.worked(10);
	  if(monitorWrapper.isCanceled()) 
		return null;
	  // wps-info.xml is optional in the same way; it fills the configuration's portal info object,
	  // and a failure is only logged.
	  try
	  {
	    Class cls;
	    if (class$com$ibm$pvctools$wpsdebug$v4$server$UnitTestPortalServerConfiguration == null)
	    {
		  cls = class$com$ibm$pvctools$wpsdebug$v4$server$UnitTestPortalServerConfiguration = class$("com.ibm.pvctools.wpsdebug.v4.server.UnitTestPortalServerConfiguration"); //$NON-NLS-1$
	    }
	    else
	    {
		  cls = class$com$ibm$pvctools$wpsdebug$v4$server$UnitTestPortalServerConfiguration;
	    }
	    Logger.println(Logger.INFO, cls, "load()", "Load the configuration file: " + dir + "wps-info.xml"); //$NON-NLS-1$ //$NON-NLS-2$  //$NON-NLS-3$
        serverConfig.getWpsInfo().loadFile(new URL("file:" + dir + "wps-info.xml")); //$NON-NLS-1$  //$NON-NLS-2$
	  }
      catch(Exception e)
	  {
	    Class cls;
	    if (class$com$ibm$pvctools$wpsdebug$v4$server$UnitTestPortalServerConfiguration == null)
	    {
		  cls = class$com$ibm$pvctools$wpsdebug$v4$server$UnitTestPortalServerConfiguration = class$("com.ibm.pvctools.wpsdebug.v4.server.UnitTestPortalServerConfiguration"); //$NON-NLS-1$
	    }
	    else
	    {
		  cls = class$com$ibm$pvctools$wpsdebug$v4$server$UnitTestPortalServerConfiguration;
	    }
	    Logger.println(Logger.INFO, cls, "load()", "Cannot load the configuration file: " + dir + "wps-info.xml", e); //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$  //$NON-NLS-4$
	  }
      monitorWrapper.worked(10);
	  if(monitorWrapper.isCanceled()) 
		return null;
      // done() is called only on this path, when no step was cancelled.
      monitorWrapper.done();
	  if (Logger.isLog())
	  {
	    Class cls;
	    if (class$com$ibm$pvctools$wpsdebug$v4$server$UnitTestPortalServerConfiguration == null)
	    {
		  cls = class$com$ibm$pvctools$wpsdebug$v4$server$UnitTestPortalServerConfiguration = class$("com.ibm.pvctools.wpsdebug.v4.server.UnitTestPortalServerConfiguration"); //$NON-NLS-1$
	    }
	    else
	    {
		  cls = class$com$ibm$pvctools$wpsdebug$v4$server$UnitTestPortalServerConfiguration;
	    }
	    Logger.println(Logger.INFO, cls, "load()", "The server configuration is loaded successfully: " + serverConfig, null); //$NON-NLS-1$ //$NON-NLS-2$
	  }
	  return serverConfig;
	}
	catch (Exception e)
	{
	  Class cls;
	  if (class$com$ibm$pvctools$wpsdebug$v4$server$UnitTestPortalServerConfiguration == null)
	  {
		cls = class$com$ibm$pvctools$wpsdebug$v4$server$UnitTestPortalServerConfiguration = class$("com.ibm.pvctools.wpsdebug.v4.server.UnitTestPortalServerConfiguration"); //$NON-NLS-1$
	  }
	  else
	  {
		cls = class$com$ibm$pvctools$wpsdebug$v4$server$UnitTestPortalServerConfiguration;
	  }
	  Logger.println(Logger.ERROR, cls, "load()", "Cannot load the server configuration: dir=" + dir + ", configFileName=" + configFileName, e); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
	}
	return null;
  }

  /**
   * Resolves the URL to a local directory path and loads the fixed main configuration file name
   * from it.
   */
  public static ServerConfiguration load(URL configFileURL, IProgressMonitor monitor)
  {
	return load(FileUtil.getLocalPathFromURL(configFileURL), "WebSpherePortal-cfg.xml", monitor);
  }

  /**
   * Ignores this object's state and returns a new configuration from the static load, exactly as
   * the URL overload does.
   */
  public ServerConfiguration loadOnPublish(URL configFileURL, IProgressMonitor monitor)
  {
	return load(FileUtil.getLocalPathFromURL(configFileURL), "WebSpherePortal-cfg.xml", monitor);
  }
  /**
   * Resolves a class by name for the cached field; a missing class is rethrown as
   * NoClassDefFoundError, an Error, which the Exception handlers in load do not catch.
   */
  static Class class$(String className)
  {
	try
	{
	  return Class.forName(className);
	}
	catch (ClassNotFoundException e)
	{
	  throw new NoClassDefFoundError(e.getMessage());
	}
  }
}
