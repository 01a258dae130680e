// Stand-in for the Eclipse resources' internal base of builders: what the workspace sets on a builder.
package org.eclipse.core.internal.resources;

import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * The part of a builder the workspace drives.
 */
public abstract class InternalBuilder {
	private IProject project;
	private boolean built;

	final void setProject(IProject value) {
		project = value;
	}

	final void setBuilt() {
		built = true;
	}

	/**
	 * The project this builder builds.
	 */
	public final IProject getProject() {
		return project;
	}

	/**
	 * Whether this builder has run before in this session.
	 */
	protected boolean hasBeenBuilt(IProject value) {
		return built;
	}

	protected abstract IProject[] build(int kind, Map args, IProgressMonitor monitor) throws CoreException;
}
