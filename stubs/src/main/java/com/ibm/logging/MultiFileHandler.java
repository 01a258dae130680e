// Stand-in for the JLog class com.ibm.logging.MultiFileHandler: a file handler with a size and count limit.
package com.ibm.logging;

/**
 * A file handler; the size and file count limits are kept only.
 */
public class MultiFileHandler extends FileHandler {

	private int maxFileSize;
	private int maxFiles;

	public void setMaxFileSize(int size) {
		this.maxFileSize = size;
	}

	public void setMaxFiles(int number) {
		this.maxFiles = number;
	}
}
