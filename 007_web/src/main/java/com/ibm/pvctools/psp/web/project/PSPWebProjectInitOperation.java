/*
 * Prepares a project for PSP web use. doInit first rewrites the project's build spec so that a PSP
 * JSP builder runs ahead of the existing builders and a JSP marker builder runs after them. It
 * then has WebProjectUtility disable the JSP validator. The project is fixed at construction, and
 * a CoreException raised while updating the build spec reaches callers as an ESWEProjectException.
 */
package com.ibm.pvctools.psp.web.project;

import com.ibm.pvctools.psp.web.WebProjectUtility;
import com.ibm.pvctools.psp.project.ESWEProjectException;

import org.eclipse.core.resources.ICommand;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

public class PSPWebProjectInitOperation {

	private IProject project;
	
	public PSPWebProjectInitOperation(IProject project) {
		this.project = project;
	}
	
	public void doInit(IProgressMonitor monitor) throws ESWEProjectException {
		addBuilders(monitor);
		WebProjectUtility.disableJspValidator(project, monitor);
	}
	
	/**
	 * Add the PSP JSP builder before and the JSP marker builder after the existing builders
	 *
	 * @exception       ESWEProjectException Can occur if the builders can't be set for the project
	 */
	private void addBuilders(IProgressMonitor monitor) throws ESWEProjectException {

		try {
			IProjectDescription description = project.getDescription();
			ICommand[] prevCommands = description.getBuildSpec();
			
			// The array has two extra slots: index 0 takes the PSP JSP builder and the last index
			// takes the marker builder. With 3 existing builders the array has 5 entries, and the
			// old builders keep their order at indexes 1 to 3.
			ICommand[] newCommands = new ICommand[prevCommands.length + 2];

			newCommands[0] = description.newCommand();
			newCommands[0].setBuilderName("com.ibm.pvctools.psp.web.pspjspbuilder"); //$NON-NLS-1$

			newCommands[newCommands.length - 1] = description.newCommand();
			newCommands[newCommands.length - 1].setBuilderName("com.ibm.pvctools.psp.web.JspMarkerBuilder"); //$NON-NLS-1$


			System.arraycopy(prevCommands, 0, newCommands, 1, prevCommands.length);
			
			// Changing the description alone does not alter the project; the new build spec
			// applies only once the description is set back on the project on the next line.
			description.setBuildSpec(newCommands);
			project.setDescription(description, monitor);
			
		} catch (CoreException e) {
			throw new ESWEProjectException(ProjectMessages.getString("PSPWebProjectInitOperation.unableToAddBuilders"), null, e); //$NON-NLS-1$
		}
	}  

}
