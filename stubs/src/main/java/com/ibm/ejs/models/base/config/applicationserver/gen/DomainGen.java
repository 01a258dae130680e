// Stand-in for the generated interface of the application server's configuration domain.
package com.ibm.ejs.models.base.config.applicationserver.gen;

/**
 * The named top of a server configuration.
 */
public interface DomainGen {
	public String getName();

	public void setName(String name);
}
