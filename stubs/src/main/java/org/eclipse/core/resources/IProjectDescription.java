// Stand-in for the Eclipse 2.1 resources interface of the same name: what a .project file holds.
package org.eclipse.core.resources;

import org.eclipse.core.runtime.IPath;

/**
 * A project's name, location, natures, builders and referenced projects.
 */
public interface IProjectDescription {
	public static final String DESCRIPTION_FILE_NAME = ".project";

	public ICommand[] getBuildSpec();

	public IPath getLocation();

	public String getName();

	public String[] getNatureIds();

	public boolean hasNature(String natureId);

	public ICommand newCommand();

	public void setBuildSpec(ICommand[] buildSpec);

	public void setLocation(IPath location);

	public void setName(String projectName);

	public void setNatureIds(String[] natures);
}
