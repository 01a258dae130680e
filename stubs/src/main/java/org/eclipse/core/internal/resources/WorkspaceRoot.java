// Stand-in for the Eclipse 2.1 resources' internal workspace root: the workspace folder.
package org.eclipse.core.internal.resources;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;

/**
 * The root; its members are the projects.
 */
public class WorkspaceRoot extends Container implements IWorkspaceRoot {
	WorkspaceRoot(Workspace workspace) {
		super(workspace, Path.ROOT);
	}

	public boolean exists() {
		return true;
	}

	public IResource findMember(IPath member) {
		if (member.segmentCount() == 1) {
			IProject project = getProject(member.segment(0));
			return project.exists() ? project : null;
		}
		return super.findMember(member);
	}

	public IFile getFileForLocation(IPath location) {
		IPath full = toFullPath(location);
		return (full == null || full.segmentCount() < 2) ? null : getFile(full);
	}

	private IPath toFullPath(IPath location) {
		if (getLocation().isPrefixOf(location) && location.segmentCount() == getLocation().segmentCount())
			return Path.ROOT;
		IProject[] projects = getProjects();
		for (int i = 0; i < projects.length; i++) {
			IPath base = projects[i].getLocation();
			if (base.isPrefixOf(location))
				return projects[i].getFullPath().append(location.removeFirstSegments(base.segmentCount()));
		}
		return null;
	}

	public IProject getProject(String name) {
		return (IProject) workspace.newResource(Path.ROOT.append(name), PROJECT);
	}

	public IProject[] getProjects() {
		return workspace.getProjects();
	}

	public IResource[] members() throws CoreException {
		return getProjects();
	}

	public int getType() {
		return ROOT;
	}

	/**
	 * Always throws in this stub, unlike Eclipse, where deleting the workspace root deletes every
	 * project in the workspace and keeps the root itself.
	 */
	public void delete(int updateFlags, IProgressMonitor monitor) throws CoreException {
		throw failure("The root cannot be deleted");
	}
}
