/*
 * Lazily builds a JFace image registry of the plugin's icons and keeps a parallel table of their
 * descriptors. The first getImage or getImageDescriptor call on a thread with a current SWT
 * display runs initialize, which resolves each icon path against the plugin's install URL and
 * registers it under a string id. Before that, or off the UI thread, getImage returns null.
 */
package com.ibm.pvctools.wpsdebug.v4;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;

import org.eclipse.core.runtime.Plugin;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * WPSDebugPluginGraphicResources
 *
 * This class maintains access to graphic resources used by the plugin.
 */

@SuppressWarnings ({"unchecked","deprecation"})

public class WPSDebugPluginGraphicResources
{

	// Images
    public final static String IMG_PORTAL_SERVER_REMOTE_INSTANCE = "remoteInstance";
	public final static String IMG_PORTAL_SERVER_UNIT_INSTANCE = "unitInstance";
	public final static String IMG_PORTAL_SERVER_CONFIG = "config";
	public final static String IMG_PORTAL_SERVER42_REMOTE_INSTANCE = "remoteInstance42";
	public final static String IMG_PORTAL_SERVER42_UNIT_INSTANCE = "unitInstance42";
	public final static String IMG_PORTAL_SERVER42_CONFIG = "config42";
    public final static String IMG_PORTAL_SERVER_CONFIG_WIZ = "portalConfigWiz";
    public final static String IMG_PORTAL_SERVER_INST_WIZ = "portalInstWiz";

	private static ImageRegistry imageRegistry;
	// Filled in step with each registry put; getImageDescriptor reads it, so descriptors exist
	// only for ids that registered without error.
	private static Hashtable imageDescriptors = new Hashtable();

	/**
	 * returns the image for the id given at creation
	 */
	public static Image getImage(String id) {
		// The display check matters because the no-argument ImageRegistry constructor needs a
		// display on the current thread.
		if (imageRegistry == null && Display.getCurrent() != null)
			initialize();
        return imageRegistry == null ? null : imageRegistry.get(id);
    }

	/**
	 * Returns the descriptor of the plugin image with the given id.
	 */
	public static ImageDescriptor getImageDescriptor(String id) 
    {
		if (imageRegistry == null && Display.getCurrent() != null)
			initialize();
		try {
			// Hashtable rejects a null key, so a null id throws here and the catch turns it into
			// null; unknown ids also give null.
			return (ImageDescriptor) imageDescriptors.get(id);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Initialize the resources
	 */
    protected static ImageRegistry initialize() 
    {
        // Requires the plugin singleton, so this must run after the plugin is constructed.
        Plugin thisPlugin = WPSDebugPlugin.getInstance();
        // Each call builds a new registry and replaces the old one; the descriptor table keeps its
        // entries, which are overwritten by id.
        imageRegistry = new ImageRegistry();

        // Get the plugin install path
        URL iconURL = thisPlugin.getDescriptor().getInstallURL();

        // Each path below is this prefix plus a file name and is resolved relative to the install
        // URL by new URL(base, path).
        String prefix = "icons//full//";

		//  Icon objects
        registerImage(
            imageRegistry,
            IMG_PORTAL_SERVER_CONFIG,
			iconURL,
            prefix + "obj16//configWpsV41_obj.gif");
        registerImage(
            imageRegistry,
            IMG_PORTAL_SERVER_REMOTE_INSTANCE,
            iconURL,
            prefix + "obj16//remoteInstWpsV41_obj.gif");
        registerImage(
            imageRegistry,
            IMG_PORTAL_SERVER_UNIT_INSTANCE,
            iconURL,
            prefix + "obj16//unitInstWpsV41_obj.gif");
        registerImage(
            imageRegistry,
            IMG_PORTAL_SERVER42_CONFIG,
            iconURL,
            prefix + "obj16//configWpsV42_obj.gif");
        registerImage(
            imageRegistry,
            IMG_PORTAL_SERVER42_REMOTE_INSTANCE,
            iconURL,
            prefix + "obj16//remoteInstWpsV42_obj.gif");
        registerImage(
            imageRegistry,
            IMG_PORTAL_SERVER42_UNIT_INSTANCE,
            iconURL,
            prefix + "obj16//unitInstWpsV42_obj.gif");
        registerImage(
            imageRegistry,
            IMG_PORTAL_SERVER_CONFIG_WIZ,
            iconURL,
            prefix + "newPortletServerCfg_wiz_title.gif");
        registerImage(
            imageRegistry,
            IMG_PORTAL_SERVER_INST_WIZ,
            iconURL,
            prefix + "newPortletServerCfgInst_wiz_title.gif");
        
		return imageRegistry;
	}

	/**
	 * Registers an image
	 */
	private static void registerImage(String id, String filename) 
    {
		// With a null class, createFromFile reads the name as a file system path. This overload
		// and the next put into the plugin's own registry, so the plugin must be an
		// AbstractUIPlugin.
		ImageDescriptor desc = ImageDescriptor.createFromFile(null, filename);
		((AbstractUIPlugin)WPSDebugPlugin.getInstance()).getImageRegistry().put(id, desc);
		imageDescriptors.put(id, desc);
	}

	/**
	 * Registers an image
	 */
	private static void registerImage(String id, URL iconsURL, String path) {
		try {
			ImageDescriptor desc = ImageDescriptor.createFromURL(new URL(iconsURL, path));
			((AbstractUIPlugin)WPSDebugPlugin.getInstance()).getImageRegistry().put(id, desc);
			imageDescriptors.put(id, desc);
		} catch (MalformedURLException e) {
		}
	}
        
	/**
	 * Registers an image
	 */
	private static void registerImage(ImageRegistry imageRegistry, String id, URL iconsURL, String path) {
		// A malformed URL is swallowed, leaving the id unregistered, so getImage and
		// getImageDescriptor return null for it.
		try {
			ImageDescriptor desc = ImageDescriptor.createFromURL(new URL(iconsURL, path));
			imageRegistry.put(id, desc);
			imageDescriptors.put(id, desc);
		} catch (MalformedURLException e) {
		}
	}
}
