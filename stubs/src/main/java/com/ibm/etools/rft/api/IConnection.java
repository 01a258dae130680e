// Stand-in for the host's remote file transfer API: an open connection to a remote file system.
package com.ibm.etools.rft.api;

import java.io.IOException;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Sends files and folders to a remote folder; target paths are relative to it.
 */
public interface IConnection {
	public void open() throws IOException;

	public void close() throws IOException;

	public boolean isOpen() throws IOException;

	public boolean getIsSmartFileTransfer();

	/**
	 * With smart transfer only files newer than the remote ones are sent.
	 */
	public void setIsSmartFileTransfer(boolean smart);

	/**
	 * With smart delete remote files the source does not have are deleted.
	 */
	public void setIsAllowSmartDelete(boolean delete);

	public void sendDirectory(String sourceDir, String targetDir, boolean overwrite, boolean recursive, IProgressMonitor monitor) throws IOException;

	public void sendFiles(String[] sources, String[] targets, boolean overwrite) throws IOException;

	/**
	 * Copies a remote file to another remote path.
	 */
	public void copyRemoteFile(String source, String target) throws IOException;
}
