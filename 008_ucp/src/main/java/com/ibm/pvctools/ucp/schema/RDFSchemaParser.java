package com.ibm.pvctools.ucp.schema;

import com.ibm.pvctools.ucp.Workspace;
import com.ibm.pvctools.ucp.util.ExtensibleURLStreamHandler;
import com.ibm.pvctools.ucp.util.ILogger;
import com.ibm.pvctools.ucp.util.LCDOMParser;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.xerces.parsers.AbstractDOMParser;
import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * This class parses a standard RDF schema definition
 * and constructs an internal representation of the 
 * schema.  The schema document is accessed by means
 * of a URL that is passed at the constructor.
 * @see Workspace
 * @see RDFClass
 * @see RDFDatatype
 * @see RDFProperty
 * @see PredefinedComponent
 */
public class RDFSchemaParser {

	private static final String copyright = 
		"/***********************************************************************\n" +
    	" * Acme Confidential OCO Source Material\n" +
        " * Product #5724-C94, #5724-B88,\n" +
    	" * (C) COPYRIGHT Acme Systems Ltd., 2002.\n" +
    	" *\n" +
        " * The source code for this program is not published or otherwise divested\n" +
        " * of its trade secrets, irrespective of what has been deposited with the\n" +
        " * U. S. Copyright Office.\n" + 
        " ***********************************************************************/\n";

				
    // ----------------------------------------------------------------------
    // C L A S S - V A R I A B L E S
    // ----------------------------------------------------------------------
    /**
     * Index of the acknowledged namespace URI identifiers for the RDF syntax namespace
     * according to the W3C RDF standard.
     * @see RDFSchemaParser#RDF_NS
     */
	static final int SYNTAX = 0;
    /**
     * Index of the acknowledged namespace URI identifiers for the RDF schema namespace
     * according to the W3C RDF standard.
     * @see RDFSchemaParser#RDF_NS
     */
	static final int SCHEMA = 1;
    /**
     * The acknowledged namespace URI identifiers for the RDF vocabularies
     * according to the W3C RDF standard.
     * @see RDFSchemaParser#SYNTAX
     * @see RDFSchemaParser#SCHEMA
     */
	static Vector[] RDF_NS = new Vector[2];
	static {
		// Order matters: getRDFElementNode tries these URIs first to last.
		RDF_NS[SYNTAX] = new Vector();
		RDF_NS[SYNTAX].add("http://www.w3.org/1999/02/22-rdf-syntax-ns#");
		RDF_NS[SYNTAX].add("http://www.w3.org/TR/1999/02/22-rdf-syntax-ns##");
		RDF_NS[SCHEMA] = new Vector();
		RDF_NS[SCHEMA].add("http://www.w3.org/2000/01/rdf-schema#");
		RDF_NS[SCHEMA].add("http://www.w3.org/1999/PR-rdf-schema-19990303#");
	}
    /**
     * The RDF_NS_ALIASES are used by the parser to access a schema/profile's
     * RDF data even if it declared the rdf and rdfs namespaces in a way that
     * deviates from the W3C specifaction.
     * @see RDFSchemaParser#RDF_NS
     */
	static Hashtable[] RDF_NS_ALIASES = new Hashtable[2];
	static {
		// Keys are the namespace URI the document declares. Values are further URI prefixes that
		// contains() accepts for the same tag.
		RDF_NS_ALIASES[SYNTAX] = new Hashtable();
		RDF_NS_ALIASES[SYNTAX].put(
			"http://www.w3.org/1999/02/22-rdf-syntax-ns#",
			new String[] {"http://www.w3.org/2000/01/rdf-schema#"}
		);
		RDF_NS_ALIASES[SYNTAX].put(
			"http://www.w3.org/TR/1999/02/22-rdf-syntax-ns##", 
			new String[] {"http://www.w3.org/TR/PR-rdf-schema#"}
		);
		RDF_NS_ALIASES[SCHEMA] = new Hashtable();
		RDF_NS_ALIASES[SCHEMA].put(
			"http://www.w3.org/1999/PR-rdf-schema-19990303#", 
			new String[] {"http://www.w3.org/TR/PR-rdf-schema#"}
		);
	}


    // ----------------------------------------------------------------------
	// P R I V A T E   I N S T A N C E - V A R I A B L E S
    // ----------------------------------------------------------------------
	/**
	 * The workspace, which caches RDF definitions
	 */
	private Workspace workspace = null;
	
	/**
	 * The workspace's logger
	 * @see RDFSchemaParser#workspace
	 */
	private ILogger logger = null;
	
	/**
	 * The DOM parser
	 */
	private LCDOMParser parser = null;
	
