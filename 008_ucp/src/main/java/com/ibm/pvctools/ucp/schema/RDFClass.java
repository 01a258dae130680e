package com.ibm.pvctools.ucp.schema;

import com.ibm.pvctools.ucp.Workspace;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * This represents an rdfs:Class, optionally derived from
 * another class via rdfs:subClassOf.
 *
 */
class RDFClass extends RDFResource {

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


  // resource referenced by the rdfs:subClassOf element, or null
  String rdfsSubClassOf = null;

  // properties of this class
  Vector properties = null;

  /**
   * The constructor leaves superClass null and derivedClasses empty. printHierarchy recurses
   * through derivedClasses, so those links must form a tree.
   */
  RDFClass superClass = null;

  Vector derivedClasses = null;


  /**
   * Constructs a node representing a class under the
   * specified schema descriptor.
   */
  RDFClass(Workspace ws, RDFSchemaParser schema, Element description)
    throws RDFException {

    super(ws, schema, description);

    logger.debug(this, "RDFClass", "entry");

    properties = new Vector();
    derivedClasses = new Vector();

    // Only the first subClassOf element is used. The element is looked up in RDF_NS_URI[1], while
    // its resource attribute is read in RDF_NS_URI[0].
    NodeList children = RDFResource.getElementsByTagNameNS( description, schema.RDF_NS_URI[1], "subClassOf", 0, 1);
    Element element = (Element) children.item(0);
    // A class with no subClassOf element gets a null rdfsSubClassOf. toString then prints it as
    // "null".
    rdfsSubClassOf = ((element != null) ?
      element.getAttributeNS( schema.RDF_NS_URI[0], "resource") : null);

    logger.debug(this, "RDFClass", "exit");
  }

  /**
   */
  public String toString() {

    return toString("");
  }

  /**
   */
  protected String toString( String indent) {

    StringBuffer sb = new StringBuffer( indent).append("CLASS\n");
    // indent next items
    String localIndent = new String(new StringBuffer(String.valueOf(indent)).append(incr).toString());
    sb.append( super.toString( localIndent));
    sb.append( localIndent).append("Sub class of: ").append("\"").append( rdfsSubClassOf).append("\"\n");

    return sb.toString();
  }


  /**
   * Prints this class and the full hierarchy of derived classes
   * in an end-result friendly manner.
   *
   * @param os  MANDATORY; the target stream
   * @param indent  the indentation intervals to be inserted
   * at the begining of each print line
   * @param verbose the verbosity flag governing the output
   * details; 'false' means shortest amount of available
   * details, 'true' - full detail available will be displayed,
   * i.e. properties for each class included
   */
  void printHierarchy( OutputStream os, String indent, boolean verbose) {

    // A new PrintStream wraps os on every call, including each recursive one. Nothing is closed,
    // so the caller keeps ownership of os.
    PrintStream ps = new PrintStream(os);

    if (verbose) {
      ps.println(toString(indent));

      Enumeration e = properties.elements();
      while (e.hasMoreElements()) {
        RDFProperty property = (RDFProperty) e.nextElement();
        ps.println(property.toString(new StringBuffer(String.valueOf(indent)).append(incr).toString()));
      }
    }
    else {
      // The short form prints only rdfID at the current indent, without properties.
      ps.println(new StringBuffer(String.valueOf(indent)).append(rdfID).toString());
    }

    Enumeration e = derivedClasses.elements();
    while (e.hasMoreElements()) {
      RDFClass clazz = (RDFClass) e.nextElement();
      // Each level of derivation adds one more incr to the indent.
      clazz.printHierarchy( ps, new StringBuffer(String.valueOf(indent)).append(incr).toString(), verbose);
    }
  }
}
