package com.ibm.pvctools.psp.web;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPluginDescriptor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * The main plugin class to be used in the desktop.
 */
public class WebPSPPlugin extends AbstractUIPlugin {

	/**
	 * ID of this plugin.
	 */
	public static final String PLUGIN_ID = "com.ibm.pvctools.psp.web";

	/**
	 * The default EAR name.
	 */
	public static final String DEFAULT_EAR_NAME = "ESWEToolsDefaultEAR";

	/**
	 * The singleton instance.
	 */
	private static WebPSPPlugin plugin;

	/**
	 * Resource bundle.
	 */
	private ResourceBundle resourceBundle;

	/**
	 * The constructor.
	 */
	public WebPSPPlugin(IPluginDescriptor descriptor) {
		super(descriptor);
		// The singleton is set before the bundle lookup, so getDefault returns null until this
		// constructor has run.
		plugin = this;
		try {
			resourceBundle = ResourceBundle.getBundle("com.ibm.pvctools.psp.web.PSPPluginResources");
		} catch (MissingResourceException x) {
			// A missing bundle is tolerated, so getResourceBundle may return null.
			resourceBundle = null;
		}
	}

	/**
	 * Returns the singleton instance.
	 * 
	 * @return
	 */
	public static WebPSPPlugin getDefault() {
		return plugin;
	}

	/**
	 * Returns the current Core resource workspace.
	 * 
	 * @return
	 */
	public static IWorkspace getWorkspace() {
		return ResourcesPlugin.getWorkspace();
	}

	/**
	 * Returns the string from the plugin's resource bundle, or 'key' if not found.
	 * 
	 * @param key
	 * @return
	 */
	public static String getResourceString(String key) {
		ResourceBundle bundle = getDefault().getResourceBundle();
		try {
			return (bundle != null) ? bundle.getString(key) : key;
		} catch (MissingResourceException e) {
			return key;
		}
	}

	/**
	 * Returns the plugin's resource bundle.
	 * 
	 * @return
	 */
	public ResourceBundle getResourceBundle() {
		return resourceBundle;
	}

	/**
	 * Returns an image descriptor for the image file in the plug-in's icons folder.
	 * 
	 * @param name
	 * @return
	 */
	public static ImageDescriptor getImageDescriptor(String name) {

		String iconPath = "icons/";
		URL url = null;
		try {
			// Resolves against the plugin install directory; for example, name "a.gif" gives
			// "<install>/icons/a.gif".
			url = new URL(getDefault().getDescriptor().getInstallURL(), iconPath + name);
		} catch (MalformedURLException e) {
			// Should not happen
		}
		return ImageDescriptor.createFromURL(url);
	}

	/**
	 * Returns the plugin's ID.
	 * 
	 * @return
	 */
	public static String getUniqueIdentifier() {
		return getDefault().getDescriptor().getUniqueIdentifier();
	}

	/**
	 * Returns the URL of the directory where the plugin lives.
	 * 
	 * @return
	 */
	public static URL getInstallURL() {
		return getDefault().getDescriptor().getInstallURL();
	}

	/**
	 * Logs an error message.
	 * 
	 * @param errMsg
	 * @param errTbl
	 */
	public static void logError(String errMsg, Throwable errTbl) {
		log(errMsg, errTbl, IStatus.ERROR);
	}

	/**
	 * Logs a warning message.
	 * 
	 * @param warningMsg
	 * @param warningTbl
	 */
	public static void logWarning(String warningMsg, Throwable warningTbl) {
		log(warningMsg, warningTbl, IStatus.WARNING);
	}

	/**
	 * Logs an OK message.
	 * 
	 * @param msg
	 * @param tbl
	 */
	public static void logOK(String msg, Throwable tbl) {
		log(msg, tbl, IStatus.OK);
	}

	/**
	 * Logs an OK message.
	 * 
	 * @param msg
	 */
	public static void logOK(String msg) {
		logOK(msg, null);
	}

	/**
	 * Logs a message.
	 * 
	 * @param msg
	 * @param tbl
	 * @param errorLevel
	 */
	private static void log(String msg, Throwable tbl, int errorLevel) {
		// Logging must never cause us to die...
		boolean print = false;
		try {
			// Errors are always logged. Warnings and OK messages are logged only while the plugin
			// runs in debug mode; otherwise they are dropped.
			if (errorLevel == IStatus.ERROR || getDefault().isDebugging()) {
				if (getDefault() != null && getDefault().getLog() != null) {
					getDefault().getLog().log(new Status(errorLevel, WebPSPPlugin.PLUGIN_ID, IStatus.OK, msg,
							tbl));
					// Standard message printing
					if (getDefault().isDebugging())
						print = true;
				} else {
					// Even if the getLog calls didn't throw exceptions, we had a null
					// getDefault or log.
					print = true;
				}
			}
		} catch (Throwable x) {
			// Any failure, including one inside the platform log, falls back to console output so
			// that logging never throws to the caller.
			print = true;
		} finally {
			// Errors go to System.err and other levels to System.out, for example
			// "WebPSPPlugin:(WARNING): msg". Levels other than OK, WARNING and ERROR print an
			// empty label: "WebPSPPlugin:(): msg".
			if (print) {
				// We will generate at least a minimal message for a mapped
				// IStatus level.
				(errorLevel == IStatus.ERROR ? System.err : System.out).println("WebPSPPlugin:("
						+ (errorLevel == IStatus.OK ? "OK" : errorLevel == IStatus.WARNING ? "WARNING"
								: errorLevel == IStatus.ERROR ? "Error" : "") + "): " + msg);
				if (tbl != null) {
					tbl.printStackTrace((errorLevel == IStatus.ERROR ? System.err: System.out));
				}
			}
		}
	}

	public static String getServerTitle() {
		// A key missing from WebMessages comes back as "!key!", not as an exception.
		return WebMessages.getString("WebPSPPlugin.Runtime_1");
	}

	public static String getBundleServerTitle() {
		return WebMessages.getString("WebPSPPlugin.Bundle_Server_2");
	}
}
