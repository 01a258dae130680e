// Stand-in for the host's web.xml model plug-in: gives the model factory.
package com.ibm.etools.webapplication.presentation;

import com.ibm.etools.webapplication.WebapplicationFactory;
import com.ibm.etools.webapplication.impl.WebapplicationFactoryImpl;

/**
 * Access to the web.xml model factory.
 */
public class WebapplicationPlugin {
	private static final WebapplicationPlugin plugin = new WebapplicationPlugin();

	public static WebapplicationPlugin getPlugin() {
		return plugin;
	}

	public WebapplicationFactory getWebapplicationFactory() {
		return WebapplicationFactoryImpl.getActiveFactory();
	}
}
