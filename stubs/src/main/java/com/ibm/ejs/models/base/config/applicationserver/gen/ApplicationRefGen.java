// Stand-in for the generated interface of an application installed in a server configuration.
package com.ibm.ejs.models.base.config.applicationserver.gen;

/**
 * An installed enterprise application and the archive it is read from.
 */
public interface ApplicationRefGen {
	public String getName();

	public void setArchiveURL(String url);
}
