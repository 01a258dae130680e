// Stand-in for the agent controller client library of the host: the command that lets a process waiting for its agents run on.
package com.ibm.etools.logging.tracing.client;

import com.ibm.etools.logging.tracing.common.CustomCommand;

/**
 * Resumes a suspended process.
 */
public class ResumeProcessCommand extends CustomCommand {
	public ResumeProcessCommand() {
		super();
		setData("RESUME");
	}
}
