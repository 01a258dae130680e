// Stand-in for the host's web.xml model: a <servlet-class>.
package com.ibm.etools.webapplication;

/**
 * A servlet class.
 */
public interface ServletType extends WebType {
	public String getClassName();

	public void setClassName(String value);
}
