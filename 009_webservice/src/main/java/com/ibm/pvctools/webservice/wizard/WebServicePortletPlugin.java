package com.ibm.pvctools.webservice.wizard;

import java.io.IOException;
import java.net.URL;
import java.text.MessageFormat;

import org.eclipse.core.internal.boot.PlatformURLConnection;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IPluginDescriptor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * This class provides access to plug-in specific information
 */
public class WebServicePortletPlugin extends AbstractUIPlugin {
    
    /**
     * Copyright message
     */
    private static final String copyright = "\n\nProduct #5724-C94, #5724-B88, (C) COPYRIGHT Sample Vendor Company, 2002.\n" +
                                            "All Rights Reserved * Licensed Materials - Property of Sample Vendor\n"+
                                            "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor Company.\n\n";

    // the instance of the plugin
    private static WebServicePortletPlugin instance_;

    /**
     * Create the plugin instance
     *
     * @param descriptor IPluginDescriptor
     */
    public WebServicePortletPlugin(IPluginDescriptor descriptor) {
        // Only the first instance is kept, and later constructions do not replace it.
        super(descriptor);

        if (instance_ == null)
            instance_ = this;
    }

    /**
     * Get a message string from the plugin properties file
     *
     * @param key the key for the desired String
     * @return the value for the specified key
     */
    public static String getMessage(String key) {
        // instance_ is set only by the constructor. Until then it is null and this call throws
        // NullPointerException.
        return ((Plugin) instance_).getDescriptor().getResourceString(key);
    }

    /**
     * Format the message using the given data values
     */
    public static String getMessage(String key, Object []data) {
        // Placeholders in the stored text are filled from data. For example, "Project {0}" with
        // {"web"} gives "Project web".
        return MessageFormat.format(getMessage(key), data);
    }

    /**
     * Return the absolute path of the plugin installation directory
     */
    public static IPath getInstallLocation() {
        // The cast assumes the install URL opens a PlatformURLConnection. getURLAsLocal turns it
        // into a local file URL.
        URL url = ((Plugin) instance_).getDescriptor().getInstallURL();

        try {

            // Open a Local connection
            PlatformURLConnection c = (PlatformURLConnection) url.openConnection();
            url = c.getURLAsLocal();
            String s = url.getFile();

            // Create a Path from the local name
            return new Path(s);
        }
        catch (IOException e) {}

        // Returns null when opening the connection fails, so callers must handle null.
        return null;
    }

}
