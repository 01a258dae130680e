// Part of the stand-in of the host's server tooling: a plain local test server type. It runs
// nothing (see PlainServer). It serves a web module under http://<host>:<port>/<context root>/,
// host and port kept in its file (default localhost, 8080).
package com.ibm.etools.server.core.internal;

import com.ibm.etools.server.core.ServerCore;
import com.ibm.etools.server.core.model.IDeployable;
import com.ibm.etools.server.j2ee.IWebModule;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

/**
 * Kept as a properties file: name, configuration-ref, host, port.
 */
public class LocalServer extends PlainServer {
	public static final String FACTORY_ID = "com.ibm.etools.server.core.localServer";

	protected String host = "localhost";
	protected String port = "8080";

	public LocalServer() {
		super(ServerCore.PLUGIN_ID);
	}

	public String getFactoryId() {
		return FACTORY_ID;
	}

	public URL getRootURL(IDeployable deployable) {
		if (!(deployable instanceof IWebModule))
			return null;
		try {
			return new URL("http://" + host + ":" + port + "/" + ((IWebModule) deployable).getContextRoot() + "/");
		} catch (MalformedURLException e) {
			return null;
		}
	}

	protected void saveState(Properties properties) {
		super.saveState(properties);
		properties.setProperty("host", host);
		properties.setProperty("port", port);
	}

	protected void loadState(Properties properties) {
		super.loadState(properties);
		host = properties.getProperty("host", host);
		port = properties.getProperty("port", port);
	}
}
