package com.ibm.pvctools.ucp.schema;

import com.ibm.pvctools.ucp.UCPException;
import com.ibm.pvctools.ucp.Workspace;

import java.util.HashMap;

/**
 * This interface is used to map properties between namespaces.
 *
 */
public interface IMapping {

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
   * @param ns the namespace as a string
   * @param comp the component name
   * @param prop the property name
   * @return the {@link PropertyMapping} object retrieved if the mapping exists, null otherwise.
   * @throws UCPException
   * @throws Exception
   */
  public PropertyMapping queryMapping( String ns, String comp, String prop)
      throws UCPException, Exception;
}
