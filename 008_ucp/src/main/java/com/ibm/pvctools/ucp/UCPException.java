/*
 * Checked exception for this package carrying an optional message; the two-argument constructor
 * folds a causing exception into the message text rather than chaining it as a cause.
 */
package com.ibm.pvctools.ucp;

public class UCPException extends Exception {

   private static final String copyright =
    "/***********************************************************************\n"
    + " * ACME Confidential OCO Source Material\n"
    + " * Product #5724-C94, #5724-B88,\n"
    + " * (C) COPYRIGHT Acme Widgets Ltd., 2002.\n"
    + " *\n"
    + " * The source code for this program is not published or otherwise divested\n"
    + " * of its trade secrets, irrespective of what has been deposited with the\n"
    + " * U. S. Copyright Office.\n"
    + " ***********************************************************************/\n"
    ;

   public UCPException() {
      super();
   }

   public UCPException(String msg) {
      super(msg);
   }

   public UCPException(String msg, Exception e) {
      // The cause's toString and then its message follow on separate lines, so a null message
      // shows as "null"; a null e throws NullPointerException at e.getMessage().
      super (msg + "\nOriginal exception:\n" + e + "\n" + e.getMessage());
   }

}
