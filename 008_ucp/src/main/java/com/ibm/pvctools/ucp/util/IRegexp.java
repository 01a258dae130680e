package com.ibm.pvctools.ucp.util;

/**
 * Abstraction for the RegExp engine used.
 * 
 * 
 */
public interface IRegexp {
    /** copyright */
    String copyright = "/***********************************************************************\n"
            + " * Example Vendor Confidential OCO Source Material\n"
            + " * Product #5724-C94, #5724-B88,\n"
            + " * (C) COPYRIGHT Example Vendor Inc., 2002.\n"
            + " *\n"
            + " * The source code for this program is not published or otherwise divested\n"
            + " * of its trade secrets, irrespective of what has been deposited with the\n"
            + " * U. S. Copyright Office.\n"
            + " ***********************************************************************/\n";

    /**
     * Match a string using specified pattern.
     * 
     * @param pattern
     *            the matching pattern
     * @param input
     *            the matching input
     * 
     * @return a boolean value indicating matches or not.
     * 
     * @throws Exception
     *             any errors
     */
    boolean match(String pattern, String input) throws Exception;
}
