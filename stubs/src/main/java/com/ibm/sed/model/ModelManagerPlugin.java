// Stand-in for the host's model plug-in class (plug-in com.ibm.sed.model).
package com.ibm.sed.model;

import org.eclipse.core.runtime.IPluginDescriptor;
import org.eclipse.core.runtime.Plugin;

/**
 * Holds the model manager.
 */
public class ModelManagerPlugin extends Plugin {
	private final ModelManager manager = new ModelManager();

	public ModelManagerPlugin(IPluginDescriptor descriptor) {
		super(descriptor);
	}

	public ModelManager getModelManager() {
		return manager;
	}
}
