/*
 * Holds the plugin's toolbar icons, keyed by the public IMG_ constants. On first lookup, each key
 * is registered once from a GIF under the plugin's install URL. Both a JFace ImageRegistry and a
 * plain descriptor map are filled, so callers can get either an Image or an ImageDescriptor.
 * Registration problems are traced and skipped rather than thrown.
 */
package com.ibm.pvctools.deviceemulator;

import com.ibm.etools.server.ui.internal.Trace;

import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;

/**
 * Central access point for images in this application.
 */
public class ImageResource {
	/**
	 * The registry is created lazily, and a null value here marks that no images have been
	 * registered yet.
	 */
	private static ImageRegistry imageRegistry;
	private static Map imageDescriptors;
	/**
	 * These images are disposed by dispose(); nothing in this class adds entries.
	 */
	private static Map elementImages;
	private static final URL ICON_BASE_URL;

	static {
		URL baseURL = null;
		try {
			baseURL = DeviceEmulatorPlugin.getInstance().getDescriptor().getInstallURL();
		} catch (Exception e) {
			Trace.trace("Could not set icon base URL", e);
		}
		// If the install URL lookup fails, this stays null. Resolving the relative paths in
		// registerImage then fails, and those keys are left unregistered.
		ICON_BASE_URL = baseURL;
	}
	
	/**
	 * Icon paths are built as BASE_URL plus a subfolder plus a file name, for example
	 * "icons/full/ctool16/run_with_device_emulator.gif".
	 */
	private static final String BASE_URL = "icons/full/";
	private static final String URL_CTOOL = "ctool16/";
	private static final String URL_ETOOL = "etool16/";
	private static final String URL_DTOOL = "dtool16/";

	// public images
	public static final String IMG_CTOOL_RUN_WITH_DEVICE_EMULATOR = "IMG_CTOOL_CLIENT";
	public static final String IMG_CTOOL_DEBUG_WITH_DEVICE_EMULATOR = "IMG_CTOOL_CLIENT2";
	public static final String IMG_CTOOL_PROFILE_WITH_DEVICE_EMULATOR = "IMG_CTOOL_CLIENT3";
	public static final String IMG_ETOOL_RUN_WITH_DEVICE_EMULATOR = "IMG_ETOOL_CLIENT";
	public static final String IMG_ETOOL_DEBUG_WITH_DEVICE_EMULATOR = "IMG_ETOOL_CLIENT2";
	public static final String IMG_ETOOL_PROFILE_WITH_DEVICE_EMULATOR = "IMG_ETOOL_CLIENT3";
	public static final String IMG_DTOOL_RUN_WITH_DEVICE_EMULATOR = "IMG_DTOOL_CLIENT";
	public static final String IMG_DTOOL_DEBUG_WITH_DEVICE_EMULATOR = "IMG_DTOOL_CLIENT2";
	public static final String IMG_DTOOL_PROFILE_WITH_DEVICE_EMULATOR = "IMG_DTOOL_CLIENT3";
	
	/**
	 * Don't allow public instantiation.
	 */
	private ImageResource() {
		// do nothing
	}

	/**
	 * Any exception during disposal is caught and only traced.
	 */
	protected static void dispose() {
		try {
			Trace.trace("Disposing of element images");
			Iterator iterator = elementImages.values().iterator();
			while (iterator.hasNext())
				((Image) iterator.next()).dispose();
		} catch (Exception e) {
			Trace.trace("Could not dispose of images");
		}
	}

	/**
	 * Return the image registered with the given identifier.
	 */
	public static Image getImage(String id) {
		// Both getters check the registry, so the first call of either one fills both maps.
		if (imageRegistry == null)
			initializeImageRegistry();

		return imageRegistry.get(id);
	}

	/**
	 * Return the image descriptor registered with the given identifier.
	 */
	public static ImageDescriptor getImageDescriptor(String id) {
		if (imageRegistry == null)
			initializeImageRegistry();
	
		// Returns null for an id that was never registered.
		return (ImageDescriptor) imageDescriptors.get(id);
	}

	/**
	 * Register the images with the image registry.
	 */
	protected static void initializeImageRegistry() {
		imageRegistry = new ImageRegistry();
		// The map holds the same descriptor objects that are placed in the registry.
		imageDescriptors = new HashMap();

		// client icons
		registerImage(IMG_CTOOL_RUN_WITH_DEVICE_EMULATOR, URL_CTOOL + "run_with_device_emulator.gif");
		registerImage(IMG_CTOOL_DEBUG_WITH_DEVICE_EMULATOR, URL_CTOOL + "debug_with_device_emulator.gif");
		registerImage(IMG_CTOOL_PROFILE_WITH_DEVICE_EMULATOR, URL_CTOOL + "profile_with_device_emulator.gif");
		registerImage(IMG_ETOOL_RUN_WITH_DEVICE_EMULATOR, URL_ETOOL + "run_with_device_emulator.gif");
		registerImage(IMG_ETOOL_DEBUG_WITH_DEVICE_EMULATOR, URL_ETOOL + "debug_with_device_emulator.gif");
		registerImage(IMG_ETOOL_PROFILE_WITH_DEVICE_EMULATOR, URL_ETOOL + "profile_with_device_emulator.gif");
		registerImage(IMG_DTOOL_RUN_WITH_DEVICE_EMULATOR, URL_DTOOL + "run_with_device_emulator.gif");
		registerImage(IMG_DTOOL_DEBUG_WITH_DEVICE_EMULATOR, URL_DTOOL + "debug_with_device_emulator.gif");
		registerImage(IMG_DTOOL_PROFILE_WITH_DEVICE_EMULATOR, URL_DTOOL + "profile_with_device_emulator.gif");
	}

	/**
	 * Register an image.
	 */
	private static void registerImage(String key, String url) {
		try {
			// The path is resolved against ICON_BASE_URL. Any failure, such as a malformed URL,
			// only skips this key.
			ImageDescriptor id = ImageDescriptor.createFromURL(new URL(ICON_BASE_URL, BASE_URL + url));
			imageRegistry.put(key, id);
			imageDescriptors.put(key, id);
		} catch (Exception e) {
			Trace.trace("Error registering image " + key + " from " + url, e);
		}
	}
}
