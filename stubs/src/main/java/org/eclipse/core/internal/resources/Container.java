// Stand-in for the Eclipse 2.1 resources' internal container: a real folder.
package org.eclipse.core.internal.resources;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

/**
 * A folder, project or the root; members are the files and folders on disk.
 */
public abstract class Container extends Resource implements IContainer {
	protected Container(Workspace workspace, IPath path) {
		super(workspace, path);
	}

	public boolean exists(IPath member) {
		return findMember(member) != null;
	}

	public IResource findMember(String name) {
		return findMember(new Path(name));
	}

	/**
	 * Unlike Eclipse, whose members are those in the workspace tree until a refresh, this stub
	 * looks at the disk, so files made outside it show up at once.
	 */
	public IResource findMember(IPath member) {
		IPath full = path.append(member);
		File file = workspace.toLocalFile(full);
		if (!file.exists())
			return null;
		IResource resource = workspace.newResource(full, file.isDirectory() ? IResource.FOLDER : IResource.FILE);
		return resource.exists() ? resource : null;
	}

	public IFile getFile(IPath member) {
		return (IFile) workspace.newResource(path.append(member), IResource.FILE);
	}

	public IFolder getFolder(IPath member) {
		return (IFolder) workspace.newResource(path.append(member), IResource.FOLDER);
	}

	public IResource[] members() throws CoreException {
		if (!exists())
			throw failure("Resource does not exist");
		String[] names = getLocalFile().list();
		Arrays.sort(names);
		List list = new ArrayList();
		for (int i = 0; i < names.length; i++) {
			IResource member = findMember(names[i]);
			if (member != null)
				list.add(member);
		}
		return (IResource[]) list.toArray(new IResource[list.size()]);
	}
}
