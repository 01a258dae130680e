package com.ibm.pvctools.ucp.schema;

interface ICopyright {

  // --------------------------------------------------------------------------
  // Class objects and constants
  // --------------------------------------------------------------------------
  public static final String COPYRIGHT =
    "/***********************************************************************\n" +
    " * Example Vendor Confidential OCO Source Material\n" +
    " * Product #5724-C94, #5724-B88,\n" +
    " * (C) COPYRIGHT Example Vendor Ltd., 2002.\n" +
    " *\n" +
    " * The source code for this program is not published or otherwise divested\n" +
    " * of its trade secrets, irrespective of what has been deposited with the\n" +
    " * U. S. Copyright Office.\n" +
    " ***********************************************************************/\n";

}
