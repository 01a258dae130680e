// Stand-in for the JLog class com.ibm.logging.FileHandler: appends log lines to a file.
package com.ibm.logging;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Appends each line to the file named by <code>setFileName</code> (default "log.txt"), creating its folder if needed.
 */
public class FileHandler extends Handler {

	private String fileName = "log.txt";

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	protected synchronized void write(String line) {
		File parent = new File(fileName).getAbsoluteFile().getParentFile();
		if (parent != null) {
			parent.mkdirs();
		}
		try (FileWriter w = new FileWriter(fileName, true)) {
			w.write(line);
			w.write(System.lineSeparator());
		} catch (IOException e) {
			System.err.println(line);
		}
	}
}
