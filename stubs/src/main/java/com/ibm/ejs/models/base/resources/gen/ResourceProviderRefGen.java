// Stand-in for the generated interface of a JDBC resource provider of a server configuration.
package com.ibm.ejs.models.base.resources.gen;

/**
 * A resource provider and the class path of its driver.
 */
public interface ResourceProviderRefGen {
	public void setClasspath(String classpath);
}
