package com.ibm.pvctools.deviceemulator;

/**
 * Holds the copyright information.
 */
public class Copyright
{
	/**
	 * The text starts and ends with blank lines.
	 */
	public static final String copyright =
		"\n"
		+ "\n"
	    + "Product #5724-C94, #5724-B88, " + "(C) COPYRIGHT Example Corp., 2002, 2003.\n"
		+ "All Rights Reserved * Licensed Materials - Property of Example Corp.\n"
		+ "US Government Users Restricted Rights - Use, duplication or disclosure\n"
		+ "restricted by GSA ADP Schedule Contract with Example Corp.\n"
		+ "\n"
		+ "";
}
