/*
 * Resolves message keys against the common debug plug-in's resource bundle, which is looked up on
 * first use and cached in a static field. The one-key lookup falls back to the key itself. The
 * formatting variants look up the pattern and each argument key, then put the argument texts into
 * {0} and {1} with MessageFormat.
 */
package com.ibm.pvctools.wpsdebug.common;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.core.runtime.IPluginDescriptor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * Plugin class of the portal debug plug-in the v4 and v5 plug-ins share. Its texts serve both
 * through the static getResourceStr methods.
 */
public class WPSDebugPlugin extends AbstractUIPlugin {

    public static final String WPSDEBUG_COMMON_PLUGIN_ID = "com.ibm.pvctools.wpsdebug.common";

    /**
     * Null until a lookup succeeds; while it stays null, each call to getResourceStrs tries the
     * lookup again.
     */
    private static ResourceBundle resourceStrs = null;    

	public WPSDebugPlugin(IPluginDescriptor descriptor) 
    {
		super(descriptor);
	}

    public static String getResourceStr(String key)
    {
        String resourceStr = key;
        // With a null key or no bundle, the key comes back unchanged, and a null key stays null.
        if (WPSDebugPlugin.getResourceStrs() != null && key != null)
        {
            try
            {
                resourceStr = WPSDebugPlugin.getResourceStrs().getString(key);
            }
            catch (MissingResourceException e)
            {}
        }        
        return resourceStr;
    }

    
    public static String getResourceStr(String keyWithArgs, String aKey)
    {
        String resourceStr = keyWithArgs;
        if (resourceStr != null)
            try
            {
                resourceStr = getResourceStr(keyWithArgs);
                // The argument is itself a key: its looked-up text, not the key, fills {0}, so an
                // argument key whose text is "server" puts "server" into the pattern.
                String key = getResourceStr(aKey);
                resourceStr = MessageFormat.format(resourceStr, new Object[] { key });
            }
            catch (MissingResourceException e) { } 
        return resourceStr;
    } 
    
    
    public static String getResourceStr(String keyWithArgs, String aKey1, String aKey2)
    {
        String resourceStr = keyWithArgs;
        if (resourceStr != null)
            try
            {
                resourceStr = getResourceStr(keyWithArgs);
                String key1 = getResourceStr(aKey1);
                String key2 = getResourceStr(aKey2);
                resourceStr = MessageFormat.format(resourceStr, new Object[] { key1, key2 });
            }
            catch (MissingResourceException e){}
        return resourceStr;
    }
    
    /**
     * The texts of the common plug-in (its plugin.properties), read on first use; null when they
     * cannot be read.
     */
    public static ResourceBundle getResourceStrs()
    {
        if (resourceStrs == null)
        {
            try
            {
                // The bundle is taken from the registry's descriptor for the common plug-in ID
                // rather than from this plug-in instance.
                resourceStrs = Platform.getPluginRegistry().getPluginDescriptor(WPSDEBUG_COMMON_PLUGIN_ID).getResourceBundle();
            }
            catch (MissingResourceException e)
            {}
        }
        return WPSDebugPlugin.resourceStrs;
    }
}
