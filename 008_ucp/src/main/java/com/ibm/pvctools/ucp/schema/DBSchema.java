package com.ibm.pvctools.ucp.schema;

import com.ibm.pvctools.ucp.Workspace;
import com.ibm.pvctools.ucp.util.DBConnection;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * DBSchema is an implementation of the {@link ISchema} interface.
 * The schema information is stored in a relational database
 * in the following tables:
 * <p>
 * CPI_NAMESPACE [ NAMESPACE, NAMESPACE_TYPE ]
 * <p>
 * CPI_COMPONENT_TYPE [ SCHEMA, COMP_TYPE, DESC ]
 * <p>
 * CPI_PROPERTY_TYPE [ COMP_TYPE, PROP_NAME, PROP_TYPE, PROP_CARD,
 * PROP_POLICY, PROP_READ_ONLY, DESC ]
 * COMP_TYPE and PROP_NAME together identify a single property.
 *
 * @see ISchema
 * @see PropertyDescription
 * @see ComponentDescription
 *
 */
public class DBSchema extends DBConnection implements ISchema {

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


  //database table and column names
  private static final String CPI_DB_NameSpaceTbl  = "CPI_NAMESPACE";
  private static final String CPI_DB_NameSpace     = "NAMESPACE";
  private static final String CPI_DB_NameSpaceType = "NAMESPACE_TYPE";

  private static final String CPI_DB_CompTypeTbl   = "CPI_COMPONENT_TYPE";
  private static final String CPI_DB_Schema        = "SCHEMA";

  private static final String CPI_DB_PropTypeTbl   = "CPI_PROPERTY_TYPE";
  private static final String CPI_DB_PropType      = "PROP_TYPE";
  private static final String CPI_DB_PropPolicy    = "PROP_POLICY";
  private static final String CPI_DB_Description   = "DESC";
  private static final String CPI_DB_DescSz        = "1k";
  private static final String CPI_DB_PropReadOnly  = "PROP_READ_ONLY";


  //setup JDBC specific data members
  private PreparedStatement insNameSpaceHandle  = null;
  private PreparedStatement delNameSpaceHandle  = null;
  private PreparedStatement qryNameSpaceHandle  = null;
  private PreparedStatement qryNameSpacesHandle = null;

  private PreparedStatement insCompTypeHandle   = null;
  private PreparedStatement delCompTypeHandle   = null;
  private PreparedStatement qryCompTypeHandle   = null;

  private PreparedStatement insPropTypeHandle   = null;
  private PreparedStatement delPropTypeHandle   = null;
  private PreparedStatement qryPropsHandle      = null;
  private PreparedStatement qryPropHandle       = null;

  private PreparedStatement qryCompsHandle      = null;


  private boolean initialized                   = false;


  // --------------------------------------------------------------------------
  // Public methods
  // --------------------------------------------------------------------------

