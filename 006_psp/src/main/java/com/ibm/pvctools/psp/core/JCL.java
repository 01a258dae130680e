package com.ibm.pvctools.psp.core;

import java.util.ResourceBundle;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.launching.JavaRuntime;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * This interface represents those platform profile
 * specification entities classLibraries and Bundles.
 * ClassLibraries can be run on many different environments. The source code of a 
 * classLibraries may be available at the location contained in the type field. It may be
 * standard eSWE/J9 distributed JCL or an overlay class library.
 */
public class JCL {
  /**
   * Identifies a [full] Java Standard Edition classes being used. This is the case for
   * using the JCL on Eclipse's JRE.
   */
  public static final int TYPE_ECLIPSE_JRE = 1;
  /**
   * Identifies a J9 class library for the J2ME WME environment.
   */
  public static final int TYPE_J9_WME = 2;
  /**
   * Identifies a J9 class library for the J2ME WCE environment.
   */
  public static final int TYPE_J9_WCE = 3;
  /**
   * Classpath container ids used to build the path of each JCL type.
   */
  private static final String ECLIPSE_JRE_CONTAINER = JavaRuntime.JRE_CONTAINER;
  private static final String J9_WME_CONTAINER = "com.ibm.ive.j9.containers.J2ME_CONTAINER";
  private static final String J9_WCE_CONTAINER = "com.ibm.ive.j9.containers.WCE_CONTAINER";
  private String name;
  
  private int type;  
  private String spec;
  /**
   * Used to identify this class when it is stored in the Document.
   */
  static final String XML_JCL = "JCL"; //$NON-NLS-1$
  private static final String XML_NAME = "Name";
  private static final String XML_TYPE = "Type";
  /**
   * The type is persisted by these names, not by the integer constants.
   */
  private static final String XML_TYPE_VALUES_JCL_TYPE_ECLIPSE_JRE = "ECLIPSE_JRE";
  private static final String XML_TYPE_VALUES_TYPE_J9_WCE = "J9_WCE";
  private static final String XML_TYPE_VALUES_TYPE_J9_WME = "J9_WME";
  /**
   * Creates an JCL with the given name, type and spec.
   * A <code>null</code> spec is stored as an empty string.
   * @param name The name of the JCL. May not be null.
   * @param type The type of JCL. Must be one of
   * <code>TYPE_ECLIPSE_JRE</code>, <code>TYPE_J9_WCE</code> or <code>TYPE_J9_WME</code>.
   * @param spec
   */
  public JCL(String name, int type, String spec) {
  	// name must be non-null and type must be one of the three constants. A null spec becomes "",
  	// so equals and hashCode can dereference all three fields.
  	if (name == null)
  		throw new RuntimeException("param name cannot be null");
    this.name = name;
  	switch (type) {
  		case TYPE_ECLIPSE_JRE :
  		case TYPE_J9_WCE :
  		case TYPE_J9_WME :
      		break;
      	default :
      		throw new RuntimeException("param type must be one of TYPE_ECLIPSE_JRE, TYPE_J9_WCE, or TYPE_J9_WME");
    }
    this.type = type;                  
    this.spec = (spec == null) ? "" : spec; //$NON-NLS-1$
  }

  /**
   * Returns name
   * @return String
   */
  public String getName() {
    return name;
  }
	
  /**
   * Gets type
   * @return int
   */
  public int getType() {
    return type;
  }

