// Stand-in for the host's base of workbench validation helpers.
package com.ibm.etools.validate;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;

/**
 * Keeps the project; subclasses map target objects to files.
 */
public abstract class AWorkbenchHelper implements IWorkbenchHelper {
	private IProject project;

	public void cleanup() {
	}

	public String getDescription(Object object) {
		return "";
	}

	public abstract IFile getFile(Object object);

	public String getPortableName(IResource resource) {
		return resource.getProjectRelativePath().toString();
	}

	public IProject getProject() {
		return project;
	}

	public String getTargetObjectName(Object object) {
		return (object == null) ? null : object.toString();
	}

	public Object loadModel(String symbolicName, Object[] parms) {
		return null;
	}

	public void setProject(IProject value) {
		project = value;
	}
}
