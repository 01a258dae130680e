// Stand-in for the Eclipse 2.1 workbench plug-in class (plug-in org.eclipse.ui).
package org.eclipse.ui.internal;

import org.eclipse.core.runtime.IPluginDescriptor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * The workbench plug-in.
 */
public class WorkbenchPlugin extends AbstractUIPlugin {
	public WorkbenchPlugin(IPluginDescriptor descriptor) {
		super(descriptor);
	}

	public static WorkbenchPlugin getDefault() {
		return (WorkbenchPlugin) Platform.getPlugin(PlatformUI.PLUGIN_ID);
	}
}
