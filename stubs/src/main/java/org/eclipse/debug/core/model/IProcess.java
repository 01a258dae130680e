// Stand-in for the Eclipse 2.1 debug interface of the same name: a running process of a launch.
package org.eclipse.debug.core.model;


/**
 * A process with attributes.
 */
public interface IProcess extends ITerminate {
	public void setAttribute(String key, String value);
}
