// Stand-in for the Eclipse 2.1 JDT launching class of the same name.
package org.eclipse.jdt.launching;

/**
 * Names of the attributes of launched Java processes.
 */
public class JavaRuntime {
	/**
	 * The process attribute holding the command line that started it.
	 */
	public static final String ATTR_CMDLINE = "org.eclipse.jdt.launching.launcher.cmdLine";
}
