// Stand-in for the host's web.xml model: what a servlet runs, a class or a JSP.
package com.ibm.etools.webapplication;

/**
 * A servlet class or a JSP file.
 */
public interface WebType {
}
