// Stand-in for the Eclipse 2.1 resources interface of the same name: a file, folder, project or the
// workspace root, kept as a real file or folder on disk.
package org.eclipse.core.resources;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.QualifiedName;

/**
 * A handle on a workspace resource; it may or may not exist.
 */
public interface IResource extends IAdaptable {
	public static final int FILE = 0x1;
	public static final int FOLDER = 0x2;
	public static final int PROJECT = 0x4;
	public static final int ROOT = 0x8;

	public static final int DEPTH_ZERO = 0;
	public static final int DEPTH_ONE = 1;
	public static final int DEPTH_INFINITE = 2;

	public static final int NONE = 0;
	public static final int FORCE = 0x1;
	public static final int NEVER_DELETE_PROJECT_CONTENT = 0x8;

	public void accept(IResourceVisitor visitor) throws CoreException;

	public void accept(IResourceVisitor visitor, int depth, boolean includePhantoms) throws CoreException;

	/**
	 * Copies a project to the new project the description names.
	 */
	public void copy(IProjectDescription description, boolean force, IProgressMonitor monitor) throws CoreException;

	public IMarker createMarker(String type) throws CoreException;

	public void delete(boolean force, IProgressMonitor monitor) throws CoreException;

	public void deleteMarkers(String type, boolean includeSubtypes, int depth) throws CoreException;

	public boolean exists();

	public IMarker[] findMarkers(String type, boolean includeSubtypes, int depth) throws CoreException;

	public String getFileExtension();

	public IPath getFullPath();

	public IPath getLocation();

	public String getName();

	public IContainer getParent();

	public String getPersistentProperty(QualifiedName key) throws CoreException;

	public IProject getProject();

	public IPath getProjectRelativePath();

	public Object getSessionProperty(QualifiedName key) throws CoreException;

	public int getType();

	public IWorkspace getWorkspace();

	public void refreshLocal(int depth, IProgressMonitor monitor) throws CoreException;

	public void setPersistentProperty(QualifiedName key, String value) throws CoreException;

	public void setSessionProperty(QualifiedName key, Object value) throws CoreException;
}