  /**
   * Initializes the schema instance. Initializes the underlying database
   * connection with the given configuration and creates the prepared
   * statements used throughout this implementation.
   *
   * @param ws Workspace context
   * @param config the HashMap containing the configuration parameters for
   * this DBConnection.
   *
   */
  public synchronized void init(Workspace ws, HashMap config)
      throws Exception {

    // Initialization runs only once. A repeated call returns at once and ignores its config until
    // exit() clears the flag.
    if (initialized) return;

    // The base connection must be set up first, because every statement below is prepared on its
    // connection.
    super.init(ws, config);

    // Placeholders are namespace, then namespace type. insertNameSpace binds them in this order.
    insNameSpaceHandle  =
      connection.prepareStatement(
          "insert into " +
          CPI_DB_NameSpaceTbl +
          " ( " +
          CPI_DB_NameSpace +
          ", " +
          CPI_DB_NameSpaceType +
          ") values ( ?, ?)");

    delNameSpaceHandle  =
      connection.prepareStatement(
          "delete from " +
          CPI_DB_NameSpaceTbl +
          " where (" +
          CPI_DB_NameSpace +
          " = ?)");

    qryNameSpaceHandle  =
      connection.prepareStatement(
          "select " + CPI_DB_NameSpaceType + " from " +
          CPI_DB_NameSpaceTbl +
          " where (" + CPI_DB_NameSpace + " = ?)");

    // This selects by type rather than by name, so it can return many rows. queryNameSpaces
    // collects them all.
    qryNameSpacesHandle  =
      connection.prepareStatement(
          "select " + CPI_DB_NameSpace + " from " +
          CPI_DB_NameSpaceTbl +
          " where (" + CPI_DB_NameSpaceType + " = ?)");


    // COMP_TYPE and PROP_NAME are written inline instead of through constants. A column rename
    // must be repeated in every statement here.
    insCompTypeHandle =
      connection.prepareStatement(
          "insert into " +
          CPI_DB_CompTypeTbl +
          " ( " +
          CPI_DB_Schema + ", " +
          "COMP_TYPE" + ", " +
          CPI_DB_Description +
          " ) values ( ?, ?, ?)");

    // This deletes by component type alone, so a type of that name is removed from every schema.
    // Property rows for the type are left in CPI_PROPERTY_TYPE.
    delCompTypeHandle =
      connection.prepareStatement(
          "delete from " +
          CPI_DB_CompTypeTbl +
          " where (" +
          "COMP_TYPE" +
          " = ?)");

    // The lookup needs both schema and component type. queryComponent binds them in that order.
    qryCompTypeHandle =
      connection.prepareStatement(
          "select " + CPI_DB_Description + " from " +
          CPI_DB_CompTypeTbl +
          " where (" + CPI_DB_Schema + " = ?) " +
          "and (" + "COMP_TYPE" + " = ?)");


    // The seven placeholders are bound by position in insertPropertyType. Reordering the columns
    // here means reordering the setter calls there.
    insPropTypeHandle =
      connection.prepareStatement(
          "insert into " +
          CPI_DB_PropTypeTbl +
          " ( " +
          "COMP_TYPE" + ", " +
          "PROP_NAME" + ", " +
          CPI_DB_PropType + ", " +
          "PROP_CARD" + ", " +
          CPI_DB_PropPolicy + ", " +
          CPI_DB_PropReadOnly + ", " +
          CPI_DB_Description +
          ") values ( ?, ?, ?, ?, ?, ?, ?)");

    // Component type and property name together identify one property row, as in the table layout
    // above.
    delPropTypeHandle =
      connection.prepareStatement(
          "delete from " +
          CPI_DB_PropTypeTbl +
          " where  (" +
          "COMP_TYPE" +
          " = ?) " +
          "and (" +
          "PROP_NAME" +
          " = ?)");

    // queryProperty reads the result columns by position: type, cardinality, policy, read-only
    // flag, description.
    qryPropHandle =
      connection.prepareStatement(
          "select " +
          CPI_DB_PropType + ", " +
          "PROP_CARD" + ", " +
          CPI_DB_PropPolicy + ", " +
          CPI_DB_PropReadOnly + ", " +
          CPI_DB_Description +
          " from " +
          CPI_DB_PropTypeTbl +
          " where (" +
            "COMP_TYPE" + " = ?) " +
          "and (" +
            "PROP_NAME" + " = ?)");



    // This filters by schema only. Rows come back as component type, then description.
    qryCompsHandle =
      connection.prepareStatement(
          "select " +
          "COMP_TYPE" + ", " +
          CPI_DB_Description +
          " from " +
          CPI_DB_CompTypeTbl +
          " where  ( schema = ?)" );

    // The columns match qryPropHandle with PROP_NAME first, so queryProperties reads every field
    // one column further along.
    qryPropsHandle =
      connection.prepareStatement(
          "select " +
          "PROP_NAME" + ", " +
          CPI_DB_PropType + ", " +
          "PROP_CARD" + ", " +
          CPI_DB_PropPolicy + ", " +
          CPI_DB_PropReadOnly + ", " +
          CPI_DB_Description +
          " from " +
          CPI_DB_PropTypeTbl +
          " where  (" +
            "COMP_TYPE" + " = ?)" );

    // This is set only after every statement is prepared. If a prepare throws, the flag stays
    // false and the next init starts over, including super.init.
    initialized = true;
  }



  /**
   * Shuts down the schema instance. Closes the prepared statements and
   * shuts down the underlying database connection.
   *
   */
  public synchronized void exit()
      throws SQLException {

    // Calling exit before init, or calling it twice, does nothing.
    if (!initialized) return;

    // The statements are closed before super.exit() shuts down their connection. If a close
    // throws, the later handles and the connection stay open and initialized stays true.
    insNameSpaceHandle.close();
    delNameSpaceHandle.close();
    qryNameSpaceHandle.close();
    qryNameSpacesHandle.close();

    insCompTypeHandle.close();
    delCompTypeHandle.close();
    qryCompTypeHandle.close();

    insPropTypeHandle.close();
    delPropTypeHandle.close();
    qryPropsHandle.close();
    qryPropHandle.close();
    qryCompsHandle.close();

    super.exit();

    // This is cleared last, so the next init prepares fresh statements.
    initialized = false;
  }