  /**
   * Gets spec
   * @return String
   */
  public String getSpec() {
    return spec;
  }
/**
 * Returns a IPath useful when setting the java buildpath
 */
public IPath getJCLAsPath()
{
	IPath path;
	switch (type)
	{
		case TYPE_ECLIPSE_JRE :
			path = new Path(ECLIPSE_JRE_CONTAINER);
			break;
		case TYPE_J9_WME:
			path = new Path(J9_WME_CONTAINER);
			break;
		case TYPE_J9_WCE :
			path = new Path(J9_WCE_CONTAINER);
			break;
		default :
      		throw new RuntimeException("Unrecognized type");			
	}
	// The spec is appended to the container id. TYPE_J9_WME with spec "foo" gives
	// "com.ibm.ive.j9.containers.J2ME_CONTAINER/foo".
	path = path.append("/" + spec);
	return path;
}
  //*****************
  //* XML Conversion
  //*****************
  /**
   * Creates a new <code>JCL</code> that reflects the
   * contents of an XML <code>Element</code>.
   * @param xmlElement xml element conforming to a <code>JCL</code>
   * object used by ESWE for XML persistent storage.
   */
  protected static JCL fromXMLElement(Element xmlElement, ResourceBundle resourceBundle) {
  	// Checks run in order: element name, Name attribute, Type attribute, then type value. The
  	// first failure throws a RuntimeException.
  	String nodeName = xmlElement.getNodeName();
  	if (!nodeName.equals(XML_JCL)) { 
  	  throw new RuntimeException(
  	      "xmlElement must be a JCL (it was \"" + nodeName + "\")"); 
  	}
  	String name = null;
  	if (xmlElement.getAttributes().getNamedItem(XML_NAME) != null) {
  	  name = xmlElement.getAttributes().getNamedItem(XML_NAME).getNodeValue();
  	}
  	if (name == null) { 
  	  throw new RuntimeException("Attribute " + XML_NAME + " cannot be empty");
  	} 
  	String typeXML = null;
  	if (xmlElement.getAttributes().getNamedItem(XML_TYPE) != null) {
  	  typeXML = xmlElement.getAttributes().getNamedItem(XML_TYPE).getNodeValue();
  	}
  	if (typeXML == null) {
  	  throw new RuntimeException("Attribute " + XML_TYPE + " cannot be empty"); 
  	} 
  	
  	int type = 0;
  	if (typeXML.equals(XML_TYPE_VALUES_JCL_TYPE_ECLIPSE_JRE)) {
  	  type = TYPE_ECLIPSE_JRE;
  	} else if (typeXML.equals(XML_TYPE_VALUES_TYPE_J9_WCE)) {
  	  type = TYPE_J9_WCE;
  	} else if (typeXML.equals(XML_TYPE_VALUES_TYPE_J9_WME)) {
  	  type = TYPE_J9_WME;
  	} else {
  	  throw new RuntimeException("Attribute " + XML_TYPE + " must be one of: " +
  	  XML_TYPE_VALUES_JCL_TYPE_ECLIPSE_JRE + ", " + XML_TYPE_VALUES_TYPE_J9_WCE + ", " + XML_TYPE_VALUES_TYPE_J9_WME);
  	}	
  	// No text child means a null spec, which the constructor turns into "". This matches
  	// toXMLElement, which writes no text for an empty spec.
  	String spec = null;
  	if (xmlElement.getFirstChild() != null) {
  	  spec = xmlElement.getFirstChild().getNodeValue();
  	}
  	// The name is resolved against the resource bundle only after all checks pass. The JCL keeps
  	// the resolved text, so toXMLElement later writes that text rather than the original key.
  	name = PlatformProfileReader.resolveNLString(name, resourceBundle);	
  	return new JCL(name, type, spec);
  }
  /**
   * Returns the given jcl as an xml element for storage.
   * @param jcl the jcl to prepare for XML
   * @param document the Document (eventually) in which the classLibrary will reside.
   */
  protected static Element toXMLElement(JCL jcl, Document document) {
    Element jclXMLElement = document.createElement(XML_JCL);
    // set name
    jclXMLElement.setAttribute(XML_NAME, jcl.getName());
    // set type
    String typeXMLValue;
    switch (jcl.getType()) {
      case TYPE_ECLIPSE_JRE:
        typeXMLValue = XML_TYPE_VALUES_JCL_TYPE_ECLIPSE_JRE;
        break;
      case TYPE_J9_WCE:
        typeXMLValue = XML_TYPE_VALUES_TYPE_J9_WCE;
        break;
      case TYPE_J9_WME:
        typeXMLValue = XML_TYPE_VALUES_TYPE_J9_WME;
        break;      
      default:
        throw new RuntimeException("unrecognized type");
    }  
    jclXMLElement.setAttribute(XML_TYPE, typeXMLValue);
    // set spec
    if (jcl.getSpec().length() != 0) {
      jclXMLElement.appendChild(document.createTextNode(jcl.getSpec()));
    }
    return jclXMLElement;
  }
   
  /** 
   * Whether two JCLs are equal, i.e. have the same name, type and spec.
   */
  public boolean equals(Object obj) {
    if (!(obj instanceof JCL))
      return false;
    
    JCL jcl = (JCL) obj;
    
    // Equal only when name, type and spec all match; the spec is compared as stored text, not as a
    // path.
    if (name.equals(jcl.name) && type == jcl.type && spec.equals(jcl.spec)) {
      return true;
    } else {
      return false;
    }
  }

  /**
   *  Overrides method so that this class is comparable.
   * @return the integer value as specified by method specs.
   */
  public int hashCode() {
    int hashCode = 0;
    // Sums the hashes of the same three fields equals compares. For example, type 2 adds 2 to the
    // name and spec hashes.
    hashCode += name.hashCode();
    hashCode += type;
    hashCode += spec.hashCode();
    return hashCode;      
  }

  /**
   *  Essential eSWE debug method for Objects
   */
  public String toString() {
    // An unknown type prints as "unrecognized: " followed by the number instead of throwing.
    return new StringBuffer().
        append("Name").append("=").append(name).append(" ").
        append("Type").append("= ").
        append(type == TYPE_ECLIPSE_JRE ? XML_TYPE_VALUES_JCL_TYPE_ECLIPSE_JRE :
               type == TYPE_J9_WCE ? XML_TYPE_VALUES_TYPE_J9_WCE :
               type == TYPE_J9_WME ? XML_TYPE_VALUES_TYPE_J9_WME :
               "unrecognized: "+ type).append(" ").
        append("spec").append(" = ").append(this.spec).toString();
  }
}
