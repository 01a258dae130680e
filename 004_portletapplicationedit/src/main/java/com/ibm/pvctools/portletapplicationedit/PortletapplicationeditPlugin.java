package com.ibm.pvctools.portletapplicationedit;

import java.net.URL;

import org.eclipse.core.runtime.IPluginDescriptor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * The plug-in class of the portlet application editor: gives the images of the tree and the
 * dialogs by name.
 */
public class PortletapplicationeditPlugin extends AbstractUIPlugin {

	/**
	 * The names getImage knows. They all show icons/blank.gif, the one placeholder icon.
	 */
	protected static final String[] IMAGES = { "portlet_app", "portlet", "concrete_portlet_app", "concrete_portlet", "servlet", "radio_on", "radio_off" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$

	private static PortletapplicationeditPlugin plugin;

	public PortletapplicationeditPlugin(IPluginDescriptor descriptor) {
		super(descriptor);
		plugin = this;
	}

	/**
	 * The started plug-in, or null before the registry starts it.
	 */
	public static PortletapplicationeditPlugin getPlugin() {
		return plugin;
	}

	protected void initializeImageRegistry(ImageRegistry registry) {
		ImageDescriptor descriptor;
		try {
			descriptor = ImageDescriptor.createFromURL(Platform.asLocalURL(new URL(getDescriptor().getInstallURL(), "icons/blank.gif"))); //$NON-NLS-1$
		} catch (Exception e) {
			descriptor = ImageDescriptor.getMissingImageDescriptor();
		}
		for (int i = 0; i < IMAGES.length; i++)
			registry.put(IMAGES[i], descriptor);
	}

	/**
	 * The image of the name, or null for a name not in IMAGES.
	 */
	public Image getImage(String name) {
		return getImageRegistry().get(name);
	}
}
