// Stand-in for the Eclipse 2.1 runtime interface of the same name: a plug-in's log.
package org.eclipse.core.runtime;

/**
 * A plug-in's log; the stand-in writes entries to standard error.
 */
public interface ILog {
	public void log(IStatus status);
}
