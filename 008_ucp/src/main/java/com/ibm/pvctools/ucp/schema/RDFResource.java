package com.ibm.pvctools.ucp.schema;

import com.ibm.pvctools.ucp.Workspace;
import com.ibm.pvctools.ucp.util.ILogger;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Base for parsed schema resources, holding the attributes common to classes and properties.
 * Instances come from create, which picks the subclass from the rdf:type nodes.
 */
class RDFResource {

    private final static String copyright =
        "/***********************************************************************\n" +
        " * Example Vendor Confidential OCO Source Material\n" +
        " * Product #5724-C94, #5724-B88,\n" +
        " * (C) COPYRIGHT Example Vendor, 2002.\n" +
        " *\n" +
        " * The source code for this program is not published or otherwise divested\n" +
        " * of its trade secrets, irrespective of what has been deposited with the\n" +
        " * U. S. Copyright Office.\n" +
        " ***********************************************************************/\n";

    // Types of RDF resources
    static final int VOID = -1, CLASS = 0, PROPERTY = 1;

    // Alias types for the container RDF resources
    static final int BAG = 0, SEQUENCE = 1, ALTERNATIVE = 2;

    // Workspace logger
    protected ILogger logger = null;

    // RDF resource types
    Vector rdfTypes = null;

    // rdf:ID for the resource
    String rdfID = null;

    // Optional rdfs:label for the resource
    String rdfsLabel = null;

    // Optional rdfs:comment for the resource
    String rdfsComment = null;

    // Optional rdfs:seeAlso for the resource
    String rdfsSeeAlso = null;

    // Optional rdfs:isDefinedBy for the resource
    String rdfsIsDefinedBy = null;

    // Optional rdf:value for the resource
    String rdfValue = null;

    // Increment for indentation of output classes
    String incr = null;
    
    /**
     * Creates an RDFResource and returns the instance.
     * @param ws reference to workspace instance
     * @param schema reference to RDF schema parser instance
     * @param description DOM model of the RDF component
     * @return RDFResource
     * @throws RDFException if the resource type cannot be identified
     */
    static RDFResource create(Workspace ws, RDFSchemaParser schema, Element description) throws RDFException {

		ILogger logger = ws.getLogger();
		logger.debug(RDFResource.class.getName(),"create", "entry: "+description.getAttribute("ID"));
        String parseLocation = RDFSchema.getParseLocation(description);
        RDFResource resource = null;
        int resourceType = -1, containerType = -1;

        // Parse RDF type specifier [1,*]
        NodeList children = getElementsByTagNameNS(description, schema.RDF_NS_URI[0], "type", 0, 2);
        String msg = "Invalid RDF schema document " + RDFSchema.getParseLocation(description);
        if (children == null || children.getLength() == 0) {
            // Fall back to a type node in the RDFS namespace
            children = getElementsByTagNameNS(description, schema.RDF_NS_URI[1], "type", 0, 2);
            if (children != null && children.getLength() > 0) {
                logger.warn(RDFResource.class.getName(), "create", "WARNING: 'rdf:type' node uses wrong namespace '" + schema.RDF_NS_URI[1] + "'." );
            }
        }
        if (children == null || children.getLength() == 0) throw new RDFException(msg + "; wrong syntax for 'rdf:type' node." );
        Vector types = new Vector();
        String type = null;
        for (int i=0; i<children.getLength(); i++) {
            Element element = (Element)children.item(i);
            String typeLocation = RDFSchema.getParseLocation(element);
            msg = "Invalid RDF schema document " + typeLocation;
            // Every type must resolve to a known symbol, otherwise the whole resource is rejected.
            // A later Class or Property overrides an earlier one.
            if ((type = getRDFType(logger, schema, element)) == null) {
                throw new RDFException(msg + "; wrong syntax for 'rdf:type' node." );
            }
            types.addElement(type);
            // Class is looked up in namespace index 1. The other symbols use index 0.
            if (match(logger,type,1,schema,"Class",typeLocation)) {
                resourceType = CLASS;
            }
            else
            if (match(logger,type,0,schema,"Property",typeLocation)) {
                resourceType = PROPERTY;
            }
            else
            if (match(logger,type,0,schema,"Bag",typeLocation)) {
                containerType = BAG;
            }
            else
            if (match(logger,type,0,schema,"Seq",typeLocation)) {
                containerType = SEQUENCE;
            }
            else
            if (match(logger,type,0,schema,"Alt",typeLocation)) {
                containerType = ALTERNATIVE;
            }
            else
                throw new RDFException("Invalid RDF schema document " + typeLocation
                + "; type '" + type + "' does not match any known type.");
			logger.debug(RDFResource.class.getName(), "create", "type '" + type + "'");
        }
        // A property may also carry a container type. A class may not.
        if (resourceType == CLASS && containerType != -1) {
            throw new RDFException("Invalid RDF schema document " + parseLocation
            + "; incompatible types 'rdf:Class' and 'rdf:Bag' or 'rdf:Seq' or 'rdf:Alt'.");
        }

        // We may want to construct a specific instance of the RDF resource
        // (as opposed to a mere container) depending on its type
        if (resourceType == CLASS) {
            resource = new RDFClass(ws, schema, description);
        }
        else
        if (resourceType == PROPERTY) {
            resource = new RDFProperty(ws, schema, description);
        }
        else {
            // Reached when only container types were given. The caller receives null rather than
            // an exception.
            logger.error(RDFResource.class.getName(), "create", "Unknown resource type '" + resourceType + "'.");
            return null;
        }
        // Must be set before toString runs, since toString reads rdfTypes and fails if it is null.
        resource.rdfTypes = types;
		logger.debug(RDFResource.class.getName(),"create", "exit: "+resource.toString());
		return resource;
    }

