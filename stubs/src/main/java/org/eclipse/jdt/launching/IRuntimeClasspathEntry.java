// Stand-in for the Eclipse 2.1 JDT launching interface of the same name: an entry of a launched
// VM's class path.
package org.eclipse.jdt.launching;

/**
 * An archive or folder on a launched class path.
 */
public interface IRuntimeClasspathEntry {
	/**
	 * The file system location of the entry.
	 */
	public String getLocation();
}
