package com.ibm.pvctools.ucp.schema;

import com.ibm.pvctools.ucp.Workspace;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * This interface is used to query metadata about namespaces, components
 * and properties.
 *
 * @see DBSchema
 * @see ComponentDescription
 * @see PropertyDescription
 *
 */
public interface ISchema {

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
   * These are the namespace type codes. DBSchema stores them as shorts with setShort, so any new
   * code must fit in a short. NS_UNKNOWN (0) is also what queryNameSpace returns for a null or
   * missing namespace. A namespace stored with type 0 therefore cannot be told apart from one that
   * was never recorded. queryNameSpaces(NS_UNKNOWN) returns only the namespaces stored explicitly
   * with 0.
   */
  public static final short NS_UNKNOWN = 0;
  public static final short NS_RDF     = 1;
  public static final short NS_CCPP    = 2;
  public static final short NS_SCHEMA  = 3;

  /**
   * Initializes the schema instance.
   *
   * @param ws Workspace context
   * @param config the HashMap containing the configuration parameters.
   *
   */
  public void init( Workspace ws, HashMap config)
      throws Exception;



  /**
   * Shuts down the schema instance.
   *
   */
  public void exit()
      throws Exception;


  /**
   * Retrieves the namespace type corresponding to an URL .
   *
   * @param ns the namespace as a string
   * @return the namespace type or NS_UNKNOWN if the namespace is unknown.
   */
  public short queryNameSpace( String ns)
      throws Exception;


  /**
   * Retrieves a set of namespaces matching a specific type.
   *
   * @param nsType the namespace type which must be either:
   * <ul>
   *   <li>NS_UNKNOWN</li>
   *   <li>NS_RDF</li>
   *   <li>NS_CCPP</li>
   *   <li>NS_SCHEMA</li>
   * </ul>
   * @return the Set containing the namespaces found.
   */
  public Set queryNameSpaces( short nsType)
      throws Exception;


  /**
   * Retrieves a component's description.
   *
   * @param schema The schema of the component type
   * @param compType The component type for which we retrieve its description
   * @return The {@link ComponentDescription} or null if the component type
   * is unknown
   */
  public ComponentDescription queryComponent( String schema, String compType)
      throws Exception;


  /**
   * Retrieves the map of all component types defined in a specific schema. Each element
   * in the map is a component description whose key is the component type.
   *
   * @param schema The namespace corresponding to the schema
   *
   * @return The <code>Map</code> containing as elements {@link ComponentDescription}s
   * of each component type.
   */
  public Map queryComponents( String schema)
      throws Exception;


  /**
   * Retrieves a property of a specific component type.
   *
   * @param compType The component type
   * @param propName The name of the correspondent property
   * @return The {@link PropertyDescription} or null if the property doesn't exist.
   */
  public PropertyDescription queryProperty( String compType, String propName)
      throws Exception;


  /**
   * Retrieves the map of all properties of a component type. Each element of the
   * map is a {@link PropertyDescription}. The key in the map is the property name.
   *
   * @param compType The component type
   * @return The <code>Map</code> containing {@link PropertyDescription}s.
   */
  public Map queryProperties( String compType)
      throws Exception;
}