    /**
     * Creates an instance of this class.
     * This constructor MUST be called by constructors of subclasses of this class and
     * MUST be the FIRST statement to execute in any such constructors.
     * @param ws reference to workspace instance
     * @param schema reference to instance of associated RDFSchemaParser
     * @param description DOM element that describes the resource
     * @throws RDFException in case of unrecoverable schema error(s) during parsing
     */
    RDFResource(Workspace ws, RDFSchemaParser schema, Element description) throws RDFException {

        logger = ws.getLogger();
		logger.debug(RDFResource.class.getName(), "RDFResource", "entry");
        String parseLocation = RDFSchema.getParseLocation(description);
        // Create an instance of rdf:ID
        rdfID = description.getAttributeNS(schema.RDF_NS_URI[0], "ID");
        // The prefixed ID wins. The unprefixed one is only a fallback, and rdfID can end up empty
        // when neither is present.
        if (rdfID == null || rdfID.equals("")) {
            rdfID = description.getAttribute("ID");
            if (rdfID != null && !rdfID.equals("")) {
                logger.warn(RDFResource.class.getName(), "RDFResource", "WARNING: RDF schema document " + parseLocation + "; 'ID' attribute not prefixed; processing continues.");
            }
        }
        // Parse rdfs:label [0,1]
        NodeList children = getElementsByTagNameNS(description, schema.RDF_NS_URI[1], "label", 0, 1);
        rdfsLabel = getElementNodeValue(children.item(0));
        // Parse rdfs:comment [0,1]
        children = getElementsByTagNameNS(description, schema.RDF_NS_URI[1], "comment", 0, 1);
        // Null when the comment element is absent or does not hold exactly one child node.
        rdfsComment = getElementNodeValue(children.item(0));
        // Replace multiple contiguous whitespace(s) with a single whitespace
        rdfsComment = (rdfsComment != null) ? normalizeWS(rdfsComment) : null;
        // Parse rdfs:seeAlso [0,1]
        children = getElementsByTagNameNS(description, schema.RDF_NS_URI[1], "seeAlso", 0, 1);
        Element element = (Element)children.item(0);
        rdfsSeeAlso = (element != null) ? element.getAttributeNS(schema.RDF_NS_URI[0], "resource") : null;
        // Parse rdfs:isDefinedBy [0,1]
        children = getElementsByTagNameNS(description, schema.RDF_NS_URI[1], "isDefinedBy", 0, 1);
        element = (Element)children.item(0);
        rdfsIsDefinedBy = (element != null) ? element.getAttributeNS(schema.RDF_NS_URI[0], "resource") : null;
        // Initialize optional rdf:value
        rdfValue = null;
        // Initialize increment for indentation of output for derived classes
        incr = new String("  "); // Two spaces
		logger.debug(RDFResource.class.getName(), "RDFResource", "exit");
    }

