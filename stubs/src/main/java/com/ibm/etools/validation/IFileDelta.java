// Stand-in for the host's validation file change.
package com.ibm.etools.validation;

/**
 * A changed file handed to a validator.
 */
public interface IFileDelta {
	public static final int ADDED = 1;
	public static final int CHANGED = 2;

	public int getDeltaType();

	public String getFileName();
}
