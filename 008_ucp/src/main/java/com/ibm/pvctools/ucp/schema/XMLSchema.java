/*
 * Loads a namespace list from the XML document named by the "namespaces" parameter and sorts each
 * namespace URI into an rdf, ccpp or schema set. For each schema namespace it then parses the
 * schema document and keeps the DOM in a map keyed by that namespace URI. Component and property
 * queries look up that DOM, scan its component-type and property-type elements, and turn attribute
 * strings into int codes. Both DTDs are served from memory through entity resolution. init must
 * run first because it sets the logger, the parser and the maps; every insert and delete operation
 * throws UnsupportedOperationException.
 */
package com.ibm.pvctools.ucp.schema;

import com.ibm.pvctools.ucp.ICardinality;
import com.ibm.pvctools.ucp.IResolutionPolicy;
import com.ibm.pvctools.ucp.IType;
import com.ibm.pvctools.ucp.Workspace;
import com.ibm.pvctools.ucp.util.ILogger;
import com.ibm.pvctools.ucp.util.LCDOMParser;

public class XMLSchema implements org.xml.sax.EntityResolver, ISchema
{

  static ISchema schema = null;

  /**
   * Static, so it is shared by every instance; each init call replaces it with the workspace
   * logger.
   */
  static ILogger logger = null;

  /**
   * DTD returned by resolveEntity for schema documents; its type, cardinality and
   * resolution-policy enumerations are the strings that getType, getCardinality and
   * getResolutionPolicy recognise.
   */
  private static byte[] schemaDTD = new String(
    "<!-- UCP Schema DTD -->" +
    "<!ENTITY % IType \"(literal | url | number | boolean | dimension | rational)\" >" +
    "<!ENTITY % ICardinality \"(singleton | bag | alternative | sequence)\" >" +
    "<!ENTITY % IResolutionPolicy \"(locked | override | append)\" >" +
    "<!ELEMENT schema ( component-type+ ) >" +
    "<!ATTLIST schema " +
    "         name               CDATA                 #REQUIRED" +
    ">" +
    "<!ELEMENT component-type ( property-type+ ) >" +
    "<!ATTLIST component-type " +
    "         name               CDATA                 #REQUIRED " +
    "         description        CDATA                 #IMPLIED" +
    ">" +
    "<!ELEMENT property-type EMPTY >" +
    "<!ATTLIST property-type " +
    "         name               CDATA                 #REQUIRED " +
    "         type               %IType;                #REQUIRED " +
    "         cardinality        %ICardinality;         #REQUIRED " +
    "         resolution-policy  %IResolutionPolicy;    #REQUIRED " +
    "         read-only          ( true | false )      \"false\" " +
    "         description        CDATA                 #IMPLIED" +
    ">").getBytes();

  /**
   * DTD for the namespace list; its rdf, ccpp and schema type values match the branches in
   * initNamespaces, and the schema attribute is only implied, which is why initNamespaces checks
   * it.
   */
  private static byte[] namespaceListDTD = new String(
    "<!ENTITY % IType \"(rdf | ccpp | schema)\" >" +
    "<!ELEMENT namespace-list ( namespace+ ) >" +
    "<!ELEMENT namespace EMPTY >" +
    "<!ATTLIST namespace " +
    "         uri                CDATA                 #REQUIRED " +
    "         type               %IType;                #REQUIRED " +
    "         schema             CDATA                 #IMPLIED" +
    ">").getBytes();

  /**
   * Translates the type attribute into an IType code; note that "url" maps to IType.URI. Any
   * unrecognised string gives -1, which is passed into PropertyDescription unchanged.
   */
  private static int getType(String t) {
    if (t.equals("number")) return IType.NUMBER;
    if (t.equals("boolean")) return IType.BOOLEAN;
    if (t.equals("literal")) return IType.LITERAL;
    if (t.equals("url")) return IType.URI;
    if (t.equals("dimension")) return IType.DIMENSION;
    if (t.equals("rational")) return IType.RATIONAL;
    return -1;
  }

  /**
   * Same mapping for cardinality; an unknown value yields -1.
   */
  private static int getCardinality(String c) {
    if (c.equals("singleton")) return ICardinality.SINGLETON;
    if (c.equals("bag")) return ICardinality.BAG;
    if (c.equals("sequence")) return ICardinality.SEQUENCE;
    if (c.equals("alternative")) return ICardinality.ALTERNATIVE;
    return -1;
  }

  /**
   * Same mapping for resolution policy; an unknown value yields -1.
   */
  private static int getResolutionPolicy(String r) {
    if (r.equals("override")) return IResolutionPolicy.OVERRIDE;
    if (r.equals("locked")) return IResolutionPolicy.LOCKED;
    if (r.equals("append")) return IResolutionPolicy.APPEND;
    return -1;
  }

