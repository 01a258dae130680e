package com.ibm.pvctools.ucp.util;

/**
 * Holds the copyright notice.
 * 
 * 
 */
interface ICopyright {
    // copyright
    String COPYRIGHT = "/***********************************************************************\n"
            + " * Example Vendor Confidential OCO Source Material\n"
            + " * Product #5724-C94, #5724-B88,\n"
            + " * (C) COPYRIGHT Example Vendor Inc., 2002.\n"
            + " *\n"
            + " * The source code for this program is not published or otherwise divested\n"
            + " * of its trade secrets, irrespective of what has been deposited with the\n"
            + " * U. S. Copyright Office.\n"
            + " ***********************************************************************/\n";
}
