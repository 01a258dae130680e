// Stand-in for the JLog handler base of com.ibm.logging: where a logger writes its lines.
package com.ibm.logging;

/**
 * Writes the lines of a logger somewhere.
 */
public abstract class Handler {

	protected abstract void write(String line);
}
