// Stand-in for the Eclipse 2.1 debug interface of the same name: a program under the debugger.
package org.eclipse.debug.core.model;


/**
 * A debuggable program.
 */
public interface IDebugTarget extends ITerminate, IDisconnect {
}
