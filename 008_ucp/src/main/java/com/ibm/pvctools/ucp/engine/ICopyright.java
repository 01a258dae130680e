package com.ibm.pvctools.ucp.engine;

//===========================================================================
//                      interface ICopyright
/**
 * This interface holds the copyright string of this package.
 */
interface ICopyright
{

    /** Copyright notice. */
    public static final String COPYRIGHT =
        "/***********************************************************************\n *" +
        " Examplesoft Confidential OCO Source Material\n *" +
        " Product #5724-C94, #5724-B88,\n *" +
        " (C) COPYRIGHT Examplesoft Inc., 2002.\n" +
        " *\n *" +
        " The source code for this program is not published or otherwise divested\n *" +
        " of its trade secrets, irrespective of what has been deposited with the\n *" +
        " U. S. Copyright Office.\n" +
        " ***********************************************************************/\n";

}
