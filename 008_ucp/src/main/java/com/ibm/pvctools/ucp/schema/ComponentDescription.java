/*
 * Holds a component type name together with its description text, both fixed at construction and
 * read back through the getters; no checks are made, so either may be null.
 */
package com.ibm.pvctools.ucp.schema;

public class ComponentDescription
{
  private final static String copyright = 
    "/***********************************************************************\n"
    + " * Acme Confidential OCO Source Material\n"
    + " * Product #5724-C94, #5724-B88,\n"
    + " * (C) COPYRIGHT Acme Widgets Ltd., 2002.\n"
    + " *\n"
    + " * The source code for this program is not published or otherwise divested\n"
    + " * of its trade secrets, irrespective of what has been deposited with the\n"
    + " * U. S. Copyright Office.\n"
    + " ***********************************************************************/\n";

  /**
   * These fields are package-private, so other classes in this package can read or set them
   * directly.
   */
  String type = null;
  String description = null;

  public ComponentDescription(String type, String description)
  {
    this.type = type;
    this.description = description;
  }

  public String getType()
  {
    return this.type;
  }
  
  public String getDescription()
  {
    return this.description;
  }
}
