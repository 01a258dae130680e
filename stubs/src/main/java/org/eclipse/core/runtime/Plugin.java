// Stand-in for the Eclipse 2.1 runtime class of the same name: the running instance of a plug-in.
package org.eclipse.core.runtime;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.core.internal.plugins.PluginDescriptor;

/**
 * Base class of plug-in classes. The registry creates one instance per plug-in with its descriptor
 * and calls startup().
 */
public abstract class Plugin {
	private IPluginDescriptor descriptor;
	private boolean debug = false;
	private ILog log;

	public Plugin(IPluginDescriptor descriptor) {
		this.descriptor = descriptor;
		String option = Platform.getDebugOption(descriptor.getUniqueIdentifier() + "/debug");
		debug = "true".equalsIgnoreCase(option);
	}

	public final IPluginDescriptor getDescriptor() {
		return descriptor;
	}

	/**
	 * Called once after construction.
	 */
	public void startup() throws CoreException {
	}

	/**
	 * Called when the platform stops.
	 */
	public void shutdown() throws CoreException {
	}

	/**
	 * Writes entries to standard error, led by the plug-in id.
	 */
	public final ILog getLog() {
		if (log == null) {
			log = new ILog() {
				public void log(IStatus status) {
					System.err.println("[" + descriptor.getUniqueIdentifier() + "] " + status.getMessage());
					if (status.getException() != null)
						status.getException().printStackTrace();
				}
			};
		}
		return log;
	}

	/**
	 * The folder .metadata/.plugins/&lt;id&gt; of the workspace, created on demand.
	 */
	public final IPath getStateLocation() {
		IPath path = Platform.getLocation().append(".metadata").append(".plugins").append(descriptor.getUniqueIdentifier());
		path.toFile().mkdirs();
		return path;
	}

	/**
	 * A file: URL of the file in the install folder, or null when there is none.
	 */
	public final URL find(IPath path) {
		File file = new File(((PluginDescriptor) descriptor).getInstallFolder(), path.toString());
		if (!file.exists())
			return null;
		try {
			return file.toURI().toURL();
		} catch (MalformedURLException e) {
			return null;
		}
	}

	public boolean isDebugging() {
		return debug;
	}

	public String toString() {
		return descriptor.toString();
	}
}
