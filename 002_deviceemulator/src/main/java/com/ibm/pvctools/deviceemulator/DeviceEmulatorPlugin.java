/*
 * Eclipse plugin class that records its instance for static access, supplies a lazily created
 * message logger, and loads the plugin's resource bundle for localized labels. The bundle is read
 * in startup. Until then, or if loading fails, every getResourceStr call returns its key
 * unchanged. The formatting variants resolve the pattern and each argument through the same
 * lookup, then substitute the arguments with MessageFormat. startup opens the log file before
 * logging, and shutdown closes it last.
 */
package com.ibm.pvctools.deviceemulator;

import com.ibm.etools.logging.util.IPluginHelper;
import com.ibm.etools.logging.util.MsgLogger;
import com.ibm.etools.logging.util.PluginHelperImpl;

import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPluginDescriptor;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * Provides a consistent way to access the DeviceEmulator Plugin.
 */
public class DeviceEmulatorPlugin extends AbstractUIPlugin implements IPluginHelper {
	/**
	 * Set by the constructor; getInstance returns null before the platform creates the plugin.
	 */
	protected static DeviceEmulatorPlugin singleton;

	private static ResourceBundle resourceStrs= null;

	// see IPluginHelper
	private static MsgLogger msgLogger = null;
	
	public DeviceEmulatorPlugin(IPluginDescriptor descriptor) {
		super(descriptor);
		singleton = this;

		msgLogger = this.getMsgLogger();
	}

	/**
	 * Returns the singleton instance of this Plugin.
	 */
	public static DeviceEmulatorPlugin getInstance() {
		return singleton;
	}


	/**
	 * Gets the MsgLogger for this Plugin. 
	 * This uses the singleton instance/factory pattern.
	 * 	
	 * @return MsgLogger the MsgLogger instance for this Plugin
	 */ 
	public MsgLogger getMsgLogger() {
		// The constructor calls this method, so the static logger is normally created then; later
		// calls reuse it.
		if (msgLogger == null) {
			String msgLoggerName = PluginHelperImpl.getMsgLoggerName(this);

			msgLogger = (MsgLogger) MsgLogger.getFactory().getLogger(msgLoggerName, this);
		}
		return msgLogger;
	}

	public Hashtable getMsgLoggerConfig() {
		return this.getMsgLoggerConfig(this);
	}

	public Hashtable getMsgLoggerConfig(Plugin plugin) { 		
		return new PluginHelperImpl().getMsgLoggerConfig(plugin);
	}

	public static String getResourceStr(String key) {
		// Returns the key itself (null for a null key) when no bundle is loaded or the bundle
		// lacks the key.
		String str = key;

		if ((getResourceStrs() != null) && (key != null)) {
			try {
				str = getResourceStrs().getString(key);
			} 
			catch (MissingResourceException x) {
			}
		}

		return str;
	}

	public static String getResourceStr(String key, String key0) {
		String str = key;

		if (key !=null) {
			try {
				// Each argument goes through the one-key lookup, so a key with no entry, such as
				// %URL%, is inserted literally; a null pattern key returns null.
				String f = getResourceStr(key);
				String a = getResourceStr(key0);
				str = MessageFormat.format(f,new String[] { a });
			} 
			catch (MissingResourceException x) {
			}
		}
	
		return str;
	}

	public static String getResourceStr(String key, String key0, String key1) {
		String str = key;
		
		if (key !=null) {
			try {
				String f = getResourceStr(key);
				String a0= getResourceStr(key0);
				String a1= getResourceStr(key1);
				str = MessageFormat.format(f,new String[] { a0, a1 });
			} 
			catch (MissingResourceException x) {
			}
		}
	
		return str;
	}

	public static ResourceBundle getResourceStrs() {
		return resourceStrs;
	}

	public void setMsgLoggerConfig(Hashtable newConfig) {
		this.getMsgLogger().setMsgLoggerConfig(newConfig);
	}	

	public void shutdown() throws CoreException {
		if (Logger.isLog()) {
			Logger.println( Logger.INFO,this, "shutdown()","Shutting down the plugin: "+ DeviceEmulatorConstants.DEVICE_EMULATOR_PLUGIN_ID);
		}
		super.shutdown();
		if (Logger.isLog()) {
			Logger.println(Logger.INFO,this, "shutdown()","Finished shutting down the plugin: "+ DeviceEmulatorConstants.DEVICE_EMULATOR_PLUGIN_ID);
		}
		// Closed after the finishing message so that message can still be written.
		Logger.closeLogFile();
	}

	public void startup() throws CoreException {
		super.startup();
		
		// Opened before the first log call below.
		Logger.initLogFile();

		if (Logger.isLog()) {
			Logger.println(Logger.INFO,this, "startup()","Initializing the plugin: "+ DeviceEmulatorConstants.DEVICE_EMULATOR_PLUGIN_ID);
		}

		 try {
			resourceStrs = getDescriptor().getResourceBundle();
		 } 
		 catch (MissingResourceException x) {
		 	// Do nothing...
		 }
		 
		// A missing bundle is only logged; lookups then return their keys.
		if(resourceStrs == null) 
			Logger.println(Logger.ERROR,this, "startup()", "Error: cannot find the plugin resource file.");
			
		if (Logger.isLog()) {
			Logger.println(Logger.INFO,this, "startup()","Finished initializing the plugin: "+ DeviceEmulatorConstants.DEVICE_EMULATOR_PLUGIN_ID);
		}
	}

}
