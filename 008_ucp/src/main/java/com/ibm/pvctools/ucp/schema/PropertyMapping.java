package com.ibm.pvctools.ucp.schema;

/**
 * This represents the mapping between a specific property
 * in an UCP namespace and another in a different UCP namespace.
 *
 * @see IMapping
 *
 */
public class PropertyMapping {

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
   * These fields are package-private, so classes in this package can set them without the setters.
   */
  String compName;                       // the component name
  String propName;                       // the property name
  int propType = 0;                      // the property type
  int propCard = 0;                      // the property cardinality
  String converter;                      // the converter type


  /**
   * Constructs an empty object.
   */
  public PropertyMapping() {

    // Every field starts as null or 0. Fields left unset print as "null" and 0 in toString.
    compName = null;
    propName = null;
    propType = 0;
    propCard = 0;
    converter = null;
  }

  // --------------------------------------------------------------------------
  /**
   * Dumps this object into a string.
   */
  public String toString() {

    // For example, a mapping with no converter prints as "[comp, prop, 3, 1, null]". Null names
    // print as "null" rather than throwing.
    StringBuffer sb =  new StringBuffer();
    sb.append("[");
    sb.append(compName).append(", ");
    sb.append(propName).append(", ");
    sb.append(propType).append(", ");
    sb.append(propCard).append(", ");
    sb.append(converter);
    sb.append("]");

    return sb.toString();
  }

  /** @return This property's component name */
  public String getCompName() {
    return compName;
  }

  /** @return This property's name */
  public String getPropName() {
    return propName;
  }

  /** @return This property's cardinality */
  public int getPropCard() {
    return propCard;
  }

  /** @return This property's type  */
  public int getPropType() {
    return propType;
  }

  /** @return This property's converter string */
  public String getConverter() {
    return converter;
  }

  /** Sets the converter  */
  public void setConverter( String converter) {
    this.converter = converter;
  }

  /** Sets the component name  */
  public void setCompName( String name) {
    compName = name;
  }

  /** Sets the property name */
  public void setPropName( String name) {
    propName = name;
  }

  /** Sets the property cardinality */
  public void setPropCard( int cardinality) {
    propCard = cardinality;
  }

  /** Sets the property type  */
  public void setPropType( int type) {
    propType = type;
  }
}
