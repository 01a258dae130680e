// Stand-in for the host's web-service task: a command working on a model.
package com.ibm.etools.webservice.command;

import com.ibm.etools.webservice.datamodel.Model;

/**
 * A command on the wizard's model.
 */
public abstract class Task extends ProgressCommand {
	private Model model;

	public Task(String label, String description) {
		super(label, description);
	}

	public Model getModel() {
		return model;
	}

	public void setModel(Model value) {
		model = value;
	}
}