	/**
	 * The location of the RDF profile/schema definition
	 */
	private String schemaURL = null;
	

	/**
	 * Document is the DOM representation of the RDF profile/schema
	 */
	private Document document = null;
	
	/**
	 * namespaces is a table of all XML namespaces declared within
	 * the RDF profile/schema document.  The data structure simply
	 * stores all namespace declarations, independently from their
	 * actual use by the document's various tags.
	 */
	private Hashtable namespaces = null;
	
	/**
	 * otherNamespaces stores those namespaces declared in the schema/profile
	 * which are neither RDF syntax nor RDF schema namespaces.  According to
	 * the RDF standard, the size of this field should be exactly one.
	 */
	private HashSet otherNamespaces = null;
	
	/**
	 * rdfSyntaxNamespaces stores the set of acknowledged RDF syntax namespaces
	 * found in the RDF schema/profile document that is being parsed.
	 * According to the RDF standard, this refers to
	 * http://www.w3.org/1999/02/22-rdf-syntax-ns#
	 */
	private HashSet rdfSyntaxNamespaces = null;

	/**
	 * rdfSchemaNamespaces stores the set of acknowledged RDF schema namespaces
	 * found in the RDF schema/profile document that is being parsed.
	 * According to the RDF standard, this refers to
	 * http://www.w3.org/2000/01/rdf-schema#
	 */
	private HashSet rdfSchemaNamespaces = null;

	/**
	 * RDF_NS_URI is a list of the relevant RDF namespace URIs
	 * The ordering is the same as the RDF_NS vector.
	 */
	String[] RDF_NS_URI = null;

    /**
     * Identifies the target namespace the RDF schema refers to.
     */
    String schemaNamespace = null;

	/**
	 * classes is the list of RDF classes that are defined in the
	 * RDFSchema definition. The Hashtable is used to have constant access time.
	 * The component-level property descriptions cannot be resolved
	 * until the class hierarchy is instantiated.
	 */
	Hashtable classes = null;

	/**
	 * properties is the list of RDF properties that are defined in the
	 * RDFSchema definition. The Hashtable is used to have constant access time.
	 */
	Hashtable properties = null;
	
	/**
	 * Vector of root classes.
	 * @see RDFClass#superClass
	 */
	Vector rootClasses = null;
	
	/**
	 * Vector of root properties.
	 * @see RDFProperty#superProperty
	 */
	Vector rootProperties = null;

    // ----------------------------------------------------------------------
	// C O N S T R U C T O R 
    // ----------------------------------------------------------------------

	/**
	 * Constructs an RDFSchema object and populates the data structure by
	 * parsing the schema document.
	 * RDF profiles may extend these resources with additional components,
	 * classes and properties.
	 *
	 * <p>Constraints with respect to the DTD given by the RDF standard
	 * are built in : 
	 * <li>Only one RDF syntax, RDF schema and target namespace may be distinguished,
	 *     in order to resolve S-expressions. 
	 * <li>Reification is not considered.
	 * 
	 * <p>In contrast to the RDF schema standard, the UCP definitions
	 * operate only on identifiers and not on URIs, which synonymously
	 * stand for one namespace's unique components, classes, datatypes
	 * and properties.  This restriction yields the following implications :
	 * <ul>
	 * <li>only one namespace is allowed to declare UCP classes and properties.  
	 *     We refer to this namespace as the <em>target namespace</em>.
	 * <li>all RDF statements which aspired to specify relations or
	 *     constraints on classes and properties from third party
	 *     namespaces (such as domain restrictions for property extensions)
	 *     are ignored.
	 * </ul>
	 */
	public RDFSchemaParser(Workspace ws, String url) throws SAXException, IOException, RDFException {
		this.workspace = ws;
		this.logger = workspace.getLogger();
		this.schemaURL = url;
		// The document is parsed before the tables are created. If parsing fails, the constructor
		// throws and no resolution takes place.
		this.document = parse(logger, url);

        this.namespaces = new Hashtable();
        this.rdfSyntaxNamespaces = new HashSet();
        this.rdfSchemaNamespaces = new HashSet();
        this.otherNamespaces = new HashSet();

		this.classes = new Hashtable();
		this.properties = new Hashtable();
		this.rootClasses = new Vector();
		this.rootProperties = new Vector();
		  
		// THIS WILL FILL THE CLASS AND PROPERTY HASHTABLE
		parse();

		// RESOLVE DOMAINS FOR PROPERTIES
		Enumeration e = this.properties.elements();
		// All three resolution passes run only after parse() has filled both tables, so a
		// reference may point to a resource declared later in the document.
		while (e.hasMoreElements()) {
			RDFProperty property = (RDFProperty) e.nextElement();
			Enumeration f = property.rdfsDomain.elements();
			while (f.hasMoreElements()) {
				String domain = (String) f.nextElement();
				// The first character of the domain reference is dropped because classes are keyed
				// by bare rdfID, e.g. a domain "#Device" is looked up as "Device". An unresolved
				// domain only unlinks that domain; the property stays in the table.
				RDFClass clazz = (RDFClass) this.classes.get(domain.substring(1));
				if (clazz != null) {
					property.classes.add(clazz);
					clazz.properties.add(property);
				} else {
					logger.error(this, "RDFSchemaParser", "ERROR: Unable to resolve domain '" + domain + "' for property '" + property.rdfID + "'; property ignored");
				}
			}
		}
	
		// RESOLVE SUPERCLASSES FOR CLASSES
		e = this.classes.elements();
		while (e.hasMoreElements()) {
			RDFClass clazz = (RDFClass) e.nextElement();
			// A class whose subClassOf reference is missing or cannot be resolved becomes a root
			// class. Unlike unresolved domains, this is not logged.
			clazz.superClass = (clazz.rdfsSubClassOf == null) ? null : (RDFClass) this.classes.get(clazz.rdfsSubClassOf.substring(1));
			if (clazz.superClass != null) {
				clazz.superClass.derivedClasses.add(clazz);
			} else {
				this.rootClasses.add(clazz);
			}
		}

		// RESOLVE SUPERPROPERTIES FOR PROPERTIES
		e = this.properties.elements();
		while (e.hasMoreElements()) {
			RDFProperty property = (RDFProperty) e.nextElement();
			// As with classes, an unresolvable subPropertyOf reference silently makes the property
			// a root.
			property.superProperty = (property.rdfsSubPropertyOf == null) ? null : (RDFProperty) this.properties.get(property.rdfsSubPropertyOf.substring(1));
			if (property.superProperty != null) {
				property.superProperty.derivedProperties.add(property);
			} else {
				this.rootProperties.add(property);
			}
		}
	}

