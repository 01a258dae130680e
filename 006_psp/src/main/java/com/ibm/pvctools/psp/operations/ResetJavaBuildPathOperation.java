package com.ibm.pvctools.psp.operations;

import com.ibm.pvctools.psp.core.ApplicationProfile;
import com.ibm.pvctools.psp.core.ProjectUtility;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * Sets the Java build path of a PSP project back to the one its saved application profile gives:
 * its source folders and libraries inside the project, the profile's JCL and the bundles of the
 * used application services.
 */
public class ResetJavaBuildPathOperation implements IRunnableWithProgress {
	private IJavaProject javaProject;

	public ResetJavaBuildPathOperation(IJavaProject javaProject) {
		this.javaProject = javaProject;
	}

	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		ApplicationProfile applicationProfile;
		try {
			applicationProfile = ProjectUtility.loadApplicationProfile(javaProject.getProject());
		} catch (Exception e) {
			throw new InvocationTargetException(e);
		}
		new UpdatePSPProjectOperation(javaProject, applicationProfile, true, false, false).run(monitor);
	}
}
