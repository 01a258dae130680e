// Stand-in for the host's event of a server model: what happened to the server, by number.
package com.ibm.etools.websphere.tools.internal.servers;

import java.util.EventObject;

/**
 * An action number with the exception or the data (an application or module name) it carries.
 * 10 starting, 11 stopping, 12 restarting, 16/17 start/stop failed, 30 started, 31 stopped,
 * 40/41 application started/stopped, 45/46 application starting/stopping, 50/51 module
 * started/stopped, 55/56 module starting/stopping.
 */
public class ModelActionEvent extends EventObject {
	private static final long serialVersionUID = 1L;

	private final int id;
	private final Throwable exception;
	private final String dataStr;

	public ModelActionEvent(Object source, int id) {
		this(source, id, null, null);
	}

	public ModelActionEvent(Object source, int id, Throwable exception) {
		this(source, id, exception, null);
	}

	public ModelActionEvent(Object source, int id, String dataStr) {
		this(source, id, null, dataStr);
	}

	private ModelActionEvent(Object source, int id, Throwable exception, String dataStr) {
		super(source);
		this.id = id;
		this.exception = exception;
		this.dataStr = dataStr;
	}

	public int getActionCommandID() {
		return id;
	}

	public Throwable getException() {
		return exception;
	}

	public String getDataStr() {
		return dataStr;
	}
}