  private LCDOMParser parser = null;

  private org.w3c.dom.Document document = null;

  private String profileURI = null;

  private String name = null;

  private java.util.HashSet rdfNamespaces = null;

  private java.util.HashSet ccppNamespaces = null;

  private java.util.HashSet schemaNamespaces = null;

  /**
   * Holds namespace URI to schema location String after initNamespaces, and namespace URI to
   * parsed Document after initSchemata. The query methods cast values to Document, so they rely on
   * init having finished both steps.
   */
  private java.util.Hashtable schemaNamespaceMap = null;

  /**
   * Guards init and exit so that repeated calls do nothing.
   */
  private boolean initialized = false;

  /**
   * Only allocates the collections; the logger and parser are created later in init.
   */
  public XMLSchema() throws Exception {
    rdfNamespaces = new java.util.HashSet();
    ccppNamespaces = new java.util.HashSet();
    schemaNamespaces = new java.util.HashSet();
    schemaNamespaceMap = new java.util.Hashtable();
  }

  /**
   * Chooses a DTD by substring match on the system id, and "schema" is tested first, so an id such
   * as "ucp-schema.dtd" gets schemaDTD. A null id or no match returns null, which leaves
   * resolution to the parser's default.
   */
  public org.xml.sax.InputSource resolveEntity(String publicId, String systemId) {
    if (systemId == null) {
      return null;
    }
    else if (systemId.indexOf("schema") >= 0) {
      return new org.xml.sax.InputSource(new java.io.ByteArrayInputStream(schemaDTD));
    }
    else if (systemId.indexOf("namespace-list") >= 0) {
      return new org.xml.sax.InputSource(new java.io.ByteArrayInputStream(namespaceListDTD));
    }
    else return null;
  }

  public void init (Workspace ws, java.util.HashMap parameter) throws Exception
  {
    if (initialized == true) return;

    logger = ws.getLogger();
    parser = new LCDOMParser(logger, true);
    ((org.apache.xerces.parsers.DOMParser)parser).setEntityResolver(this);
    String namespaces = (String)parameter.get("namespaces");
    // Order matters here: initNamespaces fills the map with schema locations, and initSchemata
    // then replaces them with parsed documents.
    initNamespaces(namespaces);
    initSchemata();
    initialized = true;
  }

  public void exit() throws Exception {
    if (initialized == false) return;

    // Empties the collections but keeps the parser and logger; a later init creates a new parser
    // anyway.
    rdfNamespaces.clear();
    ccppNamespaces.clear();
    schemaNamespaces.clear();
    schemaNamespaceMap.clear();
    initialized = false;
  }

  public void insertNameSpace(String ns, short nsType) throws Exception
  {
    throw new java.lang.UnsupportedOperationException("insertNameSpace");
  }

  public void deleteNameSpace(String ns) throws Exception
  {
    throw new java.lang.UnsupportedOperationException("deleteNameSpace");
  }

  /**
   * Checks the rdf set, then ccpp, then schema, and the first match wins. An unknown namespace is
   * logged and returns -1.
   */
  public short queryNameSpace (String ns)
  {
    short nsType = -1;
    if (rdfNamespaces.contains(ns)) {
      nsType = NS_RDF;
    }
    else if (ccppNamespaces.contains(ns)) {
      nsType = NS_CCPP;
    }
    else if (schemaNamespaces.contains(ns)) {
      nsType = NS_SCHEMA;
    }
    else {
      logger.warn(this, "queryNamespace", "Unknown namespace '" + ns + "'");
    }
    return nsType;
  }

  /**
   * Returns the internal set field itself, so a caller that modifies it changes this object's
   * state. An invalid type is logged and returns null.
   */
  public java.util.Set queryNameSpaces(short nsType) throws Exception
  {
    java.util.Set namespaces = null;

    switch(nsType)
    {
      case NS_RDF:
        namespaces = rdfNamespaces;
      break;

      case NS_CCPP:
        namespaces = ccppNamespaces;
      break;

      case NS_SCHEMA:
        namespaces = schemaNamespaces;
      break;

      default:
      {
        logger.warn(this, "queryNamespaces", "Invalid namespace type '" + nsType + "'");
      }
      break;
    }
    return namespaces;
  }

  public void insertComponentType(String schema, String compType) throws Exception
  {
    throw new java.lang.UnsupportedOperationException("insertComponentType");
  }

  public void deleteComponentType(String comp) throws Exception
  {
    throw new java.lang.UnsupportedOperationException("deleteComponentType");
  }