    // Format the attributes of the resource as 'key: "value"' lines
    protected String toString(String indent) {

        // Types are joined with "|", for example "t1"|"t2". The loop leaves i at the last index,
        // so rdfTypes must be non-empty. create always supplies at least one type.
        StringBuffer sb = new StringBuffer();
        sb.append(indent).append("ID: ").append("\"").append(rdfID).append("\"").append("\n");
        sb.append(indent).append("Types: ");
        int i = -1;
        for (i=0; i<rdfTypes.size()-1; i++) {
            sb.append("\"").append((String)rdfTypes.elementAt(i)).append("\"").append("|");
        }
        sb.append("\"").append((String)rdfTypes.elementAt(i)).append("\"").append("\n");
        sb.append(indent).append("Label: ").append("\"").append(rdfsLabel).append("\"").append("\n");
        sb.append(indent).append("Comment: ").append("\"").append(rdfsComment).append("\"").append("\n");
        sb.append(indent).append("See also: ").append("\"").append(rdfsSeeAlso).append("\"").append("\n");
        sb.append(indent).append("Is defined by: ").append("\"").append(rdfsIsDefinedBy).append("\"").append("\n");
        return sb.toString();
    }

    /**
     * Returns an RDF type.
     * @param logger Workspace logger
     * @param schema reference to RDF schema parser instance
     * @param rdfTypeNode element node
     * @return type
     */
    static String getRDFType(ILogger logger, RDFSchemaParser schema, Element rdfTypeNode) {

        String parseLocation = RDFSchema.getParseLocation(rdfTypeNode);
        String type = rdfTypeNode.getAttributeNS(schema.RDF_NS_URI[0], "resource");
        if (type != null && !type.equals("")) {
            // if the statement has children (instances of rdf:Description)
            if (rdfTypeNode.hasChildNodes()) {
                NodeList children = rdfTypeNode.getChildNodes();
                for (int i=0; i<children.getLength(); i++) {
                    Node child = children.item(i);
                    if (child != null && child.getNodeType() == Node.ELEMENT_NODE
                    && schema.RDF_NS_URI[0].equals(child.getNamespaceURI())
                    && child.getLocalName().equals("Description")) {
                        Element element = (Element)child;
                        type = element.getAttributeNS(schema.RDF_NS_URI[0], "about");
                        if (type == null || type.equals("")) {
                            type = element.getAttribute("about");
                            if (type != null && !type.equals("")) {
                                logger.warn(RDFResource.class.getName(), "getRDFType","WARNING: RDF schema document " + parseLocation + "; 'about' attribute not prefixed; processing continues.");
                            }
                        }
                    }
                }
            }
        }
        else {
            type = rdfTypeNode.getAttribute("resource");
            if (type != null && !type.equals("")) {
                logger.warn(RDFResource.class.getName(), "getRDFType","WARNING: RDF schema document "+parseLocation+"; 'resource' attribute not prefixed; processing continues.");
            }
        }
        if (type == null) {
            logger.error(RDFResource.class.getName(), "getRDFType","Invalid profile document " + parseLocation + "; cannot parse RDF type definition in component.");
        }
        return type.trim();
    }

    /**
     * Splits on space, tab, newline, carriage return and form feed. Each token is followed by one
     * space, so non-empty results end in a space and blank input gives "".
     */
    private static String normalizeWS(String str) {
        StringTokenizer st = new StringTokenizer(str);
        StringBuffer sb = new StringBuffer();
        while (st.hasMoreTokens()) {
            sb.append(st.nextToken()).append(" ");
        }
        return sb.toString();
    }

