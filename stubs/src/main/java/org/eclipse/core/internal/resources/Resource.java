// Stand-in for the Eclipse 2.1 resources' internal resource: a handle on a real file or folder.
package org.eclipse.core.internal.resources;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceVisitor;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.QualifiedName;

/**
 * A handle named by its full workspace path; all state but markers and session properties is on disk.
 */
public abstract class Resource implements IResource {
	protected final Workspace workspace;
	protected final IPath path;

	protected Resource(Workspace workspace, IPath path) {
		this.workspace = workspace;
		this.path = path.makeAbsolute().removeTrailingSeparator();
	}

	/**
	 * The file or folder on disk.
	 */
	public File getLocalFile() {
		return workspace.toLocalFile(path);
	}

	protected CoreException failure(String message) {
		return Workspace.failure(message + ": " + path);
	}

	public void accept(IResourceVisitor visitor) throws CoreException {
		accept(visitor, DEPTH_INFINITE, false);
	}

	public void accept(IResourceVisitor visitor, int depth, boolean includePhantoms) throws CoreException {
		if (!exists())
			throw failure("Resource does not exist");
		if (!visitor.visit(this) || depth == DEPTH_ZERO || !(this instanceof IContainer))
			return;
		IResource[] members = ((IContainer) this).members();
		for (int i = 0; i < members.length; i++)
			members[i].accept(visitor, (depth == DEPTH_ONE) ? DEPTH_ZERO : DEPTH_INFINITE, includePhantoms);
	}

	/**
	 * A project copied into a new project of the description's name and location; the copy's
	 * .project keeps the original's natures and builders.
	 */
	public void copy(IProjectDescription description, boolean force, IProgressMonitor monitor) throws CoreException {
		IProject target = workspace.getRoot().getProject(description.getName());
		if (getType() != PROJECT || !exists() || target.exists())
			throw failure("Cannot copy to project " + description.getName());
		workspace.setProjectLocation(description.getName(), description.getLocation());
		try {
			copy(getLocalFile(), ((Resource) target).getLocalFile());
		} catch (IOException e) {
			throw failure("Cannot copy to " + description.getName() + " (" + e + ")");
		}
	}

	private static void copy(File from, File to) throws IOException {
		if (from.isDirectory()) {
			to.mkdirs();
			String[] names = from.list();
			for (int i = 0; i < names.length; i++)
				copy(new File(from, names[i]), new File(to, names[i]));
		} else {
			to.getParentFile().mkdirs();
			Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}

	public IMarker createMarker(String type) throws CoreException {
		if (!exists())
			throw failure("Resource does not exist");
		return workspace.createMarker(this, type);
	}

	public void delete(boolean force, IProgressMonitor monitor) throws CoreException {
		delete(force ? FORCE : NONE, monitor);
	}

	/**
	 * Only existence is checked here: updateFlags and monitor are not read, so KEEP_HISTORY saves
	 * nothing, unlike Eclipse, which keeps deleted file states in local history under that flag.
	 */
	public void delete(int updateFlags, IProgressMonitor monitor) throws CoreException {
		if (!exists())
			return;
		deleteLocal(getLocalFile());
		workspace.forget(path);
	}

	static void deleteLocal(File file) {
		File[] children = file.listFiles();
		for (int i = 0; children != null && i < children.length; i++)
			deleteLocal(children[i]);
		file.delete();
	}

	public void deleteMarkers(String type, boolean includeSubtypes, int depth) throws CoreException {
		IMarker[] markers = findMarkers(type, includeSubtypes, depth);
		for (int i = 0; i < markers.length; i++)
			markers[i].delete();
	}

	/**
	 * Nothing checks that the resource exists here, while Eclipse throws a CoreException from
	 * findMarkers on a resource that does not exist.
	 */
	public IMarker[] findMarkers(String type, boolean includeSubtypes, int depth) throws CoreException {
		return workspace.findMarkers(path, type, includeSubtypes, depth);
	}

	public String getFileExtension() {
		return path.getFileExtension();
	}

	public IPath getFullPath() {
		return path;
	}

	public IPath getLocation() {
		return new Path(getLocalFile().getAbsolutePath());
	}

	public String getName() {
		return (path.segmentCount() == 0) ? "" : path.lastSegment();
	}

	public IContainer getParent() {
		return (path.segmentCount() == 0) ? null : (IContainer) workspace.newResource(path.removeLastSegments(1), FOLDER);
	}

	/**
	 * Eclipse throws a CoreException for a resource that does not exist, but this stub reads and
	 * writes persistent properties for any path.
	 */
	public String getPersistentProperty(QualifiedName key) throws CoreException {
		return workspace.getPersistentProperty(path, key);
	}

	public IProject getProject() {
		return (path.segmentCount() == 0) ? null : workspace.getRoot().getProject(path.segment(0));
	}

	public IPath getProjectRelativePath() {
		return path.removeFirstSegments(1).makeRelative();
	}

	public Object getSessionProperty(QualifiedName key) throws CoreException {
		return workspace.getSessionProperty(path, key);
	}

	public IWorkspace getWorkspace() {
		return workspace;
	}

	/**
	 * Empty: queries here read the disk directly, whereas Eclipse updates its resource tree from
	 * the file system.
	 */
	public void refreshLocal(int depth, IProgressMonitor monitor) throws CoreException {
	}

	public void setPersistentProperty(QualifiedName key, String value) throws CoreException {
		workspace.setPersistentProperty(path, key, value);
	}

	public void setSessionProperty(QualifiedName key, Object value) throws CoreException {
		workspace.setSessionProperty(path, key, value);
	}

	public Object getAdapter(Class adapter) {
		return adapter.isInstance(this) ? this : null;
	}

	public boolean equals(Object other) {
		return other != null && other.getClass() == getClass() && ((Resource) other).path.equals(path);
	}

	public int hashCode() {
		return path.hashCode();
	}

	public String toString() {
		return path.toString();
	}
}
