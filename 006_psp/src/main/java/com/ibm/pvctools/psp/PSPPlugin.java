package com.ibm.pvctools.psp;

import java.io.PrintStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPluginDescriptor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * This is the main class for the PSP plugin
 */
public class PSPPlugin extends AbstractUIPlugin {

    // constant that holds the plugin's name
    public static final String PLUGIN_ID = "com.ibm.pvctools.psp";

    // IDs of extension points supported by this plugin
    public static final String PLATFORM_PROFILE_REPOSITORY_EXTENSION_POINT = "platformprofilerepository";
    public static final String BUNDLE_ACTIVATOR_TEMPLATE_EXTENSION_POINT = "bundleactivatortemplate";
    public static final String PSP_PROJECT_EXTENSION_POINT = "pspProjectType";

    //singleton support
    private static PSPPlugin plugin;
    private ResourceBundle resourceBundle;

    /**
     * Construct the Plugin.
     */
    public PSPPlugin(IPluginDescriptor descriptor) {
        super(descriptor);
        // Every static helper below reaches the plugin through this field, so they return or use
        // null until a PSPPlugin has been constructed.
        plugin = this;
        try {
            this.resourceBundle = ResourceBundle.getBundle("com.ibm.pvctools.psp.PSPPluginResources");
        } catch (MissingResourceException x) {
            // A missing bundle is tolerated here; getResourceBundle then returns null.
            this.resourceBundle = null;
        }
        // make sure the required plugin is loaded
        Platform.getPlugin("com.ibm.ive.eccomm.bde");
    }

    /**
     * Get the default PSPPlugin instance
     */
    public static PSPPlugin getDefault() {
        return plugin;
    }

    /**
     * Get the default workspace object
     */
    public static IWorkspace getWorkspace() {
        return ResourcesPlugin.getWorkspace();
    }

    /**
     * trys to find RESOURCE in the PSPPlugin Resource bundle -- if it's found
     * then the localized text is returned otherwise, it returns just RESOURCE
     * @param resource
     */
    public static String getResourceString(String resource) {
        ResourceBundle bundle = PSPPlugin.getDefault().getResourceBundle();
        try {
            return bundle.getString(resource);
        } catch (MissingResourceException x) {
            // A missing key falls back to the key itself, e.g. "Foo.title" comes back as
            // "Foo.title".
            return resource;
        }
    }

    /**
     * Get this Plugin's Resource Bundle
     */
    public ResourceBundle getResourceBundle() {
        return resourceBundle;
    }

    /**
     * Returns the ImageDescriptor for the named image
     * @param path
     */
    public static ImageDescriptor getImageDescriptor(String path) {
        String prefix = "icons/";//$NON-NLS-1$

        URL update = null;
        try {
            // Image paths resolve against the plugin install URL under icons/, so "obj16/x.gif"
            // becomes the install URL plus "icons/obj16/x.gif".
            update = new URL(((Plugin) PSPPlugin.getDefault()).getDescriptor().getInstallURL(), prefix + path);
        } catch (final MalformedURLException e) {
            // should not happen
        }
        // If the URL could not be built, update is still null here.
        return ImageDescriptor.createFromURL(update);
    }

    /**
     * Get the Unique Identifier for this plugin.
     */
    public static String getUniqueIdentifier() {
        return ((Plugin) PSPPlugin.getDefault()).getDescriptor().getUniqueIdentifier();
    }

    /**
     * Returns the URL for the root of this plugin's executable image
     */
    public static URL getInstallURL() {
        return ((Plugin) PSPPlugin.getDefault()).getDescriptor().getInstallURL();
    }

    /**
     * A convenience method for errors
     * @param errMsg
     * @param err
     */
    public static void logError(final String errMsg, final Throwable err) {
        log(errMsg, err, IStatus.ERROR);
    }

    /**
     * A covenience method for warnings
     * @param warningMsg
     * @param warning
     */
    public static void logWarning(final String warningMsg, final Throwable warning) {
        log(warningMsg, warning, IStatus.WARNING);
    }

    /**
     * A convenience method for OK statuses
     * @param msg
     * @param err
     */
    public static void logOK(final String msg, final Throwable err) {
        log(msg, err, IStatus.OK);
    }

    /**
     * Logs the message to the plugin log; errors are always logged, other statuses only when debugging.
     * The message is also written to the console when debugging or when the log cannot be used.
     * @param msg
     * @param err
     * @param severity
     */
    static private void log(final String msg, final Throwable err, final int severity) {

        boolean writeToErr = false;
        try {
            final Plugin plugin = (Plugin) PSPPlugin.getDefault();
            // Errors are always logged; OK and warning entries reach the log only when the plugin
            // runs in debug mode.
            if ((IStatus.ERROR == severity) || plugin.isDebugging()) {
                // With no default instance, an error reaches this check and goes to the console;
                // other severities throw at isDebugging above and are caught below with the same
                // result.
                if ((PSPPlugin.getDefault() == null) || (plugin.getLog() == null)) {
                    writeToErr = true;
                } else {
                    plugin.getLog().log(new Status(severity, PLUGIN_ID, 0, msg, err));
                    // In debug mode every logged entry is also echoed to the console.
                    if (plugin.isDebugging()) {
                        writeToErr = true;
                    }
                }
            }
        } catch (Throwable thr) {
            // if anything went wrong writing the error to the log, then write it to the console
            writeToErr = true;
        } finally {
            if (writeToErr) {
                // Only errors go to standard error; OK and warnings go to standard output.
                PrintStream err_out = ((severity == IStatus.ERROR) ? System.err : System.out);
                // Example output: "com.ibm.pvctools.psp:(WARNING): msg". Other severities, such as
                // INFO, get an empty label.
                err_out.println(
                    PLUGIN_ID+":(" + ((severity == IStatus.OK)      ? "OK"   :
                                              (severity == IStatus.WARNING) ? "WARNING" :
                                              (severity == IStatus.ERROR)   ? "Error" : "") + "): " +
                    msg);
                if (err != null) {
                    err.printStackTrace(err_out);
                }
            }
        }
    }

}
