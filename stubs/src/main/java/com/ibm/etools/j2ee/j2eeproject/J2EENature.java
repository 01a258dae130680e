// Stand-in for the host's J2EE project nature base.
package com.ibm.etools.j2ee.j2eeproject;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectNature;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;

import com.ibm.etools.j2ee.workbench.AbstractEditModel;

/**
 * A nature of a J2EE module project.
 */
public abstract class J2EENature implements IProjectNature, IJ2EENature {
	private IProject project;

	public void configure() throws CoreException {
	}

	public void deconfigure() throws CoreException {
	}

	public IProject getProject() {
		return project;
	}

	/**
	 * Gives back an edit model got from this nature.
	 */
	public void releaseEditModel(AbstractEditModel model) {
		model.releaseAccess();
	}

	public void setProject(IProject value) {
		project = value;
	}

	/**
	 * The first source folder of the project's class path (the project itself when that is the
	 * source folder).
	 */
	public IFolder getSourceFolder() {
		IClasspathEntry[] entries;
		try {
			entries = JavaCore.create(project).getRawClasspath();
		} catch (JavaModelException e) {
			return null;
		}
		for (int i = 0; i < entries.length; i++) {
			if (entries[i].getEntryKind() == IClasspathEntry.CPE_SOURCE && entries[i].getPath().segmentCount() > 1)
				return ((IContainer) project.getWorkspace().getRoot()).getFolder(entries[i].getPath());
		}
		return null;
	}
}