  public ComponentDescription queryComponent(String schema, String compType) throws Exception
  {
    // The schema argument must be the namespace URI exactly as it appeared in the namespace list,
    // for example with a trailing '#'.
    org.w3c.dom.Document document = (org.w3c.dom.Document)schemaNamespaceMap.get(schema);
    if (document == null) {
      logger.warn(this, "queryComponent", "Unknown schema namespace '" + schema + "'");
      return null;
    }

    org.w3c.dom.NodeList componentTypes = document.getElementsByTagName("component-type");
    for (int i=0; i<componentTypes.getLength(); i++) {
      org.w3c.dom.Element componentType = (org.w3c.dom.Element)componentTypes.item(i);
      // The match is made against the whole name attribute; queryProperty and queryProperties
      // expect that name to begin with its namespace.
      if (compType.equals(componentType.getAttribute("name"))) {
        return new ComponentDescription(compType, componentType.getAttribute("description"));
      }
    }
    // A component type that is not present returns null, as an unknown namespace does.
    return null;
  }

  public void insertPropertyType(String compType, String propName, int propType, int propCard, boolean isReadOnly) throws Exception {
    throw new java.lang.UnsupportedOperationException("insertPropertyType");
  }

  public void insertPropertyType(String compType, String propName, int propType, int propCard, int propRes, boolean isReadOnly) throws Exception {
    throw new java.lang.UnsupportedOperationException("insertPropertyType");
  }

  public void deletePropertyType(String compType, String propName) throws Exception
  {
    throw new java.lang.UnsupportedOperationException("deletePropertyType");
  }

  public PropertyDescription queryProperty(String compType, String propName) throws Exception
  {
    String name;
    String type;
    String resolutionPolicy;
    String cardinality;
    String isReadOnly;
    String description;
    // The schema namespace is the component type up to and including '#'
    String namespace = compType.substring(0, compType.indexOf("#")+1);
    org.w3c.dom.Document document = (org.w3c.dom.Document)schemaNamespaceMap.get(namespace);
    if (document == null) {
      logger.warn(this, "queryProperty", "Unknown schema namespace '" + namespace + "'");
      // Unlike queryProperties, an unknown namespace throws here, while an unknown component or
      // property still returns null.
      throw new com.ibm.pvctools.ucp.UCPException("Unknown schema namespace '" + namespace + "'");
    }

    org.w3c.dom.Element componentType = null;
    org.w3c.dom.NodeList componentTypes = document.getElementsByTagName("component-type");
    // componentType is reset to null at the end of each pass that does not match, so after the
    // loop it is non-null only if a name matched.
    for (int i=0; i<componentTypes.getLength(); i++) {
      componentType = (org.w3c.dom.Element)componentTypes.item(i);
      name = componentType.getAttribute("name");
      if (name.equals(compType)) {
        break;
      }
      componentType = null;
    }

    if (componentType == null) {
      logger.warn(this, "queryProperty", "Unknown component type '" + compType + "'");
      return null;
    }

    // getElementsByTagName searches all descendants, although under the DTD property-type elements
    // are only direct children.
    org.w3c.dom.NodeList propertyTypes = componentType.getElementsByTagName("property-type");
    for (int i=0; i<propertyTypes.getLength(); i++) {
      org.w3c.dom.Element propertyType = (org.w3c.dom.Element)propertyTypes.item(i);
      name = propertyType.getAttribute("name");
      if (name.equals(propName)) {
        type = propertyType.getAttribute("type");
        resolutionPolicy = propertyType.getAttribute("resolution-policy");
        cardinality = propertyType.getAttribute("cardinality");
        isReadOnly = propertyType.getAttribute("read-only");
        description = propertyType.getAttribute("description");
        // The read-only check ignores case; a missing attribute comes back from DOM getAttribute
        // as an empty string and so counts as false.
        PropertyDescription pi = new PropertyDescription(compType, name, getType(type), getCardinality(cardinality), getResolutionPolicy(resolutionPolicy), isReadOnly.equalsIgnoreCase("true"), description);
        return pi;
      }
    }

    return null;
  }

  /**
   * Returns component name to ComponentDescription for one namespace; if two components share a
   * name, the later one replaces the earlier.
   */
  public java.util.Map queryComponents(String schema) throws Exception
  {
    org.w3c.dom.Document document = (org.w3c.dom.Document)schemaNamespaceMap.get(schema);
    if (document == null) {
      logger.warn(this, "queryComponents", "Unknown schema namespace '" + schema + "'");
      throw new com.ibm.pvctools.ucp.UCPException("Unknown schema namespace '" + schema + "'");
    }

    org.w3c.dom.NodeList componentTypes = document.getElementsByTagName("component-type");
    java.util.HashMap components = new java.util.HashMap();
    for (int i=0; i<componentTypes.getLength(); i++) {
      org.w3c.dom.Element componentType = (org.w3c.dom.Element)componentTypes.item(i);
      String type = componentType.getAttribute("name");
      String desc = componentType.getAttribute("description");
      components.put(type, new ComponentDescription(type, desc));
    }
    return components;
  }

