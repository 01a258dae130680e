// Stand-in for the Eclipse 2.1 resources' internal file system access.
package org.eclipse.core.internal.localstore;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Copies files and folders on disk.
 */
public class FileSystemStore {
	/**
	 * This stub ignores depth and copies the whole tree, unlike Eclipse, which stops at the given
	 * depth.
	 */
	public void copy(File source, File destination, int depth, IProgressMonitor monitor) throws CoreException {
		try {
			if (source.isDirectory()) {
				destination.mkdirs();
				String[] names = source.list();
				for (int i = 0; i < names.length; i++)
					copy(new File(source, names[i]), new File(destination, names[i]), depth, monitor);
			} else {
				destination.getParentFile().mkdirs();
				Files.copy(source.toPath(), destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
		} catch (IOException e) {
			throw new CoreException(new Status(IStatus.ERROR, "org.eclipse.core.resources", 1, "Cannot copy " + source + ": " + e, e));
		}
	}
}
