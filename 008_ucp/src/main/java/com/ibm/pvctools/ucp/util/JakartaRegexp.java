/*
 * Adapts the Jakarta Regexp library to IRegexp. Each call compiles the pattern afresh, and an
 * invalid pattern fails with RESyntaxException.
 */
package com.ibm.pvctools.ucp.util;

import org.apache.regexp.RE;
import org.apache.regexp.RESyntaxException;

/**
 * Adapter for the Jakarta Regexp library.
 * 
 * 
 */
public class JakartaRegexp implements IRegexp {
    /** copyright */
    private static final String copyright = "/***********************************************************************\n"
            + " * Example Vendor Confidential OCO Source Material\n"
            + " * Product #5724-C94, #5724-B88,\n"
            + " * (C) COPYRIGHT Example Vendor Inc., 2002.\n"
            + " *\n"
            + " * The source code for this program is not published or otherwise divested\n"
            + " * of its trade secrets, irrespective of what has been deposited with the\n"
            + " * U. S. Copyright Office.\n"
            + " ***********************************************************************/\n";

    public boolean match(String pattern, String input)
            throws RESyntaxException {
        // Compiling here, on every call, means nothing is shared between calls or threads, at the
        // cost of recompiling a pattern that is used again.
        RE re = new RE(pattern);
        // RE.match searches the input for a match at any position, so the pattern b matches abc
        // unless it is anchored.
        return re.match(input);
    }

}
