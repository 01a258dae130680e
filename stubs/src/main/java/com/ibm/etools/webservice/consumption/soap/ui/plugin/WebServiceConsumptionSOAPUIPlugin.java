// Stand-in for the host's SOAP web-service client UI plug-in class (plug-in
// com.ibm.etools.webservice.consumption.soap.ui): its texts.
package com.ibm.etools.webservice.consumption.soap.ui.plugin;

import org.eclipse.core.runtime.IPluginDescriptor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * The SOAP web-service client UI plug-in; started on first use.
 */
public class WebServiceConsumptionSOAPUIPlugin extends AbstractUIPlugin {
	public static final String ID = "com.ibm.etools.webservice.consumption.soap.ui";
	private static WebServiceConsumptionSOAPUIPlugin plugin;

	public WebServiceConsumptionSOAPUIPlugin(IPluginDescriptor descriptor) {
		super(descriptor);
		plugin = this;
	}

	/**
	 * The text of a %key of the plug-in's plugin.properties.
	 */
	public static String getMessage(String key) {
		if (plugin == null)
			Platform.getPlugin(ID);
		return plugin.getDescriptor().getResourceString(key);
	}
}