    /**
     * Compares a name with one of the feature names supported by this parser.
     * @param logger Workspace logger
     * @param type type to match
     * @param ns index in namespaces array
     * @param schema reference to RDF schema parser instance
     * @param symbol feature to be matched
     * @param parseLocation identification string of "file name/URI/line#" for location of 'symbol' in a schema document
     * @return 'true' if a match is found; 'false' otherwise
     */
    private static boolean match(ILogger logger, String type, int ns, RDFSchemaParser schema, String symbol, String parseLocation) {

        // A type matches when it equals the declared namespace URI plus the symbol. Otherwise it
        // is tried against the aliases registered for that URI, and an alias match is accepted
        // with a warning.
        boolean match = false;

        if (type.equals(schema.RDF_NS_URI[ns] + symbol)) {
            match = true;
        }
        else {
            // Check if the type matches any of the namespace aliases
            Hashtable aliasTable = null;
            if ((aliasTable = RDFSchemaParser.RDF_NS_ALIASES[ns]) != null) {
                String[] aliases = (String[])null;
                if ((aliases = (String[])aliasTable.get(schema.RDF_NS_URI[ns])) != null) {
                    for (int i=0; i<aliases.length; i++) {
                        if (type.equals(aliases[i] + symbol)) {
                            logger.warn(RDFResource.class.getName(), "match","WARNING: RDF schema document " + parseLocation
                            + "; value of 'resource' attribute of 'rdf:type'"
                            + " element node refers to undeclared namespace '" + aliases[i] + "'"
                            + " instead of declared namespace '" + schema.RDF_NS_URI[ns] + "'"
                            );
                            match = true;
                            break;
                        }
                    }
                }
            }
        }

        return match;
    }

    // Get the text value of a node
    private String getElementNodeValue(Node node) {

        // An absent node is not an error and yields null silently.
        if (node == null) return null;

        String parseLocation = RDFSchema.getParseLocation(node);
        String value = null;
        NodeList list = node.getChildNodes();
        // Exactly one child node is required, since text split by a comment or CDATA section also
        // gives several children. Otherwise an error is logged and null is returned without
        // stopping parsing.
        if (list.getLength() == 0 || list.getLength() > 1) {
            logger.error(RDFResource.class.getName(), "getElementNodeValue","Invalid RDF schema document "+ parseLocation
            + "; contains empty element node '"+ node.getNodeName() +"'; processing continues.");
        }
        else {
            value = list.item(0).getNodeValue();
        }
        return value;
    }

    /**
     * Returns a list of element nodes matching a schema feature.
     * If the number of node instances doesn't fall in the range bounded
     * by minOccurs and maxOccurs an RDF exception is raised.
     * If either parameter is -1 it is ignored.
     * @param element reference to DOM document element
     * @param namespaceURI symbol namespace URI; e.g., http://www.w3.org/1999/02/22-rdf-syntax-ns#, http://www.w3.org/2000/01/rdf-schema#
     * @param localName symbol name; e.g. 'label'
     * @param minOccurs minimum number of occurrences
     * @param maxOccurs maximum number of occurrences (-1 implies 'unbounded')
     * @return NodeList
     * @throws RDFException if the number of occurrences falls outside the range
     * [minOccurs,maxOccurs]
     */
    static NodeList getElementsByTagNameNS(Element element, String namespaceURI, String localName, int minOccurs, int maxOccurs) throws RDFException {

        String parseLocation = RDFSchema.getParseLocation(element);
        // Counts all descendants with this name, including those inside nested elements, not just
        // direct children.
        NodeList children = element.getElementsByTagNameNS(namespaceURI, localName);
        int nc = children.getLength();
        String msg1 = "Invalid RDF schema document "+ parseLocation + "; ";

        // The minimum is checked before the maximum, and a bound below zero disables that check.
        // With bounds 0 and 1, two matches throw "more than 1".
        if (minOccurs >= 0 && nc < minOccurs) {
            throw new RDFException(msg1 + "less than " + minOccurs + " element nodes '" + namespaceURI + localName + "' found.");
        }
        else
        if (maxOccurs >= 0 && nc > maxOccurs) {
            throw new RDFException(msg1 + "more than " + maxOccurs + " element nodes '" + namespaceURI + localName + "' found.");
        }

        return children;
    }
}
