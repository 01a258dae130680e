// Stand-in for the host's base of workbench validation helpers.
package com.ibm.etools.validate;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;

/**
 * Keeps the project; subclasses map target objects to files.
 */
public abstract class AWorkbenchHelper implements IWorkbenchHelper {
	private IProject project;

	public String getDescription(Object object) {
		return "";
	}

	public abstract IFile getFile(Object object);

	public IProject getProject() {
		return project;
	}

	public void setProject(IProject value) {
		project = value;
	}
}
