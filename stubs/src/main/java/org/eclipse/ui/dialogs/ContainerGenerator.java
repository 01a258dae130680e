// Stand-in for the Eclipse 2.1 workbench class of the same name: makes the project and folders of a path.
package org.eclipse.ui.dialogs;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Creates the missing project and folders of a container path.
 */
public class ContainerGenerator {
	private final IPath containerFullPath;

	public ContainerGenerator(IPath containerPath) {
		containerFullPath = containerPath;
	}

	public IContainer generateContainer(IProgressMonitor monitor) throws CoreException {
		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		IContainer container = root;
		for (int i = 0; i < containerFullPath.segmentCount(); i++) {
			String name = containerFullPath.segment(i);
			if (i == 0) {
				IProject project = root.getProject(name);
				if (!project.exists())
					project.create(monitor);
				project.open(monitor);
				container = project;
			} else {
				IFolder folder = container.getFolder(new org.eclipse.core.runtime.Path(name));
				if (!folder.exists())
					folder.create(false, true, monitor);
				container = folder;
			}
		}
		return container;
	}
}
