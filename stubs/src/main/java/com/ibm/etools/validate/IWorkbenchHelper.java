// Stand-in for the host's helper of validators that run on a workspace project.
package com.ibm.etools.validate;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;

import com.ibm.etools.validation.IHelper;

/**
 * A helper tied to a project; getFile maps a message's target object to the file its marker goes on.
 */
public interface IWorkbenchHelper extends IHelper {
	public String getDescription(Object object);

	public IFile getFile(Object object);

	public IProject getProject();

	public void setProject(IProject project);
}
