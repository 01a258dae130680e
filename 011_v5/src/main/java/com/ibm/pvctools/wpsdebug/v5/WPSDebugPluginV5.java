/*
 * Plug-in class whose constructor records the instance as a static singleton and writes the
 * plug-in version through the message logger. Startup loads the descriptor's resource bundle,
 * which the getResourceStr methods read, falling back to the key itself when no text is found.
 * Logger gets its message logger through getInstance().getMsgLogger(), so it depends on the
 * constructor having run. Logger output only reaches the log once Logger.initLogFile has been
 * called, which startup does.
 */
package com.ibm.pvctools.wpsdebug.v5;

import com.ibm.etools.logging.util.AbstractMessageLogger;
import com.ibm.etools.logging.util.IPluginHelper;
import com.ibm.etools.logging.util.MsgLogger;
import com.ibm.etools.logging.util.PluginHelperImpl;
import com.ibm.etools.websphere.tools.internal.util.FileUtil;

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

/**
 * This is the main plugin class of the plug-in: com.ibm.pvctools.wpsdebug.v5
 */
public class WPSDebugPluginV5 extends AbstractUIPlugin
implements IPluginHelper
{
	public static final String copyright = "Product #5724-C94, #5724-E76, #5724-E77, " //$NON-NLS-1$
			+ "(C) COPYRIGHT Example Vendor, 2002, 2003. All Rights Reserved * Licensed Materials - Property of Example Vendor US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	/**
	 * Set by the constructor; getInstance returns null before the plug-in is constructed.
	 */
	protected static WPSDebugPluginV5 singleton;
	private static ResourceBundle resourceStrs = null;

	private static IPath installLocationPath = null;
	private static MsgLogger msgLogger = null;
	public WPSDebugPluginV5(IPluginDescriptor descriptor)
	{
		super(descriptor);
		// Stored before any logging so that static lookups through getInstance, such as Logger's,
		// find this instance.
		singleton = this;

		// The first call creates the logger and caches it in the static field, so the write on the
		// next line has a target.
		msgLogger = getMsgLogger();
		((AbstractMessageLogger)msgLogger).write(3, descriptor.getVersionIdentifier().toString());

	}
	public static WPSDebugPluginV5 getInstance()
	{
		return singleton;
	}
	public MsgLogger getMsgLogger(){
		if (msgLogger == null){
			// The logger is keyed by the name PluginHelperImpl derives for this plug-in, and this
			// plug-in is passed to the factory as the helper.
			String key = PluginHelperImpl.getMsgLoggerName(this);
			msgLogger = (MsgLogger)MsgLogger.getFactory().getLogger(key, this);
		}
		return msgLogger;
	}
	public Hashtable getMsgLoggerConfig(){
		return getMsgLoggerConfig(this);
	}
	public Hashtable getMsgLoggerConfig(Plugin callerPlugin){
		PluginHelperImpl hpi = new PluginHelperImpl();
		return hpi.getMsgLoggerConfig(callerPlugin);
	}
	/**
	 * Returns the key unchanged when the bundle is not loaded, the key is null, or the key is
	 * missing. For example, with no bundle, "E-CannotCreateLogFile" comes back as is.
	 */
	public static String getResourceStr(String key){
		String msg = key;
		if ( null != getResourceStrs() && key != null )
		{
			try{
				msg = getResourceStrs().getString(key);
			}catch(MissingResourceException e){
			}
		}
		return msg;
	}
	/**
	 * The text for key2 is itself looked up and inserted as argument {0} into the pattern for key;
	 * a null key returns null without formatting.
	 */
	public static String getResourceStr(String key, String key2){
		String value = key;
		if ( value!=null )
		{
			try{
				String msg = getResourceStr(key);
				String msg2 = getResourceStr(key2);
				value = MessageFormat.format(msg, new Object[] {msg2});
			}catch(MissingResourceException e){
			}
		}
		return value;
	}
	/**
	 * Same as the two-key form, with the texts for key2 and key3 as arguments {0} and {1}.
	 */
	public static String getResourceStr(String key, String key2, String key3 ){
		String value = key;
		if ( value!=null )
		{
			try{
				String msg = getResourceStr(key);
				String msg2 = getResourceStr(key2);
				String msg3 = getResourceStr(key3);
				value = MessageFormat.format(msg, new Object[] {msg2, msg3});
			}catch(MissingResourceException e){
			}
		}
		return value;
	}
	public static ResourceBundle getResourceStrs()
	{
		return resourceStrs;
	}

	public void setMsgLoggerConfig(Hashtable config){
		((AbstractMessageLogger)getMsgLogger()).setMsgLoggerConfig(config);
	}

	public void shutdown() throws CoreException
	{
		if (Logger.isLog()) Logger.println(Logger.INFO, this, "shutdown()", "Shutting down the plugin: " + WPSDebugConstantsV5.WPSDEBUG_PLUGIN_ID); //$NON-NLS-1$ //$NON-NLS-2$

		super.shutdown();

		if (Logger.isLog()) Logger.println(Logger.INFO, this, "shutdown()", "Finished shutting down the plugin: " + WPSDebugConstantsV5.WPSDEBUG_PLUGIN_ID); //$NON-NLS-1$ //$NON-NLS-2$

		Logger.closeLogFile();
	}

	/**
	 * This method is called upon plug-in activation
	 */
	public void startup() throws CoreException
	{
		// initLogFile runs before the first println; until it does, Logger.print drops text
		// because its logger field is still null.
		super.startup();

		// Initializes log file
		Logger.initLogFile();

		if (Logger.isLog()) Logger.println(Logger.INFO, this, "startup()", "Initializing the plugin: " + WPSDebugConstantsV5.WPSDEBUG_PLUGIN_ID); //$NON-NLS-1$ //$NON-NLS-2$

		try{
			// A MissingResourceException leaves resourceStrs null, so getResourceStr then returns
			// keys unchanged.
			resourceStrs = getDescriptor().getResourceBundle();
		}catch(MissingResourceException e){
		}

		if ( null == resourceStrs )
		{
			// This error is written even when Logger.isLog() is false.
			Logger.println( Logger.ERROR, this, "startup()", "Error: cannot find the plugin resource file."); //$NON-NLS-1$ //$NON-NLS-2$
		}

		if (Logger.isLog()) Logger.println(Logger.INFO, this, "startup()", "Finished initializing the plugin: " + WPSDebugConstantsV5.WPSDEBUG_PLUGIN_ID); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * @return the full install location path of this plug-in
	 */
	public static IPath getInstallLocation(){
		// Resolved from the plug-in's full location on the first call and cached after that; this
		// needs the singleton to be set.
		if (installLocationPath==null){
			String cp = FileUtil.getPluginFullLocationPath(getInstance());
			installLocationPath = new Path(cp);
		}
		return installLocationPath;
	}
}
