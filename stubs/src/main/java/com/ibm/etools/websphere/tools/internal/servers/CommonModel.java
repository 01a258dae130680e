// Stand-in for the host's interface of a server model: actions by number.
package com.ibm.etools.websphere.tools.internal.servers;

/**
 * Carries out an action on the server: 10 start, 11 stop, 12 restart, 40/41/42 start, stop,
 * restart an application, 50/51/52 the same for a module.
 */
public interface CommonModel {
	public boolean actionPerformed(int type, String[] args) throws ModelException;
}
