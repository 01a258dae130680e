// Stand-in for the host's web-service client UI plug-in class (plug-in
// com.ibm.etools.webservice.consumption.ui): its texts and images.
package com.ibm.etools.webservice.consumption.ui.plugin;

import org.eclipse.core.runtime.IPluginDescriptor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * The web-service client UI plug-in; started on first use.
 */
public class WebServiceConsumptionUIPlugin extends AbstractUIPlugin {
	public static final String ID = "com.ibm.etools.webservice.consumption.ui";
	private static WebServiceConsumptionUIPlugin plugin;

	public WebServiceConsumptionUIPlugin(IPluginDescriptor descriptor) {
		super(descriptor);
		plugin = this;
	}

	public static WebServiceConsumptionUIPlugin getInstance() {
		if (plugin == null)
			Platform.getPlugin(ID);
		return plugin;
	}

	/**
	 * The text of a %key of the plug-in's plugin.properties.
	 */
	public static String getMessage(String key) {
		return getInstance().getDescriptor().getResourceString(key);
	}

	public static String getMessage(String key, Object[] arguments) {
		return java.text.MessageFormat.format(getMessage(key), arguments);
	}

	/**
	 * An image of the plug-in's folder, e.g. icons/full/wizban/webservicesclient_wiz.gif.
	 */
	public static ImageDescriptor getImageDescriptor(String path) {
		return ImageDescriptor.createFromURL(getInstance().find(new Path(path)));
	}
}
