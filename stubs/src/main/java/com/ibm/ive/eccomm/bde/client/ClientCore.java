// Stand-in for the bundle tooling's runtime client registry. A client is there once a runtime has
// been launched (or connected to) and until it is closed. The client runs nothing: it keeps its
// properties and bundles in memory and records each request in order, printing it.
package com.ibm.ive.eccomm.bde.client;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;

import com.ibm.ive.eccomm.bde.base.BundleException;

/**
 * Gives the runtime client, or null when no runtime runs.
 */
public class ClientCore {
	private static ClientCore core;
	private IClient client;

	public static ClientCore getDefault() {
		if (core == null)
			core = new ClientCore();
		return core;
	}

	public IClient getClient() {
		return client;
	}

	public void setClient(IClient client) {
		this.client = client;
	}

	/**
	 * A client that records requests; the process of its runtime, when it has one, ends when the
	 * client is closed.
	 */
	public static class Client implements IClient {
		private final Map properties = new LinkedHashMap();
		private final List bundles = new ArrayList();
		private final List requests = new ArrayList();
		private final List listeners = new ArrayList();
		private final List commandLine;
		private final Process process;

		public Client() {
			this(new ArrayList(), null);
		}

		/**
		 * The client of the runtime started with the command line (the process may be null).
		 */
		public Client(List commandLine, Process process) {
			this.commandLine = commandLine;
			this.process = process;
		}

		void record(String request) {
			requests.add(request);
			System.out.println("runtime client: " + request);
		}

		/**
		 * The requests so far, e.g. "install smfbd:/LogService".
		 */
		public List getRequests() {
			return requests;
		}

		/**
		 * The command line that started the runtime's VM (for a remote runtime: connect host:port).
		 */
		public List getCommandLine() {
			return commandLine;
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

		public void addOperationListener(OperationListener listener) {
			listeners.add(listener);
		}

		/**
		 * The listeners in the order they were added.
		 */
		public List getOperationListeners() {
			return listeners;
		}

		public IProgressMonitor getClientMonitor() {
			return new NullProgressMonitor();
		}

		public void disconnect() {
			record("disconnect");
		}

		public void killRemaingProcesses() {
			if (process != null && process.isAlive())
				process.destroy();
		}
	}
}
