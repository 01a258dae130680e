// Part of the stand-in of the host's server tooling core: its settings, kept in
// .metadata/.plugins/com.ibm.etools.server.core/preferences.properties (autoPublishing, default
// false; deployable.<factory id>:<memento> = the reference of the chosen server).
package com.ibm.etools.server.core.internal;

import com.ibm.etools.server.core.IServerPreferences;
import com.ibm.etools.server.core.ServerCore;
import com.ibm.etools.server.core.model.IDeployable;
import com.ibm.etools.server.core.model.IPublishable;
import com.ibm.etools.server.core.model.IServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Read on each call, so a setting written by another session counts.
 */
public class ServerPreferences implements IServerPreferences {
	private Properties read() {
		Properties properties = new Properties();
		File file = ResourceManager.getStateFile("preferences.properties");
		if (file.exists()) {
			try (InputStream in = new FileInputStream(file)) {
				properties.load(in);
			} catch (IOException e) {
				// defaults
			}
		}
		return properties;
	}

	private static String key(IDeployable deployable) {
		String memento = (deployable instanceof IPublishable) ? ((IPublishable) deployable).getMemento() : String.valueOf(deployable);
		return "deployable." + deployable.getFactoryId() + ":" + memento;
	}

	public IServer getDeployableServerPreference(IDeployable deployable) {
		String ref = read().getProperty(key(deployable));
		Object server = (ref == null) ? null : ResourceManager.getInstance().getResource(ref);
		return (server instanceof IServer) ? (IServer) server : null;
	}

	public void setDeployableServerPreference(IDeployable deployable, IServer server, IProgressMonitor monitor) throws CoreException {
		Properties properties = read();
		String ref = (server == null) ? null : ResourceManager.getInstance().getRef(server);
		if (ref == null)
			properties.remove(key(deployable));
		else
			properties.setProperty(key(deployable), ref);
		try (OutputStream out = new FileOutputStream(ResourceManager.getStateFile("preferences.properties"))) {
			properties.store(out, "server preferences");
		} catch (IOException e) {
			throw new CoreException(new Status(IStatus.ERROR, ServerCore.PLUGIN_ID, 0, e.getMessage(), e));
		}
	}

	public boolean isAutoPublishing() {
		return Boolean.valueOf(read().getProperty("autoPublishing", "false")).booleanValue();
	}
}
