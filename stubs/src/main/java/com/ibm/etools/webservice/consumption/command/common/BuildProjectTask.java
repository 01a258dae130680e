// Stand-in for the host's task that builds a project.
package com.ibm.etools.webservice.consumption.command.common;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.CoreException;

import com.ibm.etools.webservice.command.Task;

/**
 * Builds the project (a full build when asked for, else an incremental one) when it exists.
 */
public class BuildProjectTask extends Task {
	private final IProject project;
	private final boolean full;

	public BuildProjectTask(IProject project, boolean full) {
		super("BuildProjectTask", "Builds the project");
		this.project = project;
		this.full = full;
	}

	public void execute() {
		if (project == null || !project.exists())
			return;
		try {
			project.build(full ? IncrementalProjectBuilder.FULL_BUILD : IncrementalProjectBuilder.INCREMENTAL_BUILD, getProgressMonitor());
		} catch (CoreException e) {
			getStatusMonitor().reportStatus(e.getStatus());
		}
	}
}
