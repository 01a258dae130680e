// Stand-in for the agent controller client library of the host: a process the agent controller starts on its host.
package com.ibm.etools.logging.tracing.control;

import java.util.ArrayList;
import java.util.List;

/**
 * The executable, parameters and environment of a remote process. The stand-in cannot start it:
 * launch() throws NotConnectedException.
 */
public class Process {
	private final Node node;
	private final Console console = new Console();
	private final List environment = new ArrayList();
	private final List listeners = new ArrayList();
	private String executable;
	private String name;
	private String parameters;

	Process(Node node) {
		this.node = node;
	}

	public Node getNode() {
		return node;
	}

	public Console getConsole() {
		return console;
	}

	public void setExecutable(String executable) throws ProcessActiveException {
		this.executable = executable;
	}

	public void setName(String name) throws ProcessActiveException {
		this.name = name;
	}

	public void setParameters(String parameters) throws ProcessActiveException {
		this.parameters = parameters;
	}

	public void addEnvironmentVariable(Variable variable) throws ProcessActiveException {
		environment.add(variable);
	}

	public void addProcessListener(ProcessListener listener) {
		listeners.add(listener);
	}

	public void launch() throws ProcessActiveException, NotConnectedException, NoSuchApplicationException {
		throw new NotConnectedException("No agent controller to launch " + executable + " " + parameters);
	}

	public boolean isActive() {
		return false;
	}

	public String getProcessId() throws InactiveProcessException {
		throw new InactiveProcessException();
	}

	public void kill(long delay) throws InactiveProcessException, NotConnectedException {
		throw new InactiveProcessException();
	}

	public String toString() {
		return String.valueOf(name);
	}
}
