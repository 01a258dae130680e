// Stand-in for the host's web-service task that writes resources.
package com.ibm.etools.webservice.command;

import com.ibm.etools.webservice.context.ResourceContext;

/**
 * A task that writes files as its resource context allows (by default: overwrite, create folders).
 */
public abstract class ResourceTask extends Task {
	private ResourceContext resourceContext;

	public ResourceTask(String label, String description) {
		super(label, description);
		resourceContext = new ResourceContext();
		resourceContext.setOverwriteFilesEnabled(true);
		resourceContext.setCreateFoldersEnabled(true);
	}

	public ResourceContext getResourceContext() {
		return resourceContext;
	}

	public void setResourceContext(ResourceContext value) {
		resourceContext = value;
	}
}
