// Stand-in for the Eclipse 2.1 JDT launching interface of the same name: a way for the debugger to
// attach to a VM.
package org.eclipse.jdt.launching;

/**
 * A debugger connection type.
 */
public interface IVMConnector {
	public String getIdentifier();

	public String getName();
}
