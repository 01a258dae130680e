// Stand-in for the host's server tooling class of the same name.
package com.ibm.etools.server.core.util;

import com.ibm.etools.server.core.model.IDeployableProject;
import com.ibm.etools.server.core.model.IPublishable;
import com.ibm.etools.server.core.resources.IPublishableResource;

import org.eclipse.core.resources.IProject;

/**
 * A deployable that is a project; its memento is the project name. Two are equal when they are of
 * one class and project.
 */
public abstract class DeployableProject implements IDeployableProject, IPublishable {
	protected IProject project;

	public DeployableProject(IProject project) {
		this.project = project;
	}

	public IProject getProject() {
		return project;
	}

	public String getName() {
		return project.getName();
	}

	public String getMemento() {
		return project.getName();
	}

	public IPublishableResource[] members() {
		return new IPublishableResource[0];
	}

	public boolean equals(Object other) {
		return other != null && other.getClass() == getClass() && ((DeployableProject) other).project.equals(project);
	}

	public int hashCode() {
		return project.hashCode();
	}

	public String toString() {
		return getClass().getName() + " " + project.getName();
	}
}
