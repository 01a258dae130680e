// Stand-in for the host's remote file transfer API: the saved settings of a connection.
package com.ibm.etools.rft.api;

/**
 * Settings that open a connection.
 */
public interface IConnectionData extends IEditableElement {
	/**
	 * The folder the connection's target paths start from.
	 */
	public String getTargetDirectory();

	public void setTargetDirectory(String directory);

	public IConnection createConnection();
}
