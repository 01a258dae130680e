// Stand-in for the host's server tooling class of the same name.
package com.ibm.etools.server.core.resources;

import com.ibm.etools.server.core.model.IPublishable;

import org.eclipse.core.resources.IFile;

/**
 * A workspace file of a publishable.
 */
public class ProjectPublishableFile extends ProjectPublishableResource {
	public ProjectPublishableFile(IPublishable publishable, IPublishableFolder parent, IFile file) {
		super(publishable, parent, file);
	}
}
