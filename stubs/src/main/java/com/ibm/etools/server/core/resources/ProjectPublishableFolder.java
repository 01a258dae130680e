// Stand-in for the host's server tooling class of the same name.
package com.ibm.etools.server.core.resources;

import com.ibm.etools.server.core.model.IPublishable;

import org.eclipse.core.resources.IFolder;

/**
 * A workspace folder of a publishable.
 */
public class ProjectPublishableFolder extends ProjectPublishableResource implements IPublishableFolder {
	public ProjectPublishableFolder(IPublishable publishable, IPublishableFolder parent, IFolder folder) {
		super(publishable, parent, folder);
	}
}