	/**
	 * The URL is handed on as its string form.
	 */
	public RDFSchemaParser(Workspace ws, URL url) throws SAXException, IOException, RDFException {
		this(ws, url.toString());
	}


	// ----------------------------------------------------------------------
	//           P U B L I C   I N S T A N C E   M E T H O D S
    // ----------------------------------------------------------------------

	/**
	 * Prints a representation of all components with an ordering according to
	 * the redefinition hierarchy of components.
	 * The components are using definitions of other components or
	 * extends them.  This is postulated for all RDF resources.
	 * The code tries to determine a total ordering, starting with
	 * RDF resources who do not employ extensions into this total
	 * ordering.
	 * @see RDFClass#printHierarchy(java.io.PrintStream,java.lang.String,boolean)
	 */ 
	public void printClassHierarchy(OutputStream os, boolean verbose) {
		PrintStream ps = new PrintStream(os);
		ps.println(this.heading());
		// Only root classes are started here; subclasses are reached through printHierarchy.
		// Classes with an unresolved superclass also appear as roots.
		Enumeration e = this.rootClasses.elements();
		while (e.hasMoreElements()) {
			RDFClass clazz = (RDFClass) e.nextElement();
			clazz.printHierarchy(ps, "", verbose);
		}
	}

	/**
	 * Prints a list of all properties, meaning RDF resources recognized
	 * by the RDFSchema processor. The prints are, again, bound to
	 * hierarchy.
	 * @see #printClassHierarchy(java.io.OutputStream,boolean)
 	 * @see RDFClass#printHierarchy(java.io.PrintStream,java.lang.String,boolean)
	 */ 
	public void printPropertyHierarchy(OutputStream os, boolean verbose) {
		PrintStream ps = new PrintStream(os);
		ps.println(this.heading());
		// Only root properties are started here; derived properties are reached through
		// printHierarchy.
		Enumeration e = this.rootProperties.elements();
		while (e.hasMoreElements()) {
			RDFProperty property = (RDFProperty) e.nextElement();
			property.printHierarchy(ps, "", verbose);
		}
	}

