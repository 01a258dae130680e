package com.ibm.pvctools.ucp.schema;

/**
 * Exception raised while processing RDF schemas.
 *
 */
public class RDFException extends Exception {

  // --------------------------------------------------------------------------
  // Data members
  // --------------------------------------------------------------------------
  private static final String copyright =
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
   * Builds a simple exception out of a message.
   * @param msg the message to be thrown as UCP error message
   */
  public RDFException(String msg) {

    // pass the message to the base Exception
    super(msg);
  }

  /**
   * Builds a nested exception out of a message and a nested exception.
   * @param msg the message to be thrown as UCP error message
   * @param e the nested exception
   */
  public RDFException(String msg, Exception e) {

    // pass the message to the base Exception
    super( new StringBuffer( String.valueOf(msg)).append("\nOriginal exception:\n").append(e).append("\n").append(e.getMessage()).toString());
  }
}
