// Stand-in for the Eclipse 2.1 resources interface of the same name: something with contents.
package org.eclipse.core.resources;

import java.io.InputStream;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IPath;

/**
 * A set of bytes with a name.
 */
public interface IStorage extends IAdaptable {
	public InputStream getContents() throws CoreException;

	public IPath getFullPath();
}
