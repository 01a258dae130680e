package com.ibm.pvctools.psp.nature;

import com.ibm.pvctools.psp.PSPPlugin;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IProjectNature;
import org.eclipse.core.runtime.CoreException;

/**
 * The nature of PSP (Extension Services) projects. The conversion operation sets up the project's
 * bundle folder and builder, so configuring the nature adds nothing.
 */
public class PSPNature implements IProjectNature
{
	public static final String NATURE_ID = "com.ibm.pvctools.psp.PSPNature"; //$NON-NLS-1$

	public static final String WEB_NATURE_ID = "com.ibm.etools.j2ee.WebNature"; //$NON-NLS-1$

	private IProject project;

	/**
	 * Adds the PSP nature to the project's natures, unless it has it already.
	 * 
	 * @param project
	 */
	public static void addPSPNature(IProject project)
	{
		if (hasPSPNature(project))
			return;
		try {
			IProjectDescription description = project.getDescription();
			String[] natures = description.getNatureIds();
			String[] newNatures = new String[natures.length + 1];
			System.arraycopy(natures, 0, newNatures, 0, natures.length);
			newNatures[natures.length] = NATURE_ID;
			description.setNatureIds(newNatures);
			project.setDescription(description, null);
		} catch (CoreException e) {
			PSPPlugin.logError("Could not add the Extension Services nature to " + project, e); //$NON-NLS-1$
		}
	}

	/**
	 * Whether the project has the PSP nature; false for a project whose natures cannot be read.
	 * 
	 * @param project
	 */
	public static boolean hasPSPNature(IProject project)
	{
		try {
			return project.hasNature(NATURE_ID);
		} catch (CoreException e) {
			return false;
		}
	}

	/**
	 * Whether the project has the web nature; false for a project whose natures cannot be read.
	 * 
	 * @param project
	 */
	public static boolean hasWebNature(IProject project)
	{
		try {
			return project.hasNature(WEB_NATURE_ID);
		} catch (CoreException e) {
			return false;
		}
	}

	public void configure() throws CoreException
	{
	}

	public void deconfigure() throws CoreException
	{
	}

	public IProject getProject()
	{
		return project;
	}

	public void setProject(IProject project)
	{
		this.project = project;
	}
}