	/**
	 * Instance inventory
	 * @see #printClassHierarchy(java.io.OutputStream, boolean)
	 * @see #printPropertyHierarchy(java.io.OutputStream, boolean)
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer("\n\n");
    	sb.append("RDF SCHEMA\n");
    	sb.append("Target namespace: ").append("\"").append(this.schemaNamespace).append("\"").append("\n");
		// Output order follows Hashtable enumeration, which is unspecified and not document order.
		Enumeration e = this.classes.elements();
		while (e.hasMoreElements()) {
			RDFClass clazz = (RDFClass) e.nextElement();
			sb.append(clazz).append("\n");
		}
		Enumeration f = this.properties.elements();
		while (f.hasMoreElements()) {
			RDFProperty property = (RDFProperty) f.nextElement();
			sb.append(property).append("\n");
		}
		return sb.toString();
	}

	
	// ----------------------------------------------------------------------
	//             P R I V A T E   I N S T A N C E   M E T H O D S
    // ----------------------------------------------------------------------

	private synchronized void parse() throws RDFException {
		// PROCESS RDF ELEMENT NODE
		this.processRDFNode();

		// PROCESS DESCRIPTION NODES
		NodeList descriptions = document.getElementsByTagNameNS(RDF_NS_URI[SYNTAX], "Description");
		// RDF_NS_URI is only set by processRDFNode, so that call must come first. Description
		// elements are matched only in the single syntax namespace the document declares.
		for (int i=0; i < descriptions.getLength(); i++) {
			Element description = (Element) descriptions.item(i);
			RDFResource resource = RDFResource.create(this.workspace, this, description);
			if (resource instanceof RDFClass) {
				// A later Description with the same rdfID replaces the earlier one. Resources that
				// are neither classes nor properties are not kept.
				this.classes.put(resource.rdfID, resource);
			} else if (resource instanceof RDFProperty) {
				this.properties.put(resource.rdfID, resource);
			}
		}
	}
	
	/**
	 * Get common data from the first <rdf:RDF> node. A couple
	 * of constraints from the RDF standard are built in.
	 */
	private void processRDFNode() throws RDFException {
		Node node = this.getRDFElementNode();
		String parseLocation = RDFSchema.getParseLocation(node);
	
		if (node.getAttributes() == null) {
            throw new RDFException("Invalid schema document " + parseLocation + "; no namespace declarations inside 'RDF' node");
		} else {
			NamedNodeMap atts = node.getAttributes();
			StringBuffer sb = new StringBuffer("Set of declared namespaces:\n");
			boolean defaultNSAlreadySet = false;
			for (int i=0; i < atts.getLength(); i++) {
				Attr attr = (Attr) atts.item(i);
				// Both the value and the attribute name are trimmed before they are compared or
				// stored.
				String nsURI = attr.getValue().trim();
				String nsPrefix = attr.getName().trim();
				int idx = -1;
				// Only the text after "xmlns:" is kept as the prefix, e.g. "xmlns:rdfs" gives
				// "rdfs". Any other attribute, including a plain "xmlns", is treated as the
				// default namespace, and a second such attribute throws.
				if ((idx = nsPrefix.indexOf("xmlns:")) >= 0) {	
					nsPrefix = nsPrefix.substring(idx+6);
				} else {
					if (defaultNSAlreadySet) {
                        throw new RDFException("Invalid schema document " + parseLocation + "; multiple default namespace declarations");
					}
					defaultNSAlreadySet = true;
					nsPrefix = "";
				} 
				sb.append("[").append(nsPrefix).append(", ").append(nsURI).append("]\n"); 
				// The duplicate check must run before the put below; once the prefix is stored,
				// the lookup would always find the same URI, so conflicting redeclarations would
				// never throw and every declaration would warn.
				checkForDuplicate(nsPrefix, nsURI, parseLocation);
				this.namespaces.put(nsPrefix, nsURI);

				// CASE 1: RDF SYNTAX
				if (RDF_NS[SYNTAX].contains(nsURI)) {
					rdfSyntaxNamespaces.add(nsURI);
					continue;
				}
		
				// CASE 2: RDF SCHEMA
				if (RDF_NS[SCHEMA].contains(nsURI)) {
					rdfSchemaNamespaces.add(nsURI);
					continue;
				}
			
				otherNamespaces.add(nsURI);
			}

			// VALIDATION OF NAMESPACES
			
			// Exactly one syntax namespace must be referenced:
			// http://www.w3.org/1999/02/22-rdf-syntax-ns#
			
			if (rdfSyntaxNamespaces.size() != 1) {
                throw new RDFException("Invalid RDF schema document; several RDF syntax namespaces found: " + rdfSyntaxNamespaces);
			}
			
			// That's the best we can do to ensure correct
			// RDF syntax on the schema level.
			
			// http://www.w3.org/2000/01/rdf-schema#
			if (rdfSchemaNamespaces.size() != 1) {
                throw new RDFException("Invalid RDF schema document; several RDF schema namespaces found: " + rdfSchemaNamespaces);
			}
			
			// exactly one target namespace
			if (otherNamespaces.size() != 1) {
                throw new RDFException("Invalid RDF schema document; several target namespaces found: " + otherNamespaces);
			}
			this.RDF_NS_URI = new String[2];
			// The checks above leave exactly one element in each set, so next() returns the only
			// value. Index 0 is SYNTAX and index 1 is SCHEMA, matching RDF_NS.
			this.RDF_NS_URI[0] = (String) this.rdfSyntaxNamespaces.iterator().next();
			this.RDF_NS_URI[1] = (String) this.rdfSchemaNamespaces.iterator().next();
            this.schemaNamespace = (String) this.otherNamespaces.iterator().next();
			logger.debug(this, "processRDFNode", sb.toString());
		}
	}

