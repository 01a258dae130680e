// Stand-in for the host's edit model base: models of a project's files that are changed and saved.
package com.ibm.etools.j2ee.workbench;

import java.io.IOException;

/**
 * A model of files; saveIfNecessary writes it back.
 */
public abstract class AbstractEditModel {
	public abstract void save() throws IOException;

	public void saveIfNecessary() {
		try {
			save();
		} catch (IOException e) {
			System.err.println(e.getMessage());
		}
	}
}