  /**
   * Records a namespace type corresponding to an URL.
   *
   * @param ns the namespace as a string
   * @param nsType the namespace type of the namespace that can be NS_UNKNOWN NS_RDF, NS_CCPP
   * NS_SCHEMA (defined in {@link ISchema}).
   */
  public synchronized void insertNameSpace(String ns, short nsType)
      throws SQLException {

    // A null namespace is ignored; no row is written.
    if (ns == null) return;

    int col = 1;
    // col++ keeps the bindings in the same order as the column list of the insert statement.
    insNameSpaceHandle.setString( col++, ns);
    insNameSpaceHandle.setShort( col++, nsType);
    insNameSpaceHandle.executeUpdate();
  }

  /**
   * Deletes a namespace from the database.
   *
   * @param ns the namespace as a string
   */
  public synchronized void deleteNameSpace(String ns)
      throws SQLException {

    if (ns == null) return;

    delNameSpaceHandle.setString( 1, ns);
    delNameSpaceHandle.executeUpdate();
  }

  /**
   * Retrieves the namespace type corresponding to an URL .
   *
   * @param ns the namespace as a string
   * @return the namespace type retrieved from the database or NS_UNKNOWN if the namespace is not
   * in the database.
   */
  public synchronized short queryNameSpace(String ns)
      throws SQLException {

    // A null namespace returns NS_UNKNOWN without querying, the same result as a namespace that is
    // not stored.
    if (ns == null) return ISchema.NS_UNKNOWN;

    qryNameSpaceHandle.setString(1, ns);
    ResultSet rs = qryNameSpaceHandle.executeQuery();
    // Only the first row is used if several rows hold the same namespace.
    if (!rs.next()) {
      rs.close();
      return ISchema.NS_UNKNOWN;
    }

    short type = rs.getShort( 1);
    rs.close();
    return type;
  }

  /**
   * Retrieves the namespaces of a specific type.
   *
   * @param nsType the namespace type
   * @return the set of namespaces of that type; empty if none is found.
   */
  public synchronized Set queryNameSpaces(short nsType)
      throws SQLException {

    qryNameSpacesHandle.setShort(1, nsType);
    ResultSet rs = qryNameSpacesHandle.executeQuery();

    // The result is an empty set, never null, when no namespace has the type.
    HashSet hs = new HashSet();
    while (rs.next())
      hs.add( rs.getString( 1));

    rs.close();
    return hs;
  }


  /**
   * Records a component type. Nothing is recorded if the schema or the
   * component type is null.
   *
   * @param schema The schema
   * @param compType The component type
   * @param description The human readable description of the component
   */
  public synchronized void insertComponentType( String schema, String compType, String description)
      throws SQLException {

    // Only schema and component type are required. A null description is still inserted.
    if ((null == schema) || (null == compType))
      return;

    int col = 1;
    insCompTypeHandle.setString( col++, schema);
    insCompTypeHandle.setString( col++, compType);
    insCompTypeHandle.setString( col++, description);
    insCompTypeHandle.executeUpdate();
  }



  /**
   * Deletes a component type.
   *
   * @param compType The component type
   */
  public synchronized void deleteComponentType( String compType)
      throws SQLException {

    if (compType == null) return;

    delCompTypeHandle.setString( 1, compType);
    delCompTypeHandle.executeUpdate();
  }



  /**
   * Retrieves a component's description.
   *
   * @param schema The schema of the component type
   * @param compType The component type for which we retrieve its description
   * @return The {@link ComponentDescription} retrieved from
   * the database or null if the component type is not
   * in the database
   */
  public synchronized ComponentDescription queryComponent( String schema, String compType)
      throws SQLException {

    if ((null == schema) || (null == compType))
      return null;

    int col = 1;
    qryCompTypeHandle.setString( col++, schema);
    qryCompTypeHandle.setString( col++, compType);
    ResultSet rs = qryCompTypeHandle.executeQuery();

    ComponentDescription cd = null;
    // Only the first matching row is used. The description keeps the requested compType rather
    // than a value read back.
    if (rs.next())
      cd = new ComponentDescription( compType, rs.getString( 1));

    rs.close();
    return cd;
  }