	/**
	 * A namespace may be referenced properly with different URIs.
	 * In addition, the document may contain multiple namespace
	 * declarations for the same URI, redundantly.
	 * @param nsPrefix the local namespace identifier
	 * @param nsURI the namespace gloabal identifier
	 * @param parseLocation for exception processing
	 * @exception RDFException is raised when the same prefix
	 *		is declared with distinct URIs
	 */
	private void checkForDuplicate(String nsPrefix, String nsURI, String parseLocation) throws RDFException {
		// The same prefix bound to the same URI only warns. Bound to a different URI, it throws.
		String recordedURI = (String) this.namespaces.get(nsPrefix);
		if (recordedURI != null) {
			if (!recordedURI.equals(nsURI)) {
                throw new RDFException("Invalid schema document " + parseLocation +
									"; document contains multiple distinct namespace declarations " +
                                    " for the same namespace prefix '" + nsPrefix + "'");
			}

			// OTHERWISE, THE URIs ARE THE SAME => SIMPLY WARN
            logger.warn(this, "checkForDuplicate", "WARNING: Profile document "+ parseLocation + " declares the namespace with prefix '" + nsPrefix + "' multiple times");
		}
		return;
	}

	private Element getRDFElementNode() throws RDFException {
		Element element = null;
		NodeList nl = null;

		// TRY THE SYNTAX NAMESPACES
		Enumeration e = RDF_NS[SYNTAX].elements();
		// The syntax namespaces are tried in RDF_NS order, and the search stops at the first
		// namespace with any RDF element. RDF elements in a later namespace are never seen, so
		// they neither count toward the duplicate check nor raise an error.
		while (e.hasMoreElements()) {
			String ns = (String) e.nextElement();
			nl = document.getElementsByTagNameNS(ns, "RDF");
			if (nl != null && nl.getLength() > 0) {
				break;
			}
		}
		
		// TEST RESULTS
		if (nl == null || nl.getLength() == 0) {
            throw new RDFException("Invalid RDF schema document; no '<RDF ...>' element found.");
		} else {
			// More than one RDF element in the chosen namespace is rejected. The error location is
			// that of the first one.
			if (nl.getLength() > 1) {
				String parseLocation = RDFSchema.getParseLocation(nl.item(0));
                throw new RDFException("Invalid RDF schema document " + parseLocation + "; multiple '<RDF ...>' elements.");
			}
		}

		// IF WE GET HERE => THERE IS EXACTLY ONE <RDF ..> ELEMENT
		element = (Element) nl.item(0);
		return element;
	}
	
	private String heading() {
		StringBuffer sb = new StringBuffer("\n\n");
    	sb.append("RDF SCHEMA\n");
    	sb.append("Target namespace: ").append("\"").append(this.schemaNamespace).append("\"").append("\n");
		return sb.toString();
	}
	
