// Stand-in for the Eclipse 2.1 resources interface of the same name: a file of the workspace.
package org.eclipse.core.resources;

import java.io.InputStream;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * A file on disk inside a project.
 */
public interface IFile extends IResource, IStorage {
	public void create(InputStream source, boolean force, IProgressMonitor monitor) throws CoreException;

	public void delete(boolean force, boolean keepHistory, IProgressMonitor monitor) throws CoreException;

	public InputStream getContents() throws CoreException;

	public InputStream getContents(boolean force) throws CoreException;

	public void setContents(InputStream source, boolean force, boolean keepHistory, IProgressMonitor monitor) throws CoreException;
}
