// Stand-in for the bundle tooling's runtime client registry. Its one client runs nothing: it
// keeps its properties and bundles in memory and records each request in order, printing it.
package com.ibm.ive.eccomm.bde.client;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.ibm.ive.eccomm.bde.base.BundleException;

/**
 * Gives the runtime client.
 */
public class ClientCore {
	private static ClientCore core;
	private final Client client = new Client();

	public static ClientCore getDefault() {
		if (core == null)
			core = new ClientCore();
		return core;
	}

	public IClient getClient() {
		return client;
	}

	/**
	 * A client that records requests.
	 */
	public static class Client implements IClient {
		private final Map properties = new LinkedHashMap();
		private final List bundles = new ArrayList();
		private final List requests = new ArrayList();

		private void record(String request) {
			requests.add(request);
			System.out.println("runtime client: " + request);
		}

		/**
		 * The requests so far, e.g. "install smfbd:/LogService".
		 */
		public List getRequests() {
			return requests;
		}

		public String getProperty(String key) {
			return (String) properties.get(key);
		}

		public void setProperty(String key, String value) throws BundleException {
			properties.put(key, value);
			record("property " + key + "=" + value);
		}

		public IClientBundle[] getBundles() {
			return (IClientBundle[]) bundles.toArray(new IClientBundle[bundles.size()]);
		}

		public IClientBundle installBundle(final String location) throws BundleException {
			record("install " + location);
			IClientBundle bundle = new IClientBundle() {
				public String getLocation() {
					return location;
				}

				public void uninstall() throws BundleException {
					bundles.remove(this);
					record("uninstall " + location);
				}
			};
			bundles.add(bundle);
			return bundle;
		}
	}
}
