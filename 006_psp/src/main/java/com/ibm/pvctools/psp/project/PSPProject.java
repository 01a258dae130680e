package com.ibm.pvctools.psp.project;

import com.ibm.pvctools.psp.PSPPlugin;
import com.ibm.pvctools.psp.core.Bundle;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;

public class PSPProject implements IPSPProject {
	protected IProject project;

	/**
	 * PSPProjectManager creates registered project types reflectively, so they need a public
	 * constructor taking exactly one IProject.
	 */
	public PSPProject(IProject project) {
		this.project = project;
	}

	protected IPath getWorkLocation() {
		IPath work = project.getPluginWorkingLocation(PSPPlugin.getDefault().getDescriptor());
		return work;
	}

	public IProject getProject() {
		return project;
	}

	public Bundle getBundle() throws ESWEProjectException {
		String location = "";
		// Every call returns a new Bundle whose location is always empty.
		Bundle bundle = new Bundle(Bundle.TYPE_ABSOLUTE, location);
		return bundle;
	}

	/**
	 * Return true if the given project is a type that can be represented by
	 * this class.
	 */
	public static boolean isProjectType(IProject project) {
		boolean ok = false;

		// Any CoreException is swallowed, so a project whose natures cannot be read counts as not
		// this type.
		try {
			ok = project.hasNature("com.ibm.pvctools.psp.PSPNature");
		} catch (CoreException e) {}

		return ok;
	}

	/**
	 * The IDs of the application services every project of this type needs; a plain PSP project
	 * needs none beyond its platform profile's required ones.
	 */
	public String[] getRequiredServices() {
		return new String[0];
	}
}
