// Stand-in for the host's model of an application server process. The workbench listens on a
// local port (the comm port, handed to the server runner as its first argument); the runner
// connects and they exchange one message a line (see DefaultSocketProtocol). The runner sends
// "SERVER STARTED", "SERVER STOPPED", "APPLICATION_STARTED&name", "APPLICATION STARTING&name",
// "APPLICATION_STOPPED&name", "APPLICATION STOPPING&name" and the same with MODULE; the workbench
// sends "STOP", "RESTART", "APPLICATION_START&name" and the like.
package com.ibm.etools.websphere.tools.internal.servers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.debug.core.model.IProcess;

import com.ibm.etools.websphere.tools.internal.servers.util.DefaultSocketProtocol;
import com.ibm.etools.websphere.tools.internal.util.FileUtil;

/**
 * Starts the server process, talks to its runner and reports what happens as model events.
 */
public abstract class CommonServerModel implements CommonModel {
	/**
	 * The process launchServerRunner started, or null.
	 */
	protected IProcess serverProcess;

	private final List listeners = new ArrayList();
	private boolean isServerDebugModeOn;
	private String dataMsg;
	private String message;
	private ServerSocket serverSocket;
	private Socket socket;
	private PrintWriter writer;
	private boolean running;

	public void addModelActionListener(IModelActionListener listener) {
		synchronized (listeners) {
			listeners.add(listener);
		}
	}

	protected void fireModelActionEvent(ModelActionEvent event) {
		Object[] copy;
		synchronized (listeners) {
			copy = listeners.toArray();
		}
		for (int i = 0; i < copy.length; i++)
			((IModelActionListener) copy[i]).handleModelActionEvent(event);
	}

	public void setIsServerDebugModeOn(boolean on) {
		isServerDebugModeOn = on;
	}

	public boolean getIsServerDebugModeOn() {
		return isServerDebugModeOn;
	}

	/**
	 * The arguments of the start action (10).
	 */
	public abstract String[] getControllerCommandArgs();

	/**
	 * The nine start arguments in order: java, trace flag, class path (joined by the path
	 * separator), system properties (see FileUtil.getEnvironmentStr), title, configuration file,
	 * server root, tools folder, administration port ("-1" when none).
	 */
	protected String[] getControllerCommandArgs(String javaPath, boolean trace, String[] classpath, String[] sysProps, String title, String configFile, String serverRoot, String toolsDir, Integer adminPort) {
		return new String[] {javaPath, String.valueOf(trace), FileUtil.getClasspathStr(classpath, FileUtil.getCurrentPlatform(), false), FileUtil.getEnvironmentStr(sysProps, false), title, configFile, serverRoot, toolsDir, (adminPort == null) ? "-1" : adminPort.toString()};
	}

	/**
	 * The local port the runner connects to; opened on first use.
	 */
	protected synchronized int getCommPort() {
		if (serverSocket == null) {
			try {
				serverSocket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
			} catch (IOException e) {
				return -1;
			}
		}
		return serverSocket.getLocalPort();
	}

