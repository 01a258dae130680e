// Stand-in for the host's server tooling class of the same name.
package com.ibm.etools.server.core.resources;

import com.ibm.etools.server.core.model.IPublishable;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;

/**
 * A workspace folder of a publishable; its members are its files and folders.
 */
public class ProjectPublishableFolder extends ProjectPublishableResource implements IPublishableFolder {
	public ProjectPublishableFolder(IPublishable publishable, IPublishableFolder parent, IFolder folder) {
		super(publishable, parent, folder);
	}

	public IPublishableResource[] members() {
		List list = new ArrayList();
		try {
			IResource[] members = ((IFolder) resource).members();
			for (int i = 0; i < members.length; i++) {
				if (members[i] instanceof IFile)
					list.add(new ProjectPublishableFile(publishable, this, (IFile) members[i]));
				else if (members[i] instanceof IFolder)
					list.add(new ProjectPublishableFolder(publishable, this, (IFolder) members[i]));
			}
		} catch (CoreException e) {
			// an unreadable folder has no members
		}
		return (IPublishableResource[]) list.toArray(new IPublishableResource[list.size()]);
	}
}
