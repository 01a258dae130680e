// Stand-in for the Eclipse 2.1 resources' internal file: a real file inside a project.
package org.eclipse.core.internal.resources;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * A file; create() needs the parent to exist and the file not to.
 */
public class File extends Resource implements IFile {
	File(Workspace workspace, IPath path) {
		super(workspace, path);
	}

	public void create(InputStream source, boolean force, IProgressMonitor monitor) throws CoreException {
		if (exists())
			throw failure("File already exists");
		if (!getParent().exists())
			throw failure("Parent does not exist");
		write(source, false);
	}

	private void write(InputStream source, boolean append) throws CoreException {
		try {
			OutputStream out = new FileOutputStream(getLocalFile(), append);
			try {
				if (source != null)
					source.transferTo(out);
			} finally {
				out.close();
				if (source != null)
					source.close();
			}
		} catch (IOException e) {
			throw failure("Cannot write (" + e + ")");
		}
	}

	public void delete(boolean force, boolean keepHistory, IProgressMonitor monitor) throws CoreException {
		delete(force, monitor);
	}

	public boolean exists() {
		return getLocalFile().isFile();
	}

	public InputStream getContents() throws CoreException {
		return getContents(false);
	}

	public InputStream getContents(boolean force) throws CoreException {
		try {
			return new FileInputStream(getLocalFile());
		} catch (IOException e) {
			throw failure("Cannot read (" + e + ")");
		}
	}

	public int getType() {
		return FILE;
	}

	/**
	 * The force and keepHistory arguments are ignored in this stub, so no local history is kept,
	 * whereas Eclipse saves the old contents to local history when keepHistory is true.
	 */
	public void setContents(InputStream source, boolean force, boolean keepHistory, IProgressMonitor monitor) throws CoreException {
		if (!exists())
			throw failure("File does not exist");
		write(source, false);
	}
}
