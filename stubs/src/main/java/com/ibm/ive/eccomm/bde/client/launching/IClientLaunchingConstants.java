// Stand-in for the bundle tooling's runtime launch names.
package com.ibm.ive.eccomm.bde.client.launching;

/**
 * Names of the runtime client's launch settings.
 */
public interface IClientLaunchingConstants {
	/**
	 * The client properties a launch hands to the runtime.
	 */
	public static final String[] CLIENT_ATTRIBUTE_LIST = {"com.ibm.osg.smf.bd.server", "com.ibm.osg.smf.bd.server.webappname", "com.ibm.osg.smf.bd.initialUser", "com.ibm.osg.smf.bd.initialUserPassword"};

	public static final String DEFAULT_LOCAL_CONFIG_NAME = "Local Runtime";

	/**
	 * The launch attribute holding the client properties (a Properties).
	 */
	public static final String ATTR_CLIENT_PROPERTIES = "com.ibm.ive.eccomm.bde.client.launching.properties";
}
