package com.ibm.pvctools.psp.web.project;

import com.ibm.pvctools.psp.web.wab.WabExportOperation;
import com.ibm.pvctools.psp.core.Bundle;
import com.ibm.pvctools.psp.project.PSPProject;
import com.ibm.pvctools.psp.project.ESWEProjectException;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.NullProgressMonitor;

public class PSPWebProject extends PSPProject {

	public PSPWebProject(IProject project) {
		super(project);
	}

	/**
	 * Create a bundle from a web application by exporting it with a WAB op
	 * into the work location. Overwrite is set to true so an earlier export
	 * is replaced.
	 */
	public Bundle getBundle() throws ESWEProjectException {
		// Spaces become underscores and ".wab" is appended, so a project named "My App" exports to
		// "My_App.wab" in the work location.
		String bundleName = ((IResource) project).getName().replace(' ','_').concat(".wab");
		IPath destination = getWorkLocation().append(bundleName);
		
		WabExportOperation wabOp = new WabExportOperation(project, destination);
		try {
			wabOp.setOverwrite(true);
			wabOp.doExport(null, new NullProgressMonitor());
		}
		catch (Exception e) {
			// Any failure from the export, checked or not, reaches callers only as an
			// ESWEProjectException.
			throw new ESWEProjectException(ProjectMessages.getString("PSPWebProject.wabCreateError"), null, e); //$NON-NLS-1$
		}

		return new Bundle(Bundle.TYPE_ABSOLUTE, destination.toString());
	}

	public IProject getProject() {
		return project;
	}
	
	/**
	 * Determine if a project is a PSP web application.  A Project is a PSP
	 * web application if and only if it is an SMF project and a Web project.
	 * @param project IProject to test 
	 */
	public static boolean isProjectType(IProject project)
	{
		boolean ok = false;
		try {
			// If either nature can't be read, the CoreException is swallowed and the project
			// counts as not a PSP web project.
			ok = project.hasNature("com.ibm.pvctools.psp.PSPNature") && project.hasNature("com.ibm.etools.j2ee.WebNature"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		catch (CoreException e) {
		}
		return ok;
	}

	/**
	 * @see com.ibm.pvctools.psp.project.PSPProject#getRequiredServices()
	 */
	public String[] getRequiredServices() {
        return new String[] {"com.ibm.pvc.smf.webapplication"}; //$NON-NLS-1$
	}
}
