/*
 * Loads a namespace registry and the RDF schemas it names, then answers lookups of components and
 * their properties from those schemas. init must run first: it takes the logger and schema from
 * the workspace, reads the namespace list passed under the "namespaces" parameter into three
 * namespace sets and a map, and then parses every schema namespace's location into an
 * RDFSchemaParser stored in that same map. The query methods then split a component type at '#',
 * find the parser registered under the namespace part, and turn its RDFClass and RDFProperty
 * entries into ComponentDescription and PropertyDescription objects, mapping type, cardinality and
 * resolution text to numeric codes.
 */
package com.ibm.pvctools.ucp.schema;

import com.ibm.pvctools.ucp.ICardinality;
import com.ibm.pvctools.ucp.IResolutionPolicy;
import com.ibm.pvctools.ucp.IType;
import com.ibm.pvctools.ucp.Workspace;
import com.ibm.pvctools.ucp.util.ILogger;
import com.ibm.pvctools.ucp.util.LCDOMParser;

import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RDFSchema implements ISchema {

    private static final String copyright = "/***********************************************************************\n"
                                          + " * Example Confidential OCO Source Material\n"
                                          + " * Product #5724-C94, #5724-B88,\n"
                                          + " * (C) COPYRIGHT Example Software Ltd., 2002.\n"
                                          + " *\n"
                                          + " * The source code for this program is not published or otherwise divested\n"
                                          + " * of its trade secrets, irrespective of what has been deposited with the\n"
                                          + " * U. S. Copyright Office.\n"
                                          + " ***********************************************************************/\n";

    ISchema  schema = null;
    ILogger  logger = null;

    /**
     * Maps the property's type text to an IType code, ignoring case and surrounding blanks; any
     * text starting with "literal" counts, so "Literal-string" gives LITERAL. Unrecognised text is
     * logged as an error and yields -1, which is passed on unchanged into the PropertyDescription.
     */
    private int getType(RDFProperty property)
    {
        String type = property.type;
        if (type.trim().equalsIgnoreCase("number")) {
            return IType.NUMBER;
        }
        else if (type.trim().equalsIgnoreCase("boolean")) {
            return IType.BOOLEAN;
        }
        else if (type.trim().toLowerCase().startsWith("literal")) {
            return IType.LITERAL;
        }
        else if (type.trim().equalsIgnoreCase("uri")) {
            return IType.URI;
        }
        else if (type.trim().equalsIgnoreCase("dimension")) {
            return IType.DIMENSION;
        }
        else if (type.trim().equalsIgnoreCase("rational")) {
            return 5;
        }
        else {
            logger.error(RDFSchema.class.getName(), "getType", "Invalid type '" + type + "' for property '" + property.rdfID + "'");
            return -1;
        }
    }

    /**
     * Checks the property's rdf:type URIs in the order Bag, Seq, Alt, so a property carrying more
     * than one of them gets the first match; a property with none is a singleton.
     */
    private int getCardinality(RDFProperty property)
    {
		if (property.rdfTypes.contains("http://www.w3.org/1999/02/22-rdf-syntax-ns#Bag"))
		{
			return ICardinality.BAG;
		}
		else if (property.rdfTypes.contains("http://www.w3.org/1999/02/22-rdf-syntax-ns#Seq"))
		{
			return ICardinality.SEQUENCE;
		}
		else if (property.rdfTypes.contains("http://www.w3.org/1999/02/22-rdf-syntax-ns#Alt"))
		{
			return ICardinality.ALTERNATIVE;
		}
        // single is default
        return ICardinality.SINGLETON;
    }

    /**
     * A missing resolution is logged and gives -1 rather than a default policy; otherwise the text
     * is matched case-insensitively after trimming, and unknown text also gives -1.
     */
    private int getResolutionPolicy(RDFProperty property)
    {
        String resolution = property.resolution;
        if (resolution == null) {
            logger.error(RDFSchema.class.getName(), "getResolutionPolicy", "Invalid resolution '" + resolution + "' for property '" + property.rdfID + "'");
            return -1;
        }
        if (resolution.trim().equalsIgnoreCase("override")) {
            return IResolutionPolicy.OVERRIDE;
        }
        else if (resolution.trim().equalsIgnoreCase("locked")) {
            return IResolutionPolicy.LOCKED;
        }
        else if (resolution.trim().equalsIgnoreCase("append")) {
            return IResolutionPolicy.APPEND;
        }
        else {
           logger.error(RDFSchema.class.getName(), "getResolutionPolicy", "Invalid resolution '" + resolution + "' for property '" + property.rdfID + "'");
            return -1;
        }
    }

    private LCDOMParser           parser            = null;
    private Document              document          = null;
    private String                profileURI        = null;
    private String                name              = null;
    private HashSet               rdfNamespaces     = null;
    private HashSet               ccppNamespaces    = null;
    private HashSet               schemaNamespaces  = null;
    private Hashtable             schemaNamespaceMap = null;
    /**
     * Guards init and exit; exit only clears it, so a later init reparses the namespace list and
     * every schema into the existing sets and map.
     */
    private boolean               initialized       = false;

    /**
    *Construct this Schema class
    */
    public RDFSchema() throws Exception {
        rdfNamespaces      = new HashSet();
        ccppNamespaces     = new HashSet();
        schemaNamespaces   = new HashSet();
        schemaNamespaceMap = new Hashtable();
    }

    /*
    * initialize this Schema
    */
    public void init(Workspace ws, HashMap parameter) throws Exception
    {
        // Repeated init calls are ignored until exit has run.
        if (initialized) {
            return;
        }
        schema = ws.getSchema();
        logger = ws.getLogger();
        // The parser must exist before initNamespaces, which parses the namespace list with it.
        parser = new LCDOMParser(logger, true);
        initNamespaces((String) parameter.get("namespaces"));
        // Must follow initNamespaces, because it replaces the schema locations that initNamespaces
        // put into the map.
        initSchemata(ws);
        initialized = true;
    }

    public void exit() throws Exception {
        if (!initialized) {
            return;
        }
        initialized = false;
    }

    /**
    * determine whether the namespace is an RDF, component or schema namespace
    * return a short which represents one of 3 kinds of namespace or -1 if
    * the namespace is unknown:
    * 1. RDF namespace
    * 2. component namespace
    * 3. schema namespace
    */
    public short queryNameSpace(String ns) {
        short nsType = -1;
        // Sets are checked in the order rdf, ccpp, schema, so a URI listed under several types
        // reports the first of these; an unknown URI is only warned about and gives -1.
        if (rdfNamespaces.contains(ns)) {
            nsType = NS_RDF;
        } else if (ccppNamespaces.contains(ns)) {
            nsType = NS_CCPP;
        } else if (schemaNamespaces.contains(ns)) {
            nsType = NS_SCHEMA;
        } else {
            logger.warn(this, "queryNamespace", "Unknown namespace '" + ns
                    + "'");
        }
        return nsType;
    }


    /**
    * return the namespaces of the type provided. null is returned if the
    * namespace type is invalid.
    */
    public Set queryNameSpaces(short nsType) throws Exception
    {
        // The internal sets themselves are returned, so a caller that changes the result changes
        // this schema's registry; an unknown type gives null.
        Set namespaces = null;
        switch (nsType) {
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
                logger.warn(this, "queryNamespaces",
                    "Invalid namespace type '" + nsType + "'");
        }
        return namespaces;
    }


    /**
    * The following 4 methods are used to query the schema
    */
    public ComponentDescription queryComponent(String uri, String compType) throws Exception {
        logger.debug(this, "queryComponent", "schema: '" + uri + "' type: '" + compType + "'");
        // get the schema parser registered for the namespace uri
        RDFSchemaParser schema = (RDFSchemaParser) schemaNamespaceMap.get(uri);
        if (schema == null) {
            logger.warn(this, "queryComponent", "Unknown schema namespace '" + uri + "'");
            return null;
        }
        // Takes the text after the first '#' as the class name; with no '#', indexOf gives -1 and
        // the whole string is used.
        String comp = compType.substring(compType.indexOf("#") + 1).trim();
        RDFClass clazz = (RDFClass) schema.classes.get(comp);
        if (clazz == null) {
            return null;
        }
        return new ComponentDescription(compType, clazz.rdfsComment);
    }

    public PropertyDescription queryProperty(String compType, String propName) throws Exception
    {
        // compType must contain '#': the namespace is the text before the first '#', and the '#'
        // is appended again for the map lookup, so "ns#Hardware" looks up "ns#".
        String uri = compType.substring(0, compType.indexOf("#"));
        RDFSchemaParser schema = (RDFSchemaParser) schemaNamespaceMap.get(uri + "#");
        if (schema == null) {
            logger.warn(this, "queryProperty", "Unknown schema namespace '" + uri + "#'");
            return null;
        }
        // The property is found by name across the whole schema, not only among the properties of
        // the named component's class.
        RDFProperty property = (RDFProperty) schema.properties.get(propName);
        if (property == null) {
            return null;
        }

        PropertyDescription pi = new PropertyDescription(
                                                                                    compType,
                                                                                    property.rdfID,
                                                                                    getType(property),
                                                                                    getCardinality(property),
                                                                                    getResolutionPolicy(property),
                                                                                    false,
                                                                                    property.description);
        return pi;
    }

    public Map queryComponents(String uri) throws Exception
    {
        RDFSchemaParser schema = (RDFSchemaParser) schemaNamespaceMap.get(uri);
        if (schema == null) {
            logger.warn(this, "queryComponents", "Unknown schema namespace '" + uri + "'");
            return null;
        }
        HashMap components = new HashMap();
        // Only classes whose rdfsSubClassOf is exactly "#Component" are reported, each keyed by
        // the uri followed by the class's rdfID, so uri "ns#" and rdfID "Hardware" give
        // "ns#Hardware".
        Enumeration e = schema.classes.elements();
        while (e.hasMoreElements()) {
            RDFClass clazz = (RDFClass) e.nextElement();
            if ("#Component".equals(clazz.rdfsSubClassOf)) {
                String compType = uri + clazz.rdfID;
                components.put(compType, new ComponentDescription(compType, clazz.rdfsComment));
            }
        }
        return components;
    }

    public Map queryProperties(String compType) throws Exception
    {
		// Splits at the first '#' and trims both halves, so "ns# Hardware" gives namespace "ns"
		// and class "Hardware"; compType without '#' makes substring throw.
		int index = compType.indexOf("#");
        String uri = compType.substring(0, index).trim();
        String comp = compType.substring(index + 1).trim();
        RDFSchemaParser schema = (RDFSchemaParser) schemaNamespaceMap.get(uri + "#");
        if (schema == null) {
            logger.warn(this, "queryProperty", "Unknown schema namespace '" + uri + "'");
            return null;
        }
        HashMap properties = new HashMap();
        RDFClass clazz = (RDFClass) schema.classes.get(comp);
        // An unknown class gives null, not an empty map, while a known class with no properties
        // gives an empty map.
        if (clazz == null) {
            return null;
        }
        Enumeration e = clazz.properties.elements();
        while (e.hasMoreElements()) {
            RDFProperty property = (RDFProperty) e.nextElement();
            // Null entries are skipped; each remaining property is keyed by its rdfID, so a later
            // entry with the same rdfID replaces an earlier one.
            if (property != null) {
                PropertyDescription pi =
                        new PropertyDescription(
                                    compType,
                                    property.rdfID,
                                    getType(property),
                                    getCardinality(property),
                                    getResolutionPolicy(property),
                                    false,
                                    property.description);
                properties.put(property.rdfID, pi);
            }
        }
        return properties;
    }

    private void initNamespaces(String namespaceList) throws Exception, IOException
	{
        Document document = null;
        // The parser keeps the last parsed document, so parsing and reading it back happen under
        // one lock on the parser.
        synchronized (parser) {
            parser.parse(namespaceList);
			document = parser.getDocument();
        }
        // Each "namespace" element gives a uri and a type of "schema", "rdf" or "ccpp"; other
        // types are logged and skipped.
        NodeList namespaces = document.getElementsByTagName("namespace");
        for (int i=0;i < namespaces.getLength();i++)
        {
            Element namespace = (Element) namespaces.item(i);
            String uri        = namespace.getAttribute("uri");
            String type       = namespace.getAttribute("type");
            String schema     = null;
            if (type.equals("schema")) {
                schema        = namespace.getAttribute("schema");
                // getAttribute yields an empty string for a missing attribute
                if (schema == null || schema.length() == 0) {
                    logger.error(this, "initNamespaces", "Schema namespace '" + uri + "' does not contain 'schema' attribute; ignoring");
                } else {
                    // The map holds the schema location text until initSchemata replaces it with
                    // the parsed schema; a second entry with the same uri replaces the first
                    // location.
                    schemaNamespaceMap.put(uri, schema);
                    schemaNamespaces.add(uri);
                }
            } else if (type.equals("rdf")) {
                rdfNamespaces.add(uri);
            } else if (type.equals("ccpp")) {
                ccppNamespaces.add(uri);
            } else {
                logger.error(this, "initNamespaces", "Unknown namespace type '" + type + "'");
            }
        }
    }

    // replace each schema location in the map by its parsed schema
    private void initSchemata(Workspace ws) throws Exception
	{
        Enumeration e = schemaNamespaceMap.keys();
        while (e.hasMoreElements()) {
            String uri    = (String) e.nextElement();
            String schema = (String) schemaNamespaceMap.get(uri);
            // Putting to a key already in the Hashtable only replaces its value, so the key
            // enumeration still visits each schema namespace once; a failing parse propagates out
            // of init before initialized is set.
            schemaNamespaceMap.put(uri, new RDFSchemaParser(ws, schema));
        }
    }

    /**
     * Builds a suffix for parse messages, such as " near line/column: 12/5", from the position the
     * parser recorded for the node.
     */
    static String getParseLocation(Node node) {
        StringBuffer sb = new StringBuffer();
        sb.append(" near line/column: ");
        Node n = null;
        // an attribute is located through its owning element
        if (node instanceof Attr) {
            n = ((org.w3c.dom.Attr) node).getOwnerElement();
        } else
        {
        	n = node;
        }
        sb.append(LCDOMParser.getLine(n));
        sb.append("/");
        sb.append(LCDOMParser.getColumn(n));
        return sb.toString();
    }
}
