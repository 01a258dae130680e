/*
 * Plugin class for the v4 debug tools: it keeps itself as a static singleton, owns the message
 * logger that Logger borrows, and acts as the IPluginHelper that supplies that logger's
 * configuration. The constructor sets the singleton and creates the logger, startup calls
 * Logger.initLogFile so later Logger calls produce output, and shutdown removes the generated
 * SetupLocalPortal.xml before the base shutdown. The install path is resolved once from the
 * singleton and cached.
 */
package com.ibm.pvctools.wpsdebug.v4;

import com.ibm.etools.logging.util.AbstractMessageLogger;
import com.ibm.etools.logging.util.AbstractMessageLoggerFactory;
import com.ibm.etools.logging.util.IPluginHelper;
import com.ibm.etools.logging.util.MsgLogger;
import com.ibm.etools.logging.util.PluginHelperImpl;
import com.ibm.etools.websphere.tools.internal.util.FileUtil;
import com.ibm.pvctools.wpsdebug.v4.configurator.Wps42CreateSetupLocalPortalXml;

import java.io.File;
import java.util.Hashtable;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IPluginDescriptor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.PluginVersionIdentifier;

public class WPSDebugPlugin extends com.ibm.pvctools.wpsdebug.common.WPSDebugPlugin
    implements IPluginHelper {
    
    // The shared instance.
    protected static WPSDebugPlugin singleton;    
    private static IPath installLocationPath = null;  
    /**
     * Static, so it is shared by every instance; once set, getMsgLogger never replaces it.
     */
    private static MsgLogger msgLogger = null;
    

	/**
	 * The constructor.
	 */
	public WPSDebugPlugin(IPluginDescriptor descriptor) 
    {
		super(descriptor);
		// Set first so getInstance is non-null for any code reached from here on; it stays null
		// before the constructor runs.
		singleton = this;
		// Created here so the plugin version can be written at level 1 right away, before startup.
		msgLogger = getMsgLogger();
		((AbstractMessageLogger) msgLogger).write(1, WPSDebugConstants.WPSDEBUG_PLUGIN_VERSION);
	}

	/**
	 * Returns the shared instance.
	 */
	public static WPSDebugPlugin getInstance() {
		return singleton;
	}

	/**
	 * Returns the MsgLogger instance for the Portal plugin, creating it on first use.
	 */
	public MsgLogger getMsgLogger() 
    {
		if (msgLogger == null) 
        {
 			AbstractMessageLoggerFactory msgLoggerFactory = MsgLogger.getFactory();
 			IPluginHelper helper = new PluginHelperImpl();
 			// This plugin is passed as the helper, and the logger name is derived from the plugin.
 			msgLogger = (MsgLogger)msgLoggerFactory.getLogger(PluginHelperImpl.getMsgLoggerName(this), this);
		}
		return msgLogger;
	}

	/**
	 * getMsgLoggerConfig returns the plugin specific configuration for the
	 * msgLogger
	 */
    public Hashtable getMsgLoggerConfig() 
    {
		return getMsgLoggerConfig(this);
	}

    public Hashtable getMsgLoggerConfig(Plugin plugin) 
    {
        PluginHelperImpl helper = new PluginHelperImpl();
        return helper.getMsgLoggerConfig(plugin);         
    }
    
	/**
	 * Goes through getMsgLogger, so it creates the logger first if none exists yet.
	 */
	public void setMsgLoggerConfig(Hashtable config) 
    {
		((AbstractMessageLogger)getMsgLogger()).setMsgLoggerConfig(config);
	}    

    public void shutdown() throws CoreException
    {
        if (Logger.isLog())
            Logger.println(Logger.INFO, this, "shutdown()",
                "Shutting down the plugin: " + WPSDebugConstants.WPSDEBUG_PLUGIN_ID);
        
        // Delete the SetupLocalPortal.xml file
        String setupLocalPortalXml = WPSDebugUtil.getSetupLocalPortalXml();
        // The path is null when no runtime location is found, and then nothing is deleted.
        if (setupLocalPortalXml!=null && setupLocalPortalXml.length()>0)
        {
            File fileFile = new File(setupLocalPortalXml);
            if (fileFile!=null && fileFile.exists())
                fileFile.delete();
        }        
        
        // The file is removed before the base shutdown, and Logger output still works after it
        // because the cached logger is not cleared.
        super.shutdown();
        if (Logger.isLog())
            Logger.println(Logger.INFO, this, "shutdown()",
                "Finished shutting down the plugin: " + WPSDebugConstants.WPSDEBUG_PLUGIN_ID);
        
        Logger.closeLogFile();
    }
	
    public void startup() throws CoreException
    {
        super.startup();
        // Caches this plugin's logger in Logger; before this line Logger.print writes nothing.
        Logger.initLogFile();
        
        if (Logger.isLog())
            Logger.println(Logger.INFO, this, "startup()",
                           "Initializing the plugin: " + WPSDebugConstants.WPSDEBUG_PLUGIN_ID);        
        
        // Check plugin version.
        PluginVersionIdentifier vId = new PluginVersionIdentifier(WPSDebugConstants.WPSDEBUG_PLUGIN_VERSION);
        PluginVersionIdentifier pluginVersion = getDescriptor().getVersionIdentifier();
        // A mismatch between the constant and the descriptor version only logs a warning; startup
        // continues.
        if(!vId.equals(pluginVersion)) {
            Logger.println(Logger.WARNING,
                           "Incorrect plugin version for " + WPSDebugConstants.WPSDEBUG_PLUGIN_ID + ", " +
                           "the expected plugin version is: " + WPSDebugConstants.WPSDEBUG_PLUGIN_VERSION);
        }        
        
        // The texts are the common plug-in's; without them getResourceStr returns keys unchanged.
        if(getResourceStrs() == null) 
            Logger.println(Logger.ERROR, this, "startup()",
                           "Error: cannot find the plugin resource file.");
        
        if (Logger.isLog())
            Logger.println(Logger.INFO, this, "startup()",
                           "Finished initializing the plugin: " + WPSDebugConstants.WPSDEBUG_PLUGIN_ID);      
        
        // The instance is not kept, so whatever it does happens in its constructor, after the
        // plugin is started.
        Wps42CreateSetupLocalPortalXml setup = new Wps42CreateSetupLocalPortalXml();
    }  
    
    /**
     * Get the plugin location as an IPath object.  The plugin location 
     * is the location on the filesystem where the toolkit plugin is located. 
     * 
     * @return plugin location as IPath object
     */
    public static IPath getInstallLocation() 
    {
        if (installLocationPath == null)
        {
            // Needs getInstance to be non-null; the first result is cached for every later call.
            String installLocation = FileUtil.getPluginFullLocationPath(getInstance());
            installLocationPath = new Path(installLocation);
        }
        return installLocationPath;
    }
}
