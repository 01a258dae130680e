/*
 * Eclipse UI plug-in that holds a static singleton, a message logger created on first use, the
 * plug-in resource bundle and a cached install path. The constructor records the instance and logs
 * the plug-in version from the descriptor. startup opens the log, loads the resource bundle and
 * then builds the local portal setup XML. shutdown deletes that XML file at the path
 * WPSDebugUtilV4 computes, then closes the log. The static getResourceStr helpers depend on
 * startup having loaded the bundle; until then they return their keys unchanged.
 */
package com.ibm.pvctools.wpsdebug.v4;

import com.ibm.etools.logging.util.AbstractMessageLogger;
import com.ibm.etools.logging.util.IPluginHelper;
import com.ibm.etools.logging.util.MsgLogger;
import com.ibm.etools.logging.util.PluginHelperImpl;
import com.ibm.etools.websphere.tools.internal.util.FileUtil;
import com.ibm.pvctools.wpsdebug.v4.configurator.Wps42CreateSetupLocalPortalXml;

import java.io.File;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IPluginDescriptor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class WPSDebugPluginV4 extends AbstractUIPlugin implements IPluginHelper {
	/**
	 * Null until the constructor runs, so getInstance and getInstallLocation have nothing to
	 * return before the platform creates the plug-in.
	 */
	protected static WPSDebugPluginV4 singleton;
	
	// The Resource Bundle
	private static ResourceBundle resourceStrs = null;
	
	/**
	 * Computed once by getInstallLocation and reused afterwards.
	 */
	private static IPath installLocationPath = null;
	
	// The Message Logger
	private static MsgLogger msgLogger = null;
	
	public WPSDebugPluginV4(IPluginDescriptor descriptor) {
		super(descriptor);
		
		// Assigned before anything else so that static helpers reached through getInstance, such
		// as getInstallLocation, already see this instance.
		singleton = this;
		
		// getMsgLogger creates the logger on first call, so the cast and write below always have a
		// logger to use.
		msgLogger = getMsgLogger();
		// Get our version out of the manifest, so can we spit it out in the log
		((AbstractMessageLogger)msgLogger).write(3, 
				descriptor.getVersionIdentifier().toString() );
	}
	
	/**
	 * Get the singleton instance of the plugin.
	 */
	public static WPSDebugPluginV4 getInstance() {
		return singleton;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.etools.logging.util.IPluginHelper#getMsgLogger()
	 */
	public MsgLogger getMsgLogger() {
		if (msgLogger == null)
			msgLogger = (MsgLogger)MsgLogger.getFactory().getLogger(PluginHelperImpl.getMsgLoggerName(this), this);
		return msgLogger;
	}
	
	/**
	 * Return configuration information for the MsgLogger
	 */
	public Hashtable getMsgLoggerConfig() {
		return getMsgLoggerConfig(this);
	}
	
	/**
	 * Return configuration information for the MsgLogger.
	 * This allows you to call this method when not in a plugin
	 * or to call from a plugin outside of the factory.
	 */
	public Hashtable getMsgLoggerConfig(Plugin plugin) {
		return new PluginHelperImpl().getMsgLoggerConfig(plugin);
	}

	/**
	 * Gets the corresponding resource string.
	 */
	public static String getResourceStr(String key) {
		// Falls back to the key itself when the bundle is not loaded, the key is null or the key
		// is missing, e.g. getResourceStr("abc") before startup returns "abc".
		String ret = key;
		if ((getResourceStrs() != null) && (key != null)) {
			try {
				ret = getResourceStrs().getString(key);
			} catch(MissingResourceException e) {}
		}
		return ret;
	}
	
	/**
	 * Gets the corresponding resource string.
	 */
	public static String getResourceStr(String key, String key1) {
		String ret = key;
		if (ret != null) {
			try {
				ret = getResourceStr(key);
				String str = getResourceStr(key1);
				// The first key's text is the pattern and the second key's text fills {0}, e.g.
				// pattern "Cannot open {0}" with key1 resolving to "file" gives "Cannot open
				// file". Each lookup falls back to its own key.
				ret = MessageFormat.format(ret, str);
			} catch (MissingResourceException e) {}
		}
		return ret;
	}
	
	public static String getResourceStr(String key, String key1, String key2) {
		String ret = key;
		if (ret != null) {
			try {
				ret = getResourceStr(key);
				String str1 = getResourceStr(key1);
				String str2 = getResourceStr(key2);
				// Same as the two-key form, with key1 filling {0} and key2 filling {1}.
				ret = MessageFormat.format(ret, str1, str2);
			} catch (MissingResourceException e) {}
		}
		return ret;
	}
	
	/**
	 * The Resource Bundle
	 */
	public static ResourceBundle getResourceStrs() {
		return resourceStrs;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.etools.logging.util.IPluginHelper#setMsgLoggerConfig(java.util.Hashtable)
	 */
	public void setMsgLoggerConfig(Hashtable msgConfig) {
		((AbstractMessageLogger)getMsgLogger()).setMsgLoggerConfig(msgConfig);
	}

	public void shutdown() throws CoreException {
		if (Logger.isLog())
			Logger.println(Logger.INFO, this, "shutdown()", "Shutting down the plugin: " + WPSDebugConstantsV4.WPSDEBUG_PLUGIN_ID);
		
		// Delete the SetupLocalPortal.xml file if it exists
		String setupLocalPortalXml = WPSDebugUtilV4.getSetupLocalPortalXml();
		// The path is null when no runtime location is found, and the file is deleted only if it
		// is present, so a shutdown with nothing created does nothing.
		if(setupLocalPortalXml != null && setupLocalPortalXml.length() > 0) {
			File file = new File(setupLocalPortalXml);
			if(file != null && file.exists()) {
				file.delete();
			}
		}
		
		// Done before closing the log so the final message can still be written.
		super.shutdown();
		
		if (Logger.isLog())
			Logger.println(Logger.INFO, this, "shutdown()", "Finished shutting down the plugin: " + WPSDebugConstantsV4.WPSDEBUG_PLUGIN_ID);
		Logger.closeLogFile();
	}

	public void startup() throws CoreException {
		super.startup();
		// Opened right after the platform startup and before any logging below.
		Logger.initLogFile();
		
		if (Logger.isLog())
			Logger.println(Logger.INFO, this, "startup()", "Initializing the plugin: " + WPSDebugConstantsV4.WPSDEBUG_PLUGIN_ID);
		
		// Populate ResourceStrs from the plugin
		try {
			// A missing bundle leaves resourceStrs null; getResourceStr then returns keys instead
			// of text.
			resourceStrs = ((Plugin)this).getDescriptor().getResourceBundle();		
		} catch (MissingResourceException e) {
		}
		if (resourceStrs == null) {
			Logger.println(Logger.ERROR, this, "startup()", "Error: cannot find the plugin resource file.");
		}
		
		// The local portal XML is created only after the bundle and log are ready; shutdown
		// removes it again.
		if (Logger.isLog())
			Logger.println(Logger.INFO, this, "startup()", "Finished initializing the plugin: " + WPSDebugConstantsV4.WPSDEBUG_PLUGIN_ID);
		
		// Create SetupLocalPortal.xml
		new Wps42CreateSetupLocalPortalXml();		
	}
	
	public static IPath getInstallLocation() {
		if (installLocationPath == null) {
			// Relies on the singleton, so it must not be called before the constructor has run.
			String pluginFullLocation = FileUtil.getPluginFullLocationPath(getInstance());
			installLocationPath = new Path(pluginFullLocation);
		}
		return installLocationPath;
	}
}
