package com.ibm.pvctools.ucp.schema;

import com.ibm.pvctools.ucp.ICardinality;
import com.ibm.pvctools.ucp.IType;
import com.ibm.pvctools.ucp.Property;

/**
 * This represents basic information about a property of
 * a specific component type.
 *
 * @see ISchema
 * @see ComponentDescription
 *
 */
public class PropertyDescription {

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
   * These fields are package-private, and DBSchema reads them directly when inserting. There are
   * no setters, so outside this package the values are fixed by the constructor.
   */
  String compType = null;               // the component type to which this property belongs
  String name   = null;                 // the property name
  /**
   * getTypeString names type codes 1 to 6 and cardinalities 1 to 3. Other values are accepted here
   * but render as illegal.
   */
  int type = 0;                         // the property type
  int cardinality = 0;                  // the property cardinality
  int resolution = 0;                   // the property resolution policy
  boolean isReadOnly = false;           // this property's read-only modifier
  String description = null;            // human readable description of the property

  // --------------------------------------------------------------------------
  // Public methods
  // --------------------------------------------------------------------------

  /**
   * Creates a property description.
   *
   * @param compType The component type
   * @param name The name of this property
   * @param type The type of the value(s)
   * @param cardinality The cardinality of this property
   * @param resolution The resolution policy of this property
   * @param isReadOnly Indicates whether or not this property is read-only
   * @param description A human readable description string for this property
   */
  public PropertyDescription( String compType,
                              String name, int type, int cardinality, int resolution,
                              boolean isReadOnly, String description) {

    this.compType = compType;
    this.name = name;
    this.type = type;
    this.cardinality = cardinality;
    this.resolution = resolution;
    this.isReadOnly = isReadOnly;
    this.description = description;
  }


  /** @return This property's containing component type */
  public String getCompType() {
    return this.compType;
  }

  /** @return This property's name */
  public String getName() {
    return this.name;
  }

  /** @return This property's type integer value */
  public int getType() {
    return this.type;
  }

  /** @return This property's cardinality integer value */
  public int getCardinality() {
    return this.cardinality;
  }

  /**
   * Checks another property's type for compatibility.
   * Properties match when their name, type and cardinality are equal.
   *
   * @param prop the property to match against
   * @return <code>true</code> if the types match, <code>false</code> otherwise
   */
  public boolean equalType(Property prop) {

    // The name comparison is case-sensitive. Resolution policy, read-only flag and component type
    // are not compared. A null prop, or a null name on this object, throws NullPointerException. A
    // null name on prop only fails the match.
    if (name.equals(prop.getName()) && (type == prop.getType()) && (cardinality == prop.getCardinality())) return true;
    return false;
  }

  // --------------------------------------------------------------------------
  /**
   * @return This property's resolution policy integer value
   */
  public int getResolutionPolicy() {
    return this.resolution;
  }

  /**
   * @return This property's read-only switch value.
   */
  public boolean isReadOnly() {
    return this.isReadOnly;
  }

  /** @return This property's description */
  public String getDescription() {
    return this.description;
  }

  /**
   * Returns the type string corresponding to this property's type and cardinality.
   *
   * @return a string representing this type
   * @see #getTypeString(int, int)
   */
  public String getTypeString() {

    return getTypeString(type, cardinality);
  }

  /**
   * Returns the type string corresponding to the property type and cardinality.
   * For the fixed cardinality (1) there is no decoration; for the
   * multi-valued cardinality (2) "{}" is appended; for the multiples
   * cardinality (3) "[]" is appended.
   * <p>
   * Example: for a multi-valued boolean the type string is:
   * BOOLEAN{}
   *
   * @param type the type of the property.
   * @param cardinality the cardinality of the property.
   * @return a string representing this type, containing
   * <i>&lt;illegal base type&gt;</i> or <i>&lt;illegal cardinality&gt;</i>
   * if the type or cardinality is invalid.
   */
  public static String getTypeString(int type, int cardinality) {

    StringBuffer sb = new StringBuffer();

    // An unknown type code appends marker text instead of throwing, so the result can still be
    // printed or logged.
    switch(type) {
      case IType.NUMBER:
        sb.append("NUMBER");
        break;
      case IType.BOOLEAN:
        sb.append("BOOLEAN");
        break;
      case IType.LITERAL:
        sb.append("LITERAL");
        break;
      case IType.URI:
        sb.append("URI");
        break;
      case IType.DIMENSION:
        sb.append("DIMENSION");
        break;
      case IType.RATIONAL:
        sb.append("RATIONAL");
        break;
      default:
        sb.append("<illegal base type>");
    }
    // The cardinality suffix follows the base name. Type 2 with cardinality 2 gives "BOOLEAN{}".
    // Type 7 with cardinality 4 gives "<illegal base type><illegal cardinality>".
    if (cardinality == ICardinality.BAG)
      sb.append("{}");
    else
      if (cardinality == ICardinality.SEQUENCE)
        sb.append("[]");
      else
        if (cardinality != ICardinality.SINGLETON)
          sb.append("<illegal cardinality>");

    return sb.toString();
  }
}
