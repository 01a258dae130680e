// Stand-in for the Eclipse 2.1 workbench's internal image access.
package org.eclipse.ui.internal;

import java.net.URL;

import org.eclipse.core.runtime.IPluginDescriptor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;

/**
 * Images of plug-ins.
 */
public class WorkbenchImages {
	/**
	 * The image at the path in the plug-in's install folder (JFace's default image when missing).
	 */
	public static ImageDescriptor getImageDescriptorFromPlugin(IPluginDescriptor plugin, String path) {
		try {
			return ImageDescriptor.createFromURL(Platform.asLocalURL(new URL(plugin.getInstallURL(), path)));
		} catch (Exception e) {
			return ImageDescriptor.getMissingImageDescriptor();
		}
	}
}
