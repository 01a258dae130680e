package com.ibm.pvctools.ucp.schema;

import com.ibm.pvctools.ucp.Workspace;

import java.util.HashMap;

/**
 * This interface is used to link namespaces.
 * A LiteralRelation object establishes the relation between 2 namespaces
 * and answers whether a named term in the first namespace matches a
 * literal value in the second namespace.
 *
 */
public interface ILiteralRelation {

  // --------------------------------------------------------------------------
  // Class objects and constants
  // --------------------------------------------------------------------------
  public static final String copyright =
      "/***********************************************************************\n" +
      " * Example Vendor Confidential OCO Source Material\n" +
      " * Product #5724-C94, #5724-B88,\n" +
      " * (C) COPYRIGHT Example Vendor Ltd., 2002.\n" +
      " *\n" +
      " * The source code for this program is not published or otherwise divested\n" +
      " * of its trade secrets, irrespective of what has been deposited with the\n" +
      " * U. S. Copyright Office.\n" +
      " ***********************************************************************/\n";

  /**
   *
   * @param ws Workspace context
   * @param config some implementation-specific hash table of settings
   */
  public void init( Workspace ws, HashMap config)
      throws Exception;


  /**
   * Shuts down this instance.
   */
  public void exit()
      throws Exception;

  /**
   *
   * @param nsOne the first namespace
   * @param name the name in the first namespace
   * @param nsTwo the second namespace
   * @param value the value in the second namespace
   * @return the match result.
   * @throws Exception
   */
  public int matchLiteral( String nsOne, String name, String nsTwo, String value)
      throws Exception;
}
