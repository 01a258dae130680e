// Stand-in for the host's remote file transfer: the stand-in's one kind of connection copies into a
// local folder that plays the remote file system, and prints each transfer.
package com.ibm.etools.rft.internal.core;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.eclipse.core.runtime.IProgressMonitor;

import com.ibm.etools.rft.api.IConnection;

/**
 * Copies files into the target folder.
 */
public class CopyConnection implements IConnection {
	private final File target;
	private boolean open;
	private boolean smartTransfer;
	private boolean smartDelete;

	public CopyConnection(String targetDirectory) {
		this.target = new File(targetDirectory);
	}

	public void open() throws IOException {
		if (!target.isDirectory() && !target.mkdirs())
			throw new IOException("Cannot reach the folder " + target);
		open = true;
	}

	public void close() {
		open = false;
	}

	public boolean isOpen() {
		return open;
	}

	public boolean getIsSmartFileTransfer() {
		return smartTransfer;
	}

	public void setIsSmartFileTransfer(boolean smart) {
		smartTransfer = smart;
	}

	public void setIsAllowSmartDelete(boolean delete) {
		smartDelete = delete;
	}

	public void sendDirectory(String sourceDir, String targetDir, boolean overwrite, boolean recursive, IProgressMonitor monitor) throws IOException {
		checkOpen();
		File source = new File(sourceDir);
		if (!source.isDirectory())
			throw new IOException("No folder " + sourceDir);
		copyFolder(source, new File(target, targetDir), overwrite, recursive);
	}

	private void copyFolder(File source, File to, boolean overwrite, boolean recursive) throws IOException {
		to.mkdirs();
		File[] files = source.listFiles();
		for (int i = 0; i < files.length; i++) {
			File dest = new File(to, files[i].getName());
			if (files[i].isDirectory()) {
				if (recursive)
					copyFolder(files[i], dest, overwrite, recursive);
			} else {
				copyFile(files[i], dest, overwrite);
			}
		}
		if (smartDelete) {
			File[] remote = to.listFiles();
			for (int i = 0; i < remote.length; i++) {
				if (remote[i].isFile() && !new File(source, remote[i].getName()).exists())
					remote[i].delete();
			}
		}
	}

	public void sendFiles(String[] sources, String[] targets, boolean overwrite) throws IOException {
		checkOpen();
		for (int i = 0; i < sources.length; i++) {
			File dest = new File(target, targets[i]);
			dest.getParentFile().mkdirs();
			copyFile(new File(sources[i]), dest, overwrite);
		}
	}

	public void copyRemoteFile(String source, String targetPath) throws IOException {
		checkOpen();
		File from = new File(target, source);
		if (from.isFile())
			copyFile(from, new File(target, targetPath), true);
	}

	private void copyFile(File source, File dest, boolean overwrite) throws IOException {
		if (dest.exists() && (!overwrite || (smartTransfer && dest.lastModified() >= source.lastModified())))
			return;
		Files.copy(source.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
		System.out.println("transfer: " + source + " -> " + dest);
	}

	private void checkOpen() throws IOException {
		if (!open)
			throw new IOException("The connection is not open");
	}
}
