package com.ibm.pvctools.wpsdebug.v4.server;

import com.ibm.etools.server.core.model.IServerConfiguration;
import com.ibm.pvctools.wpsdebug.v4.WPSDebugPluginV4;

/**
 * Test server of WebSphere Portal v4.2.
 */
public class UnitTestPortalServer42 extends UnitTestPortalServer {
	/**
	 * This hides the v4.0 constant of the same name. Static fields are not virtual, so the
	 * inherited methods would still read the v4.0 value, which is why getFileKey and verifyFileKey
	 * are overridden here.
	 */
	protected static final String FILE_KEY_TEST_ENVIRONMENT =
		"WebSphere Portal v4.2 Test Environment Server";
	protected static final String FILE_KEY_REMOTE_SERVER =
		"WebSphere Portal v4.2 Remote Server";

	/**
	 * The constructor, no-op.
	 *
	 * @param isDirectDeployment boolean Is the server use direct deployment.
	 */
	public UnitTestPortalServer42(boolean isDirectDeployment) {
		super(isDirectDeployment);
	}

	/**
	 * Get the factory ID of this server.
	 * 
	 * @return java.lang.String
	 */
	public String getFactoryId() {
		// Only a local server has a factory ID. Any other server gets null.
		if (this.isLocal()) {
			return "com.ibm.pvctools.wpsdebug.v4.factory.WPS42UnitTestServerFactory";
		}
		return null;
	}

	/**
	 * Verify that the file identifier in the receiving instance is of the 
	 * correct type.
	 * @param fileKey the file key.
	 * @return true if the specified file key is valid; false otherwise.
	 */
	protected boolean verifyFileKey(String fileKey) {
		// Accepts the v4.2 key or its resource text, but never the v4.0 keys.
		return fileKey != null 
				&& (
					fileKey.equals(FILE_KEY_TEST_ENVIRONMENT) 
					|| fileKey.equals(WPSDebugPluginV4.getResourceStr("L-Portal42UnitTestServerFileKey"))
				);
	}

	/**
	 * @see IServerInstanceProvider#getInstanceFileKey()
	 */
	public String getInstanceFileKey() {
		return getFileKey();
	}
	
	/**
	 * @see IServerInstanceProvider#getFileKey()
	 */
	public String getFileKey() {
		return FILE_KEY_TEST_ENVIRONMENT;
	}

	/**
	 * Return a user-friendly string for the webSphere test environment.
	 * 
	 * @return java.lang.String
	 */
	public String toString() {
		return "WebSphere Portal Test Environment [" + getName() + "]";
	}
	
	/**
	 * Indicate whether the server configuration is supported.
	 * 
	 * @param serverConfiguration com.ibm.etools.server.core.model.IServerConfiguration
	 * @return boolean
	 */
	public boolean isSupportedConfiguration(IServerConfiguration serverConfiguration) {
		// Only v4.2 test configurations are accepted.
		return serverConfiguration instanceof UnitTestPortalServer42Configuration;
	}
}