	/**
	 * Opens the comm port, starts the runner and waits for it in the background; when the process
	 * ends without saying so, the server counts as stopped.
	 */
	protected void startServer() throws ServerModelException {
		if (getCommPort() < 0)
			throw new ServerModelException("No free local port for the server runner");
		running = true;
		launchServerRunner();
		if (serverProcess == null) {
			running = false;
			closeSocket();
			throw new ServerModelException("The server process could not be created");
		}
		Thread reader = new Thread("Server runner connection") {
			public void run() {
				readRunner();
			}
		};
		reader.setDaemon(true);
		reader.start();
		Thread watcher = new Thread("Server process") {
			public void run() {
				while (running && !serverProcess.isTerminated()) {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						return;
					}
				}
				if (running)
					serverHasStopped();
			}
		};
		watcher.setDaemon(true);
		watcher.start();
	}

	/**
	 * Starts the server process and sets serverProcess.
	 */
	protected abstract void launchServerRunner();

	private void readRunner() {
		try {
			Socket accepted = serverSocket.accept();
			synchronized (this) {
				socket = accepted;
				writer = new PrintWriter(new java.io.OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8), true);
				notifyAll();
			}
			BufferedReader in = new BufferedReader(new InputStreamReader(accepted.getInputStream(), StandardCharsets.UTF_8));
			for (String line = in.readLine(); line != null; line = in.readLine())
				handleRunnerMessage(line.trim());
		} catch (IOException e) {
		}
	}

	/**
	 * Acts on one message of the runner.
	 */
	protected void handleRunnerMessage(String line) {
		String[] fields = DefaultSocketProtocol.readSocketMsg(line);
		String name = (fields != null && fields.length == 2) ? fields[1] : null;
		if (line.equals("SERVER STARTED"))
			serverHasStarted();
		else if (line.equals("SERVER STOPPED"))
			serverHasStopped();
		else if (line.startsWith("APPLICATION_STARTED"))
			applicationHasStarted(name);
		else if (line.startsWith("APPLICATION STARTING"))
			applicationIsStarting(name);
		else if (line.startsWith("APPLICATION_STOPPED"))
			applicationHasStopped(name);
		else if (line.startsWith("APPLICATION STOPPING"))
			applicationIsStopping(name);
		else if (line.startsWith("MODULE_STARTED"))
			moduleHasStarted(name);
		else if (line.startsWith("MODULE STARTING"))
			moduleIsStarting(name);
		else if (line.startsWith("MODULE_STOPPED"))
			moduleHasStopped(name);
		else if (line.startsWith("MODULE STOPPING"))
			moduleIsStopping(name);
	}

	/**
	 * Asks the runner to stop the server.
	 */
	protected void stopServer() throws ServerModelException {
		setMessage("STOP");
		notifySend();
	}

	protected void setMessage(String message) {
		this.message = message;
	}

	protected void setDataMsg(String dataMsg) {
		this.dataMsg = dataMsg;
	}

	protected String getDataMsg() {
		return dataMsg;
	}

	/**
	 * Sends the message to the runner, waiting up to ten seconds for it to connect.
	 */
	protected synchronized void notifySend() throws ServerModelException {
		long end = System.currentTimeMillis() + 10000;
		while (writer == null && running && System.currentTimeMillis() < end) {
			try {
				wait(100);
			} catch (InterruptedException e) {
				break;
			}
		}
		if (writer == null)
			throw new ServerModelException("The server runner is not connected");
		writer.println(message);
	}

	public void serverHasStarted() {
		fireModelActionEvent(new ModelActionEvent(this, 30));
	}

	/**
	 * Reported once per start; the runner connection is closed.
	 */
	protected void serverHasStopped() {
		synchronized (this) {
			if (!running)
				return;
			running = false;
		}
		closeSocket();
		fireModelActionEvent(new ModelActionEvent(this, 31));
	}

	protected void applicationHasStarted(String name) {
		fireModelActionEvent(new ModelActionEvent(this, 40, name));
	}

	protected void applicationIsStarting(String name) {
		fireModelActionEvent(new ModelActionEvent(this, 45, name));
	}

	protected void applicationHasStopped(String name) {
		fireModelActionEvent(new ModelActionEvent(this, 41, name));
	}

	protected void applicationIsStopping(String name) {
		fireModelActionEvent(new ModelActionEvent(this, 46, name));
	}

	protected void moduleHasStarted(String name) {
		fireModelActionEvent(new ModelActionEvent(this, 50, name));
	}

	protected void moduleIsStarting(String name) {
		fireModelActionEvent(new ModelActionEvent(this, 55, name));
	}

	protected void moduleHasStopped(String name) {
		fireModelActionEvent(new ModelActionEvent(this, 51, name));
	}

	protected void moduleIsStopping(String name) {
		fireModelActionEvent(new ModelActionEvent(this, 56, name));
	}

	/**
	 * Ends the server process; the server then counts as stopped.
	 */
	public void terminate() {
		try {
			if (serverProcess != null)
				serverProcess.terminate();
		} catch (Exception e) {
		}
		serverHasStopped();
	}

	private synchronized void closeSocket() {
		try {
			if (socket != null)
				socket.close();
			if (serverSocket != null)
				serverSocket.close();
		} catch (IOException e) {
		}
		socket = null;
		writer = null;
		serverSocket = null;
	}
}