	private void emitXML(OutputStream os) {
		PrintStream ps = new PrintStream(os);
		ps.println("<?xml version=\"1.0\"?>\n");
		ps.println("<!DOCTYPE schema SYSTEM \"http://schemas.example/dtd/schema.dtd\">");
        ps.print("<schema name=\"");
        ps.print(this.schemaNamespace);
        ps.print("\">\n");
		// Components are written in Hashtable enumeration order, which is unspecified.
		Enumeration e = this.classes.elements();
		while (e.hasMoreElements()) {
			RDFClass clazz = (RDFClass) e.nextElement();
			// The class named "Component" is never emitted as a component type.
			if (clazz.rdfID.equals("Component")) {
				continue;
			}
			ps.print("<component-type name=\"");
            ps.print(this.schemaNamespace);
			ps.print(clazz.rdfID);
			if (clazz.rdfsComment != null) {
				ps.print("\" description=\"");
				ps.print(RDFSchemaParser.escapeForXMLAttribute(clazz.rdfsComment));
			}
			ps.print("\">\n");
			Enumeration f = clazz.properties.elements();
			while (f.hasMoreElements()) {
				RDFProperty property = (RDFProperty) f.nextElement();
				// Properties named "defaults" (in any case) or "component" are never emitted.
				if (property.rdfID.equalsIgnoreCase("defaults") || property.rdfID.equals("component")) {
					continue;
				}
				ps.print("<property-type type=\"");
				// The type is matched by prefix. A type matching none of these leaves the
				// attribute empty.
				if (property.type.startsWith("Number")) {
					ps.print("number");
				} else if (property.type.startsWith("Literal")) {
					ps.print("literal");
				} else if (property.type.startsWith("Boolean")) {
					ps.print("boolean");
				} else if (property.type.startsWith("Dimension")) {
					ps.print("dimension");
				}
				ps.print("\" resolution-policy=\"");
				ps.print(property.resolution.toLowerCase());
				ps.print("\" cardinality=\"");
				// Bag is tested before Alt and Seq. A property with none of these RDF types is a
				// singleton.
				if (contains(property.rdfTypes, SYNTAX, "Bag")) {
					ps.print("bag");
				} else if (contains(property.rdfTypes, SYNTAX, "Alt")) {
					ps.print("alt");
				} else if (contains(property.rdfTypes, SYNTAX, "Seq")) {
					ps.print("sequence");
				} else {
					ps.print("singleton");
				}
				ps.print("\" name=\"");
				ps.print(property.rdfID);
				if (property.description != null) {
					ps.print("\" description=\"");
					ps.print(RDFSchemaParser.escapeForXMLAttribute(property.description));
				}
				ps.print("\"/>\n");
			}
			ps.print("</component-type>\n");
		}
		ps.print("</schema>\n");
	}

