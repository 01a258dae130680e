// Stand-in for the host's remote file transfer images: every id gives the plug-in's one wizard image.
package com.ibm.etools.rft;

import java.net.URL;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;

/**
 * Images of the remote file transfer plug-in.
 */
public class RFTPluginGraphicResources {
	public static ImageDescriptor getImageDescriptor(String id) {
		try {
			URL base = Platform.getPluginRegistry().getPluginDescriptor(RemoteFileTransferPlugin.PLUGIN_ID).getInstallURL();
			return ImageDescriptor.createFromURL(new URL(base, "icons/rft_wiz.gif"));
		} catch (Exception e) {
			return null;
		}
	}
}
