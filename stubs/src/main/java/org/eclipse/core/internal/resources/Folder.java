// Stand-in for the Eclipse 2.1 resources' internal folder: a real folder inside a project.
package org.eclipse.core.internal.resources;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;

/**
 * A folder; create() needs the parent to exist and the folder not to.
 */
public class Folder extends Container implements IFolder {
	Folder(Workspace workspace, IPath path) {
		super(workspace, path);
	}

	public void create(boolean force, boolean local, IProgressMonitor monitor) throws CoreException {
		if (exists())
			throw failure("Folder already exists");
		if (!getParent().exists())
			throw failure("Parent does not exist");
		if (!getLocalFile().mkdir())
			throw failure("Cannot create folder");
	}

	public boolean exists() {
		return getLocalFile().isDirectory();
	}

	public IFile getFile(String name) {
		return getFile(new Path(name));
	}

	public IFolder getFolder(String name) {
		return getFolder(new Path(name));
	}

	public int getType() {
		return FOLDER;
	}
}
