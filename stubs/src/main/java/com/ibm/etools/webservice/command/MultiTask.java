// Stand-in for the host's web-service task list.
package com.ibm.etools.webservice.command;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs its tasks in order on its model, monitors and resource context; stops at the first that
 * fails.
 */
public class MultiTask extends ResourceTask {
	private final List tasks = new ArrayList();

	public MultiTask(String label, String description) {
		super(label, description);
	}

	public void add(Task task) {
		tasks.add(task);
	}

	public void execute() {
		for (int i = 0; i < tasks.size() && isSuccessful(); i++) {
			Task task = (Task) tasks.get(i);
			if (task.getModel() == null)
				task.setModel(getModel());
			task.setProgressMonitor(getProgressMonitor());
			task.setStatusMonitor(getStatusMonitor());
			if (task instanceof ResourceTask)
				((ResourceTask) task).setResourceContext(getResourceContext());
			task.execute();
		}
	}
}