	private void emitSQL(OutputStream os) {
		PrintStream ps = new PrintStream(os);

		// COMPONENT TYPE META DATA
		ps.println("-- CPI_COMPONENT_TYPE is the table containing tuples <SCHEMA, COMP_TYPE, DESC>");
		ps.println("-- The create table command for this table looks as follows:");
		ps.println("-- create table CPI_COMPONENT_TYPE (");
		ps.println("--       SCHEMA varchar(255) not null,");
		ps.println("--       COMP_TYPE varchar(255) not null primary key,");
		ps.println("--       DESC CLOB(1024) default null);");
		ps.println("-- );");
		ps.println("insert into CPI_COMPONENT_TYPE (SCHEMA, COMP_TYPE, DESC) values");
		Enumeration e = this.classes.elements();
		String separator = "";
		while (e.hasMoreElements()) {
			RDFClass clazz = (RDFClass) e.nextElement();
			if (clazz.rdfID.equals("Component")) {
				continue;
			}
			ps.print(separator + "( '");
			ps.print(this.schemaNamespace);
			ps.print("', '");
			ps.print(this.schemaNamespace);
			ps.print(clazz.rdfID);
			ps.print("', '");
			if (clazz.rdfsComment != null) {
				ps.print(escapeForSQLString(clazz.rdfsComment));
			}
			// Rows are separated by commas, and the statement ends after the last row written.
			ps.print("')");
			separator = ",\n";
		}
		ps.print(";\n");
	
		// PROPERTY TYPE META DATA
		ps.println("-- CPI_PROPERTY is the table containing tuples");
		ps.println("-- <COMP_TYPE, PROP_NAME, PROP_TYPE, PROP_CARD, PROP_POLICY, DESC, PROP_READ_ONLY>");
		ps.println("-- where the following mappings apply:");
		ps.println("--   base type of property");
		ps.println("--   PROP_TYPE:      Number = 1, Boolean = 2, Literal = 3, URI = 4, Dimension = 5");
		ps.println("--   is property simple type or complex type");
		ps.println("--   PROP_CARD:      Singleton = 1, Bag = 2, Seq = 3, Alt = 4");
		ps.println("--   applying differences during profile merging");
		ps.println("--   PROP_POLICY:    Override = 1, Locked = 2, Append = 3");
		ps.println("--   is property read-only or can it be modified via API?");
		ps.println("--   PROP_READ_ONLY: Read/Write = 0, ReadOnly = 1");
		ps.println("-- The create table command for this table looks as follows:");
		ps.println("-- create table CPI_COMPONENT_TYPE (");
		ps.println("-- create table CPI_PROPERTY_TYPE (");
		ps.println("--        COMP_TYPE varchar(255) not null,");
		ps.println("--        PROP_NAME varchar(255) not null,");
		ps.println("--        PROP_TYPE smallint not null,");
		ps.println("--        PROP_CARD smallint not null,");
		ps.println("--        PROP_POLICY smallint not null,");
		ps.println("--        DESC CLOB( 1K) default null,");
		ps.println("--        PROP_READ_ONLY smallint default 0,");
		ps.println("--        primary key ( COMP_TYPE, PROP_NAME),");
		ps.println("--        foreign key ( COMP_TYPE)");
		ps.println("--        references CPI_COMPONENT_TYPE on delete cascade");
		ps.println("--  );");
		ps.println("insert into CPI_PROPERTY_TYPE (COMP_TYPE, PROP_TYPE, PROP_CARD, PROP_POLICY, DESC, PROP_NAME) values");
		e = this.classes.elements();
		separator = "";
		while (e.hasMoreElements()) {
			RDFClass clazz = (RDFClass) e.nextElement();
			if (clazz.rdfID.equals("Component")) {
				continue;
			}
			Enumeration f = clazz.properties.elements();
			while (f.hasMoreElements()) {
				RDFProperty property = (RDFProperty) f.nextElement();
				if (property.rdfID.equalsIgnoreCase("defaults") || property.rdfID.equals("component")) {
					continue;
				}
				ps.print(separator + "( '");
				ps.print(this.schemaNamespace);
				ps.print(clazz.rdfID);
				ps.print("', ");
				// The numeric codes follow the PROP_TYPE mapping printed in the header above.
				if (property.type.startsWith("Number")) {
					ps.print("1, ");
				} else if (property.type.startsWith("Boolean")) {
					ps.print("2, ");
				} else if (property.type.startsWith("Literal")) {
					ps.print("3, ");
				} else if (property.type.startsWith("URI")) {
					ps.print("4, ");
				} else if (property.type.startsWith("Dimension")) {
					ps.print("5, ");
				}
				// The numeric codes follow the PROP_CARD mapping. In this method Seq is tested
				// before Alt.
				if (contains(property.rdfTypes, SYNTAX, "Bag")) {
					ps.print("2, ");
				} else if (contains(property.rdfTypes, SYNTAX, "Seq")) {
					ps.print("3, ");
				} else if (contains(property.rdfTypes, SYNTAX, "Alt")) {
					ps.print("4, ");
				} else {
					ps.print("1, ");
				}
				// The numeric codes follow the PROP_POLICY mapping. Any other resolution prints no
				// value.
				if (property.resolution.startsWith("Override")) {
					ps.print("1, ");
				} else if (property.resolution.startsWith("Locked")) {
					ps.print("2, ");
				} else if (property.resolution.startsWith("Append")) { 
					ps.print("3, ");
				}
				if (property.description != null) {
					ps.print("'");
					String s = escapeForSQLString(property.description); 
					ps.print(s);
					ps.print("', ");
				} else {
					ps.print("null, ");
				}
				ps.print("'");
				ps.print(property.rdfID);
				// Rows are separated by commas, and the statement ends after the last row written.
				ps.print("')");
				separator = ",\n";
			}
		}
		ps.print(";\n");
	}

	/**
	 * Search for an entry in the RDF types vector.
	 * @param v A vector of types
	 * @param typeOfRDFTag refers to the RDF vocabulary
	 * @param tag the name of the type defined within the RDF vocab.
	 * @return whether the type definition is contained in the vector,
	 * either with the document's RDF namespace or one of its aliases
	 */
	private boolean contains(Vector v, int typeOfRDFTag, String tag) {
		boolean contains = false;
		Enumeration e = v.elements();
		while (e.hasMoreElements()) {
			String type = (String) e.nextElement();
			if (type.equals(RDF_NS_URI[typeOfRDFTag] + tag)) {
				contains = true;
				break;
			}

			// ELSE TRY THE ALIASES
			Hashtable aliasTable = null;
			if ((aliasTable = RDF_NS_ALIASES[typeOfRDFTag]) != null) {
				String[] aliases = (String[]) null;
				if ((aliases = (String[]) aliasTable.get(RDF_NS_URI[typeOfRDFTag])) != null) {
					for (int i = 0; i < aliases.length; i++) {
						if (type.equals(aliases[i] + tag)) {
							contains = true;
							// This break leaves only the alias loop. The outer loop keeps
							// scanning, but the result stays true.
							break;			
						}
					}
				}
			} 
		}
		return(contains);
	}



