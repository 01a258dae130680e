// Stand-in for the Eclipse 2.1 JAR packager class of the same name: writes a JAR with the
// provider's manifest first, then each entry as it is given.
package org.eclipse.jdt.ui.jarpackager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.widgets.Shell;

/**
 * A JAR being written; close finishes it.
 */
public class JarWriter {
	private final JarOutputStream out;
	private final Set directories = new HashSet();

	/**
	 * Opens the JAR at the data's location and writes its manifest.
	 */
	public JarWriter(JarPackageData data, Shell parent) throws CoreException {
		File file = data.getJarLocation().toFile();
		if (file.exists() && !data.allowOverwrite())
			throw failure("The JAR " + file + " exists", null);
		try {
			Manifest manifest = data.getManifestProvider().create(data);
			if (file.getParentFile() != null)
				file.getParentFile().mkdirs();
			out = (manifest == null) ? new JarOutputStream(new FileOutputStream(file)) : new JarOutputStream(new FileOutputStream(file), manifest);
		} catch (IOException e) {
			throw failure(e.getMessage(), e);
		}
	}

	private static CoreException failure(String message, Throwable e) {
		return new CoreException(new Status(IStatus.ERROR, "org.eclipse.jdt.ui", 0, message, e));
	}

	/**
	 * Writes the workspace file's contents under the path.
	 */
	public void write(IFile resource, IPath destinationPath) throws CoreException {
		try (InputStream in = resource.getContents(true)) {
			write(destinationPath, in.readAllBytes(), resource.getLocation().toFile().lastModified());
		} catch (IOException e) {
			throw failure(e.getMessage(), e);
		}
	}

	/**
	 * Writes the bytes under the path (its folders first); lastModified 0 keeps the current time.
	 */
	protected void write(IPath path, byte[] contents, long lastModified) throws IOException {
		for (int i = 1; i < path.segmentCount(); i++) {
			String directory = path.uptoSegment(i).makeRelative().toString() + "/";
			if (directories.add(directory)) {
				out.putNextEntry(new JarEntry(directory));
				out.closeEntry();
			}
		}
		JarEntry entry = new JarEntry(path.makeRelative().toString());
		if (lastModified != 0)
			entry.setTime(lastModified);
		out.putNextEntry(entry);
		out.write(contents);
		out.closeEntry();
	}

	public void close() throws CoreException {
		try {
			out.close();
		} catch (IOException e) {
			throw failure(e.getMessage(), e);
		}
	}
}
