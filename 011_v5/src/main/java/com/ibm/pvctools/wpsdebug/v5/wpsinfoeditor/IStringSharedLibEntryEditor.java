package com.ibm.pvctools.wpsdebug.v5.wpsinfoeditor;

/**
 * Shared library entry editor.
 */
public interface IStringSharedLibEntryEditor {

/**
	 * Add classpath entries.
	 * 
	 * @param entries
	 *            java.lang.String[]
	 */
	public void addClasspathEntries(String[] entries);
	/**
	 * Remove the given classpath entry.
	 * 
	 * @param entry
	 *            java.lang.String.
	 */
	public void removeClasspathEntry(String entry);
	/**
	 * Swap the two classpath entries.
	 * 
	 * @param index1
	 *            int
	 * @param index2
	 *            int
	 */
	public void swapClasspathEntries(int index1, int index2);
}