  /**
   * Same lookup as queryProperty, but an unknown namespace returns null instead of throwing, and
   * the warning is tagged "queryComponents".
   */
  public java.util.Map queryProperties(String compType) throws Exception
  {
    String name;
    String type;
    String resolutionPolicy;
    String cardinality;
    String isReadOnly;
    String description;
    // The schema namespace is the component type up to and including '#'
    String namespace = compType.substring(0, compType.indexOf("#")+1);
    org.w3c.dom.Document document = (org.w3c.dom.Document)schemaNamespaceMap.get(namespace);
    if (document == null) {
      logger.warn(this, "queryComponents", "Unknown schema namespace '" + namespace + "'");
      return null;
    }

    org.w3c.dom.Element componentType = null;
    org.w3c.dom.NodeList componentTypes = document.getElementsByTagName("component-type");
    for (int i=0; i<componentTypes.getLength(); i++) {
      componentType = (org.w3c.dom.Element)componentTypes.item(i);
      name = componentType.getAttribute("name");
      if (name.equals(compType)) {
        break;
      }
      componentType = null;
    }

    if (componentType == null) {
      logger.warn(this, "queryProperties", "Unknown component type '" + compType + "'");
      return null;
    }

    java.util.HashMap properties = new java.util.HashMap();
    org.w3c.dom.NodeList propertyTypes = componentType.getElementsByTagName("property-type");
    for (int i=0; i<propertyTypes.getLength(); i++) {
      org.w3c.dom.Element propertyType = (org.w3c.dom.Element)propertyTypes.item(i);
      name = propertyType.getAttribute("name");
      type = propertyType.getAttribute("type");
      resolutionPolicy = propertyType.getAttribute("resolution-policy");
      cardinality = propertyType.getAttribute("cardinality");
      isReadOnly = propertyType.getAttribute("read-only");
      description = propertyType.getAttribute("description");
      PropertyDescription pi = new PropertyDescription(compType, name, getType(type), getCardinality(cardinality), getResolutionPolicy(resolutionPolicy), isReadOnly.equalsIgnoreCase("true"), description);
      // Keyed by property name, so a duplicate name keeps only the last property-type element.
      properties.put(name, pi);
    }
    return properties;
  }

  private void initNamespaces (String namespacesRef) throws Exception, java.io.IOException
  {
    String  uri       = null;
    String  type      = null;
    String  schema    = null;

    // The location comes straight from the "namespaces" init parameter; a failure here propagates
    // out of init before initialized is set.
    org.w3c.dom.Document document = parser.parseURL(namespacesRef);

    org.w3c.dom.NodeList namespaces = document.getElementsByTagName("namespace");
    for (int i=0; i<namespaces.getLength(); i++) {
      org.w3c.dom.Element namespace = (org.w3c.dom.Element)namespaces.item(i);
      uri = namespace.getAttribute("uri");
      type = namespace.getAttribute("type");
      schema = null;
      // A schema namespace without a schema attribute is logged and skipped. It then lands in no
      // set and no map, so queryNameSpace reports it as unknown.
      if (type.equals("schema")) {
        schema = namespace.getAttribute("schema");
        if (schema == null || schema.length() == 0) {
          logger.error(this, "initNamespaces", "Schema namespace '" + uri + "' does not contain 'schema' attribute; ignoring");
        }
        else {
          // Stores only the location for now; initSchemata later overwrites it with the parsed
          // Document.
          schemaNamespaceMap.put(uri, schema);
          schemaNamespaces.add(uri);
        }
      }
      else if (type.equals("rdf")) {
        rdfNamespaces.add(uri);
      }
      else if (type.equals("ccpp")) {
        ccppNamespaces.add(uri);
      }
      else {
        logger.error(this, "initNamespaces", "Unknown namespace type '" + type + "'");
      }
    }
  }

  // Replaces each schema location in the map by its parsed document
  private void initSchemata() throws Exception {
    String schema = null;
    String next   = null;

    org.w3c.dom.Document document = null;

    // put only replaces values of keys that are already present, so the key set being enumerated
    // does not change during the loop.
    for (java.util.Enumeration e=schemaNamespaceMap.keys(); e.hasMoreElements(); ) {
      next = (String)e.nextElement();

      schema = (String)schemaNamespaceMap.get(next);
      // Parses with the same resolver-equipped parser, so each schema document gets schemaDTD.
      document = parser.parseURL(schema);
      schemaNamespaceMap.put(next, document);
    }
  }
}
