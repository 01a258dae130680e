// Stand-in for the host's launcher of an application server: it drives a server model and reports
// the server's states to its listeners (the server).
package com.ibm.etools.websphere.tools.internal.servers;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts and stops a server through its model; the model's events become server states.
 */
public abstract class CommonServerLauncher implements IModelActionListener {
	/**
	 * True while the workbench shuts down; errors then go to notifyErrorOnExit.
	 */
	protected boolean isNodeExiting = false;

	private CommonServerModel model;
	private final List listeners = new ArrayList();

	public CommonServerLauncher() {
		super();
	}

	/**
	 * The model, made by createModel on first use.
	 */
	public CommonServerModel getModel() {
		if (model == null) {
			model = createModel();
			model.addModelActionListener(this);
		}
		return model;
	}

	protected abstract CommonServerModel createModel();

	public abstract void start();

	public abstract void stop();

	/**
	 * Events the launcher does not know are ignored.
	 */
	public void handleModelActionEvent(ModelActionEvent event) {
	}

	public void addServerStateChangeListener(IServerStateChangeListener listener) {
		synchronized (listeners) {
			listeners.add(listener);
		}
	}

	protected void fireServerStateChangeEvent(int state, String data) {
		Object[] copy;
		synchronized (listeners) {
			copy = listeners.toArray();
		}
		for (int i = 0; i < copy.length; i++)
			((IServerStateChangeListener) copy[i]).handleServerStateChanged(state, data);
	}

	/**
	 * An error while the workbench shuts down; written to standard error.
	 */
	protected void notifyErrorOnExit(String message) {
		System.err.println(message);
	}

	/**
	 * Ends the server process at once.
	 */
	public void terminate() {
		getModel().terminate();
	}
}
