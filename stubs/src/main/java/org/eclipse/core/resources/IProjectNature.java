// Stand-in for the Eclipse 2.1 resources interface of the same name: a nature class registered
// under org.eclipse.core.resources.natures.
package org.eclipse.core.resources;

import org.eclipse.core.runtime.CoreException;

/**
 * The runtime part of a project nature.
 */
public interface IProjectNature {
	public void configure() throws CoreException;

	public void deconfigure() throws CoreException;

	public void setProject(IProject project);
}
