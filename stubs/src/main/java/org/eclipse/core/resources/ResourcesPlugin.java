// Stand-in for the Eclipse 2.1 resources plug-in class: the door to the workspace.
package org.eclipse.core.resources;

import org.eclipse.core.internal.resources.Workspace;
import org.eclipse.core.runtime.IPluginDescriptor;
import org.eclipse.core.runtime.Plugin;

/**
 * The resources plug-in; getWorkspace() gives the one workspace, a real folder (see
 * Platform.getLocation()).
 */
public final class ResourcesPlugin extends Plugin {
	public static final String PI_RESOURCES = "org.eclipse.core.resources";

	public ResourcesPlugin(IPluginDescriptor descriptor) {
		super(descriptor);
	}

	public static IWorkspace getWorkspace() {
		return Workspace.getWorkspace();
	}

	/**
	 * The default text encoding, that of the JVM.
	 */
	public static String getEncoding() {
		return System.getProperty("file.encoding");
	}
}