	// ----------------------------------------------------------------------
    //               M A I N   M E T H O D
    // ----------------------------------------------------------------------
	public static void main(String[] args) {
		// usage() ends the process through System.exit, so args[0] is never read when no arguments
		// are given.
		if (args.length == 0) {
			usage();
		}
		if (args[0].equals("-p")) {
			print(args);
		} else if (args[0].equals("-c")) {
			compile(args);
		} else {
			usage();
		}
	}

	
	// ----------------------------------------------------------------------
    //               P R I V A T E   S T A T I C   M E T H O D S
    // ----------------------------------------------------------------------
	private static void print(String[] args) {
		if (args.length < 3) {
			usage();
		}
		boolean verbose = false;
		String url = null;
		// The layout is "-p <-c|-p> [-v] <uri>": args[1] picks the hierarchy, and an optional "-v"
		// shifts the URL to args[3].
		if (args[2].equals("-v")) {
			verbose = true;
			if (args.length < 4) {
				usage();
			} else {
				url = args[3];
			}
		} else {
			url = args[2];
		}
		RDFSchemaParser rdfSchema = null;
		
		try {
			// The ExtensibleURLStreamHandler is passed explicitly so that the "classpath" scheme
			// can be opened. Without a handler, java.net.URL rejects an unknown protocol.
			rdfSchema = new RDFSchemaParser(
				new Workspace(
					new URL(null, "classpath:///ucp-config.xml", new ExtensibleURLStreamHandler())
				), 
				url
			);
			if (args[1].equals("-c")) {
				rdfSchema.printClassHierarchy(System.out, verbose);
			} else if (args[1].equals("-p")) {
				rdfSchema.printPropertyHierarchy(System.out, verbose);
			} else {
				usage();
			}
		} catch (Exception e) {
			System.err.println(e);
			System.err.println(e.getMessage());
			e.printStackTrace();
			System.exit(1);
		}
	}


	private static void compile(String[] args) {
		if (args.length < 3) {
			usage();
		}
		String url = args[2];
		RDFSchemaParser rdfSchema = null;
		
		try {
			rdfSchema = new RDFSchemaParser(
				new Workspace(
					new URL(null, "classpath:///ucp-config.xml", new ExtensibleURLStreamHandler())
				),
				url
			);
			// Any option other than "-x", including "-s", produces the SQL script.
			if (args[1].equals("-x")) {
				rdfSchema.emitXML(System.out);
			} else {
				rdfSchema.emitSQL(System.out);
			}
		} catch (Exception e) {
			System.err.println(e);
			System.err.println(e.getMessage());
			e.printStackTrace();
			System.exit(1);
		}
	}


	private static void usage() {
		System.out.println("java com.ibm.pvctools.ucp.schema.RDFSchemaParser -p <print-options> <uri>");
		System.out.println("java com.ibm.pvctools.ucp.schema.RDFSchemaParser -c <compile-options> <uri>");
		System.out.println("     -p  pretty prints the schema definition");
		System.out.println("         print-options:    -c | -p [-v]");
		System.out.println("         -c   prints the class hierarchy");
		System.out.println("         -p   prints the property hierarchy");
		System.out.println("         -v   verbose printing");
		System.out.println("     -c  compiles the schema definition");
		System.out.println("         compile-options:  -x | -s");
		System.out.println("         -x   prints the XML schema representation");
		System.out.println("         -s   prints the SQL load table script");
		System.out.println("     uri the RDF schema resource");
		System.exit(0);
	}

	/**
	 * The input is trimmed, then "<" and "&" are escaped. A double quote becomes an apostrophe
	 * because the value is written inside double-quoted attributes, e.g. `a "b" & c` gives `a 'b'
	 * &amp; c`.
	 */
	private static String escapeForXMLAttribute(String str) {
		char[] ca = str.trim().toCharArray();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < ca.length; i++) {
			if (ca[i] == '<') {
				sb.append("&lt;");
				continue;
			}
			if (ca[i] == '&') {
				sb.append("&amp;");
				continue;
			}
			if (ca[i] == '\"') {
				sb.append("'");
				continue;
			}
			sb.append(ca[i]);
		}
		return sb.toString();
	}

	/**
	 * The input is trimmed, and each single quote becomes a double quote because values are
	 * written inside single-quoted SQL literals, e.g. "it's" gives `it"s`.
	 */
	private static String escapeForSQLString(String str) {
		char[] ca = str.trim().toCharArray();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < ca.length; i++) {
			if (ca[i] == '\'') {
				sb.append("\"");
				continue;
			}
			sb.append(ca[i]);
		}
		return sb.toString();
	}

	/**
	 * A new LCDOMParser is created per call, and the result is returned without further checks.
	 */
	static Document parse(ILogger logger, String url) throws SAXException, IOException {
		Document document = null;
		LCDOMParser parser = new LCDOMParser(logger, false);
		((DOMParser)parser).parse(url);
		document = ((AbstractDOMParser) parser).getDocument();
		return(document);
	}
}