  /**
   * Records a property of a specific component type.
   *
   * @param pi The {@link PropertyDescription} to be entered in the
   * database
   */
  public synchronized void insertPropertyType( PropertyDescription pi)
      throws SQLException {

    // Only the description object and its component type are checked for null before binding.
    if ((null == pi) || (null == pi.compType))
      return;

    int col = 1;
    insPropTypeHandle.setString( col++, pi.compType);
    insPropTypeHandle.setString( col++, pi.name);
    // The int fields are narrowed to short by the cast. A value outside -32768..32767 wraps, e.g.
    // 40000 is stored as -25536.
    insPropTypeHandle.setShort( col++, (short)pi.type);
    insPropTypeHandle.setShort( col++, (short)pi.cardinality);
    insPropTypeHandle.setShort( col++, (short)pi.resolution);
    insPropTypeHandle.setBoolean( col++, pi.isReadOnly);
    insPropTypeHandle.setString( col++, pi.description);
    insPropTypeHandle.executeUpdate();
  }




  /**
   * Deletes a property.
   *
   * @param compType The component type
   * @param propName The name of the property to delete
   */
  public synchronized void deletePropertyType( String compType, String propName)
      throws SQLException {

    if ((null == compType) || (null == propName))
      return;

    int col = 1;
    delPropTypeHandle.setString( col++, compType);
    delPropTypeHandle.setString( col++, propName);
    delPropTypeHandle.executeUpdate();
  }


  /**
   * Retrieves a property of a specific component type.
   *
   * @param compType The component type
   * @param propName The name of the correspondent property
   * @return The {@link PropertyDescription} or null if the property doesn't exist.
   */
  public synchronized PropertyDescription queryProperty( String compType, String propName)
      throws SQLException {

    if ((null == compType) || (null == propName))
      return null;

    int col = 1;
    qryPropHandle.setString( col++, compType);
    qryPropHandle.setString( col++, propName);
    ResultSet rs = qryPropHandle.executeQuery();

    if (!rs.next()) {
      rs.close();
      return null;
    }

    col = 1;
    // The values are read as short and widened back to int, mirroring the narrowing on insert.
    int type = rs.getShort( col++);
    int card = rs.getShort( col++);
    int rpol = rs.getShort( col++);
    boolean isRO = rs.getBoolean( col++);
    String desc = rs.getString( col++);

    rs.close();

    return new PropertyDescription( compType, propName, type, card, rpol, isRO, desc);
  }


  /**
   * Retrieves the map of all component types in a specific schema. Each element
   * in the map is a component description whose key is the component type.
   *
   * @param schemaURL The namespace corresponding to the schema
   *
   * @return The <code>Map</code> containing as elements {@link ComponentDescription}s
   * of each component type, null if the schema URL is null or empty.
   */
  public synchronized Map queryComponents(String schemaURL)
      throws SQLException {

    // An empty schema URL is treated like null and yields null rather than an empty map.
    if ((null == schemaURL) || (schemaURL.length() == 0))
      return null;

    StringBuffer sb = new StringBuffer( schemaURL);
    qryCompsHandle.setString( 1, sb.toString());
    ResultSet rs = qryCompsHandle.executeQuery();

    // The map is keyed by component type. A repeated type overwrites the earlier entry.
    HashMap comps = new HashMap();
    while (rs.next()) {
      int col = 1;
      String type = rs.getString( col++);
      String desc = rs.getString(col++);
      comps.put( type, new ComponentDescription( type, desc));
    }

    rs.close();
    return comps;
  }

  /**
   * Retrieves the map of all properties of a component type. Each element of the
   * map is a {@link PropertyDescription}. The key in the map is the property name.
   *
   * @param compType The component type
   * @return The <code>Map</code> containing {@link PropertyDescription}s or
   * null if the component type is null.
   */
  public synchronized Map queryProperties( String compType)
      throws SQLException {

    // Only null returns null here. An empty string is still queried and gives an empty map.
    if (compType == null)
      return null;

    qryPropsHandle.setString( 1, compType);
    ResultSet rs = qryPropsHandle.executeQuery();

    HashMap map = new HashMap();
    while (rs.next()) {
      int col = 1;
      String name = rs.getString( col++);
      int type = rs.getShort( col++);
      int card = rs.getShort( col++);
      int rpol = rs.getShort( col++);
      boolean isRW = rs.getBoolean( col++);
      String desc = rs.getString( col++);
      // The map is keyed by property name. The boolean column fills the description's read-only
      // flag.
      map.put( name, new PropertyDescription( compType, name, type, card, rpol, isRW, desc));
    }

    rs.close();
    return map;
  }


}
