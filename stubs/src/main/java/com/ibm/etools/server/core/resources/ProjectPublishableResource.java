// Stand-in for the host's server tooling class of the same name: a workspace resource as a
// publishable resource.
package com.ibm.etools.server.core.resources;

import com.ibm.etools.server.core.model.IPublishable;

import org.eclipse.core.resources.IResource;

/**
 * A workspace file or folder of a publishable.
 */
public abstract class ProjectPublishableResource implements IPublishableResource {
	protected IPublishable publishable;
	protected IPublishableFolder parent;
	protected IResource resource;

	public ProjectPublishableResource(IPublishable publishable, IPublishableFolder parent, IResource resource) {
		this.publishable = publishable;
		this.parent = parent;
		this.resource = resource;
	}
}
