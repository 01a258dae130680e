// Stand-in for the host's server tooling class of the same name: the entry to the server tooling.
package com.ibm.etools.server.core;

import com.ibm.etools.server.core.internal.LaunchableAdapter;
import com.ibm.etools.server.core.internal.ResourceManager;
import com.ibm.etools.server.core.internal.ServerConfigurationFactory;
import com.ibm.etools.server.core.internal.ServerControl;
import com.ibm.etools.server.core.internal.ServerFactory;
import com.ibm.etools.server.core.internal.ServerPreferences;
import com.ibm.etools.server.core.model.IServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

/**
 * The registered server and configuration types (extension points serverFactories,
 * serverConfigurationFactories), launchable adapters (launchableAdapters), the kept servers and
 * configurations, the settings and the control of each server.
 */
public class ServerCore {
	public static final String PLUGIN_ID = "com.ibm.etools.server.core";

	private static List serverFactories;
	private static List configurationFactories;
	private static List launchableAdapters;
	private static final Map CONTROLS = Collections.synchronizedMap(new IdentityHashMap());

	private static IConfigurationElement[] elements(String point) {
		return Platform.getPluginRegistry().getConfigurationElementsFor(PLUGIN_ID + "." + point);
	}

	private static synchronized void loadFactories() {
		if (serverFactories != null)
			return;
		serverFactories = new ArrayList();
		IConfigurationElement[] list = elements("serverFactories");
		for (int i = 0; i < list.length; i++)
			serverFactories.add(new ServerFactory(list[i]));
		configurationFactories = new ArrayList();
		list = elements("serverConfigurationFactories");
		for (int i = 0; i < list.length; i++)
			configurationFactories.add(new ServerConfigurationFactory(list[i]));
	}

	/**
	 * The ILaunchableAdapter list, in registry order.
	 */
	public static synchronized List getLaunchableAdapters() {
		if (launchableAdapters == null) {
			launchableAdapters = new ArrayList();
			IConfigurationElement[] list = elements("launchableAdapters");
			for (int i = 0; i < list.length; i++)
				launchableAdapters.add(new LaunchableAdapter(list[i]));
		}
		return launchableAdapters;
	}

	public static ICreationManager getCreationManager() {
		loadFactories();
		return new ICreationManager() {
			public List getServerFactories() {
				return serverFactories;
			}

			public IServerFactory getServerFactory(String id) {
				for (Iterator it = serverFactories.iterator(); it.hasNext();) {
					IServerFactory factory = (IServerFactory) it.next();
					if (factory.getId().equals(id))
						return factory;
				}
				return null;
			}

			public IServerConfigurationFactory getServerConfigurationFactory(String id) {
				for (Iterator it = configurationFactories.iterator(); it.hasNext();) {
					IServerConfigurationFactory factory = (IServerConfigurationFactory) it.next();
					if (factory.getId().equals(id))
						return factory;
				}
				return null;
			}
		};
	}

	public static IResourceManager getResourceManager() {
		return ResourceManager.getInstance();
	}

	public static IServerPreferences getServerPreferences() {
		return new ServerPreferences();
	}

	/**
	 * The one control of the server.
	 */
	public static ServerControl getServerControl(IServer server) {
		ServerControl control = (ServerControl) CONTROLS.get(server);
		if (control == null) {
			control = new ServerControl(server);
			CONTROLS.put(server, control);
		}
		return control;
	}
}
