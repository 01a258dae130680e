package com.ibm.pvctools.ucp.util;

import com.ibm.pvctools.ucp.Component;
import com.ibm.pvctools.ucp.ICardinality;
import com.ibm.pvctools.ucp.IType;
import com.ibm.pvctools.ucp.Profile;
import com.ibm.pvctools.ucp.Property;
import com.ibm.pvctools.ucp.UCPException;
import com.ibm.pvctools.ucp.Workspace;
import com.ibm.pvctools.ucp.schema.ComponentDescription;
import com.ibm.pvctools.ucp.schema.ISchema;
import com.ibm.pvctools.ucp.schema.PropertyDescription;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * ProfileParser is responsible for parsing a profile of
 * componentized device capabilities and preferences. This process
 * involves a validation against an RDF schema to a degree that is
 * specified at class construction time. The validation behavior
 * is controlled by the <code>validationMode</code> attribute, whose
 * values are interpreted as follows:
 *
 * <UL>
 * <LI><code>NO_VALIDATION</code>
 * <p>
 * unknown components and properties are accepted; namespace
 * declarations that are neither RDF nor CCPP namespaces are
 * treated as SCHEMA namespaces.
 *
 * <LI><code>WEAK_VALIDATION</code>
 * <p>
 * unknown components and properties are skipped and recorded
 * as parse errors; parsing continues.
 *
 * <LI><code>STRONG_VALIDATION</code>
 * <p>
 * as weak validation; in addition, parsing terminates with a
 * UCPException if more errors than fixes have been recorded.
 *
 * </UL>
 *
 * <p>
 * The status of parsing can be determined by checking the parse
 * errors and the profile object returned from the parse methods.
 */

public class ProfileParser {

    private static final String copyright = 
      "/***********************************************************************\n" +
      " * IBM Confidential OCO Source Material\n" +
      " * Product #5724-C94, #5724-B88,\n" +
      " * (C) COPYRIGHT International Business Machines Corp., 2002.\n" +
      " *\n" +
      " * The source code for this program is not published or otherwise divested\n" +
      " * of its trade secrets, irrespective of what has been deposited with the\n" +
      " * U. S. Copyright Office.\n" +
      " ***********************************************************************/\n";

    /******************
     * static fields  *
     ******************/

    /**
     * Create parser without validation. Unknown components and
     * properties are accepted.
     */
    public static final short NO_VALIDATION     = 0;

    /**
     * Create parser with weak validation. Violations are recorded
     * as parse errors in the parser's error bag.
     */
    public static final short WEAK_VALIDATION   = 1;

    /**
     * Create parser with strong validation. If more errors than fixes
     * are recorded, parsing fails with a UCPException.
     */
    public static final short STRONG_VALIDATION = 2;

    /**
     * Indices into the namespace arrays.
     */
    private static final int UNKNOWN = 0;
    private static final int RDF     = 1;
    private static final int CCPP    = 2;
    private static final int SCHEMA  = 3;

    /**
     * XML namespace for namespace declarations.
     */
    private static final String NS_NAMESPACE_URI = "http://www.w3.org/2000/xmlns/";
    
    /**
     * RDF namespaces are initialized by a query at construction time.
     * If multiple URIs are defined, they are enumerated in a Set.
     */
    private static Set RDF_NAMESPACE    = null;
    
    /**
     * CCPP namespaces are initialized by a query at construction time.
     * If multiple URIs are defined, they are enumerated in a Set.
     */
    private static Set CCPP_NAMESPACE   = null;
    
    /**
     * SCHEMA namespaces are initialized by a query at construction time.
     * If multiple URIs are defined, they are enumerated in a Set.
     */
    private static Set SCHEMA_NAMESPACE = null;
    
    /**
     * <code>true</code>if static members were initialized.
     */
    private static boolean initialized = false;
    
    
    /**********************
     * non-static  fields *
     **********************/
    
    /**
     * The workspace in which this parser runs.
     */
    private Workspace workspace = null;
    
    /**
     * The logger to be used by this parser.
     */
    private ILogger logger = null;
   
    /**
     * The LCDOMParser instance.
     */
    private LCDOMParser parser = null;
    
    /**
     * The document upon which this parser works.
     */
    private Document document = null;
    
    /**
     * The bag of parse errors generated during parsing.
     */
    private ParseErrorBag parseErrors = null;
    
    private HashMap defaultsParseErrors = null;
    
    /**
     * The validation mode for the parser.
     */
    private short validationMode = -1;
    
    /**
     * <code>true</code> if the parser is nested inside another parser.
     */
    private boolean nested = false;
    
    /**
     * <code>true</code> if the parser has to use the cache for storing
     * and retrieving profile data.
     */
    private boolean useCache = true;
    
    /**
     * The namespace elements relevant to the parser. Populated at the
     * beginning of actual document retrieval.
     */
    private String[][] namespaces = null;
    
    /**
     * <code>true</code> if the SCHEMA namespace is the default namespace.
     */
    private boolean defaultNamespaceIsSchema = false;
    
    /**
     * <code>true</code> if the RDF namespace is the default namespace.
     */
    private boolean defaultNamespaceIsRDF = false;
    
    /**
     * <code>true</code> if the CCPP namespace is the default namespace.
     */
    private boolean defaultNamespaceIsCCPP = false;
    
    /**
     * Creates a ProfileParser; used directly for parsing defaults documents
     * in a nested parser.
     * 
     * @param ws              the Workspace.
     * @param validationMode  the validation mode of the parser.
     * @param useCache        <code>true</code> if the cache is to be used.
     * @param nested          <code>true</code> if this parser is
     *                        used in a nested parsing operation.
     * @throws Exception      if the validation mode is invalid or a Schema exception is thrown.
     */
    private ProfileParser(Workspace ws, short validationMode,
                          boolean useCache, boolean nested)
    throws Exception {
        if (validationMode < 0 || validationMode > STRONG_VALIDATION)
            throw new UCPException("Invalid validation mode for parser.");
        this.validationMode = validationMode;
        this.useCache = useCache;
        this.nested = nested;
        workspace = ws;
        logger = ws.getLogger();
        namespaces = new String[4][];
        defaultNamespaceIsSchema = false;
        defaultNamespaceIsRDF = false;
        defaultNamespaceIsCCPP = false;
        initialize();
        parser = new LCDOMParser(logger, false);
        parseErrors = new ParseErrorBag();
    }
    
    /**
     * Creates a ProfileParser with specified validation mode.
     *
     * @param ws             the Workspace.
     * @param validationMode the validation mode for parsing.
     * @throws Exception if a Schema exception is thrown.
     */
    public ProfileParser(Workspace ws, short validationMode)
    throws Exception {
        this(ws, validationMode, true, false);
    }

    /**
     * Creates a ProfileParser.
     *
     * @param ws the Workspace.
     * @throws Exception  if a Schema exception is thrown.
     * @param validationMode the validation mode for parsing.
     * @param useCache       <code>true</code> if the cache is to be used.
     */
    public ProfileParser(Workspace ws, short validationMode, boolean useCache)
    throws Exception {
        this(ws, validationMode, useCache, false);
    }

    /** 
     * Parses, validates, and populates the specified URL. Returns the
     * profile object representing the parsed document. If parsing errors
     * are created while reading the resource, the corresponding messages are
     * stored in the parser's parse error bag.
     *
     * @param uri         the URI of the profile.
     * @param sourceId    the String representation of an identifier for the
     *                    source of the parse operation. This identifier is
     *                    used as a parse error source label.
     * @return  the profile representing the document.
     * @throws IOException  if the document cannot be read.
     * @throws SAXException if the document cannot be parsed.
     * @throws UCPException if a UCP Framework exception occurs.
     */
    public synchronized
    Profile parse(URL uri, String sourceId)
    throws IOException, SAXException, UCPException {
        logger.info(this, "parse", "Parsing profile document '" + uri.toString() + "'");
        InputSource source = new InputSource(uri.openStream());
        source.setSystemId(uri.toString());
        parser.parse(source);
        return doParse(sourceId);
    }
    
    /**
     * Parses, validates, and populates the specified RDF string.
     * Returns the profile object representing the parsed document. 
     * If parsing errors are created while reading the string, the 
     * corresponding messages are stored in the parser's parse error bag.
     *
     * @param rdfXml    the RDF document as a string.
     * @param sourceId  the String representation of an identifier for the
     *                  source of the parse operation. This identifier is
     *                  used as a parse error source label.
     * @return  the profile representing the document.
     * @throws IOException  if the document cannot be read.
     * @throws SAXException if the document cannot be parsed.
     * @throws UCPException if a UCP Framework exception occurs.
     */
    public synchronized
    Profile parse(String rdfXml, String sourceId)
    throws IOException, SAXException, UCPException {
        if (rdfXml.length() > 255)
            logger.info(this, "parse",
                        "Parsing string:\n" + rdfXml.substring(0, 255) + "\n...");
        else
            logger.info(this, "parse",
                        "Parsing string:\n" + rdfXml + "\n...");
        StringReader is = new StringReader(rdfXml);
        parser.parse(new InputSource(is));
        return doParse(sourceId);
    }
    
    /**
     * Parses, validates, and populates the specified RDF document from
     * an input stream. Returns the profile object representing the
     * parsed document. If parsing errors are created while reading the
     * stream, the corresponding messages are stored in the parser's
     * parse error bag.
     *
     * @param is         the input stream containing the profile.
     * @param sourceId   the String representation of an identifier for the
     *                   source of the parse operation. This identifier is
     *                   used as a parse error source label.
     * @return  the profile representing the document.
     * @throws IOException  if the document cannot be read.
     * @throws SAXException if the document cannot be parsed.
     * @throws UCPException if a UCP Framework exception occurs.
     */
    public synchronized
    Profile parse(InputStream is, String sourceId)
    throws IOException, SAXException, UCPException {
        logger.info(this, "parse", "Parsing from input stream");
        parser.parse(new InputSource(is));
        return doParse(sourceId);
    }
    
    /**
     * Returns an enumeration of parse errors.
     *
     * @param sorted  object denoting sorted enumeration if <code>true</code>
     */
    public synchronized 
    Enumeration getParseErrors(boolean sorted) {
        return parseErrors.getErrors(sorted);
    }
    
    /**
     * Returns the number of parser messages with level INFO found during
     * the last parsing operation. 
     */
    public int getInfoCount() {
        return parseErrors.getInfoCount();
    }

    /**
     * Returns the number of parser messages with level WARNING found during
     * the last parsing operation. 
     */
    public int getWarningCount() {
        return parseErrors.getWarningCount();
    }

    /**
     * Returns the number of parser messages with level ERROR found during
     * the last parsing operation. 
     */
    public int getErrorCount() {
        return parseErrors.getErrorCount();
    }

    /**
     * Returns the number of parser fixes found during the last parsing operation. 
     */
    public int getFixCount() {
        return parseErrors.getFixCount();
    }

    /** 
     * Parses, validates, and populates the defaults for a profile component
     * from the specified URL, using the cache if enabled. Returns the
     * component object representing the parsed defaults document. If parsing
     * errors are created while reading the resource, the corresponding
     * messages are stored in the parser's parse error bag.
     *
     * @param defaultsURL  the URI of the defaults.
     * @param expectedType the type of default component 
     * @return  the defaults component representing the document.
     * @throws IOException  if the document cannot be read.
     * @throws SAXException if the document cannot be parsed.
     * @throws UCPException if a UCP Framework exception occurs.
     */
    public synchronized
    Component parseDefaults(String defaultsURL, String expectedType)
    throws IOException, SAXException, UCPException {
        Component defaultComponent = null;
        if (useCache) {
            try {
                defaultComponent = workspace.getCache().getDefaults(defaultsURL);
            }
            catch (Exception ex) {
                logger.error(this, "parseDefaults",
                             "Retrieval of defaults with reference '" + defaultsURL +
                             "' from cache failed; fetching defaults over network.\n" +
                             "Original exception: " + ex.getMessage());
            }

            if (defaultComponent == null) {
                defaultComponent = parseDefaultsFromURI(defaultsURL, expectedType);
                if (defaultComponent != null) {
                    try {
                        workspace.getCache().putDefaults(defaultsURL, defaultComponent);
                    }
                    catch (Exception ex) {
                        logger.error(this, "parseDefaults",
                                     "Storing of defaults with reference '" + defaultsURL +
                                     "' to cache failed; processing continues.\n" +
                                     "Original exception: " + ex.getMessage());
                    }
                }
            }
        }
        else
            defaultComponent = parseDefaultsFromURI(defaultsURL, expectedType);

        return defaultComponent;
    }

    /** 
     * Parses the contents of the document loaded by the DOM parser.
     * Handles all composite components and their properties.
     *
     * @return                 the profile instance resulting from the parse.
     * @exception UCPException if a UCP Framework exception occurs.
     */
    private Profile doParse(String sourceId)
    throws UCPException {
        parseErrors.setSource(sourceId);

        document = parser.getDocument();

        Element rdfNode = null;

        try {
            rdfNode = getRDFNode();
            initNamespaces(rdfNode);
        }
        catch (UCPException ue) {
            // Evaluation of the error messages writes them to the logger.
            evaluateErrors();
            return null;
        }

        Element descriptionNode = getChildNodeWithTag(rdfNode, namespaces[RDF], "Description");
        if (descriptionNode == null) {
            parseErrors.add("no 'rdf:Description' element node found in profile", ParseError.ERROR, ParseError.SYNTAX, rdfNode);
            evaluateErrors();
            return null;
        }

        Profile profile = null;
        if (namespaces[SCHEMA] == null) {
            parseErrors.add("no SCHEMA namespace declaration found for validating parser", ParseError.ERROR, ParseError.SYNTAX, rdfNode);
            profile = new Profile(workspace, null, getIDabout(descriptionNode), (validationMode > NO_VALIDATION));
        }
        else
            profile = new Profile(workspace, namespaces[SCHEMA][0], getIDabout(descriptionNode), (validationMode > NO_VALIDATION));

        // Handle components.
        String componentType = null;
        Component component = null;
        String componentName = null;
        ComponentDescription componentDesc = null;
        Iterator iter = getComponentNodes().iterator();
        while (iter.hasNext()) {
            Element node = (Element) iter.next();
            Element componentNode = getComponentNode(node);
            if (componentNode == null) {
                parseErrors.add("no component description (neither 'rdf:Description' nor 'prf:component-type') found in component node", ParseError.ERROR, ParseError.SYNTAX, node);
                continue;
            }

            componentType = getComponentType(componentNode);
            componentName = getIDabout(componentNode);
            if (componentType == null) {
                parseErrors.add("missing component type", ParseError.ERROR, ParseError.SYNTAX, componentNode);
                if (componentName != null) {
                    profile.getSchema();
                    if (componentName.startsWith("#"))
                        componentType = profile.getSchema() + componentName.substring(1);
                    else
                        componentType = profile.getSchema() + componentName;
                    if (validationMode != STRONG_VALIDATION)
                        parseErrors.add("constructed component type as '"+componentType+"'.", ParseError.FIX, ParseError.SYNTAX, componentNode);
                }
            }
                
            component = profile.getComponent(componentType);
            if (component == null) {
                logger.debug(this, "doParse",
                             "Profile document "+getParseLocation(componentNode)+": handling component '"+componentType+"'");
                if (namespaces[SCHEMA] == null && componentType != null) {
                    namespaces[SCHEMA] = new String[1];
                    int hash = componentType.indexOf('#');
                    if (hash >= 0)
                        namespaces[SCHEMA][0] = componentType.substring(0, hash+1);
                    else
                        namespaces[SCHEMA][0] = componentType;
                    parseErrors.add("validating parser inferred SCHEMA namespace URI from component type '"+componentType+"'", ParseError.FIX, ParseError.SYNTAX, componentNode);
                }

                componentDesc = null;
                if (namespaces[SCHEMA] != null) {
                    try {
                        componentDesc = workspace.getSchema().queryComponent(namespaces[SCHEMA][0], componentType);
                    }
                    catch (Exception e) {
                        logger.error(this, "doParse", "Schema access exception", e);
                    }
                }
                if (componentDesc == null) {
                    if (validationMode != NO_VALIDATION) {
                        parseErrors.add("unknown component type '"+componentType+"'.", ParseError.ERROR, ParseError.SEMANTIC, componentNode);
                        continue;
                    }
                    else
                        componentDesc = new ComponentDescription(componentType, null);
                }

                component = new Component(workspace, componentDesc, componentName, (validationMode > NO_VALIDATION));
            }
            else
                logger.debug(this, "doParse",
                             "Profile document "+getParseLocation(componentNode)+": found additional fragment for component type '"+componentType+"'; overriding properties of earlier fragment(s)");

            component = populateComponent(component, componentNode, false);

            // Handle defaults.
            Component defaultComponent = getDefaultComponent(component, componentNode);
            if (defaultComponent != null) {
                try {
                    component.resolveDefaults(defaultComponent);
                }
                catch (UCPException ue) {
                    logger.error(this, "doParse", "Failed to resolve defaults: ", ue);
                }
            }

            // Report components without properties.
            if (component.size() == 0)
                parseErrors.add("no properties in component '"+
                                component.getName()+"' of type '"+component.getType()+"'", ParseError.WARNING, ParseError.UNKNOWN, componentNode);
            try {
                profile.addComponent(component);
            }
            catch (UCPException ue) {
                logger.error(this, "doParse", "Failed to add component: ", ue);
            }
        }

        // Report a profile without components.
        if (profile.size() == 0)
            parseErrors.add("no components in profile document.", ParseError.WARNING, ParseError.UNKNOWN, descriptionNode);

        evaluateErrors();

        return profile;
    }
    
    /**
     * Initializes RDF, SCHEMA, and CCPP namespace sets.
     */
    private void initialize()
    throws Exception {
        if (initialized) return;
        ISchema schema = workspace.getSchema();
        RDF_NAMESPACE    = schema.queryNameSpaces(ISchema.NS_RDF);
        CCPP_NAMESPACE   = schema.queryNameSpaces(ISchema.NS_CCPP);
        SCHEMA_NAMESPACE = schema.queryNameSpaces(ISchema.NS_SCHEMA);
        
        if (RDF_NAMESPACE == null   || RDF_NAMESPACE.size() == 0 ||
            SCHEMA_NAMESPACE == null || SCHEMA_NAMESPACE.size() == 0) {
            logger.fatal(this, "initialize", "No RDF or SCHEMA namespaces defined; aborting");
            throw new UCPException("No RDF or SCHEMA namespaces defined; aborting");
        }
        initialized = true;
    }
    
    /**
     * Initializes <code>namespace</code> data structure. Creates parse errors
     * if no namespace declaration, no RDF namespace declaration or multiple
     * default declarations are present. If multiple SCHEMA namespaces are
     * present, the first one is used. This method also makes sure that no
     * multiple declarations of distinct namespace URIs for the same prefix
     * string are present.
     */
    private void initNamespaces(Element rdfNode)
    throws UCPException {
        // First, check whether there are namespace declarations at all.
        if (!rdfNode.hasAttributes()) {
            parseErrors.add("no namespace declarations in 'rdf:RDF' element node.", ParseError.ERROR, ParseError.SYNTAX, rdfNode);
            throw new UCPException();
        }

        // Process namespace declarations.
        Map[] namespaceMap = new Map[] { new HashMap(), new HashMap(), new HashMap(), new HashMap() };
        Set[] namespaceSet = new Set[] { new HashSet(), new HashSet(), new HashSet(), new HashSet() };

        StringBuffer sb = new StringBuffer("Set of known namespaces:\n");
        sb.append("RDF:\n").append(RDF_NAMESPACE);
        sb.append("\nCCPP:\n").append(CCPP_NAMESPACE);
        sb.append("\nSCHEMA:\n").append(SCHEMA_NAMESPACE);
        logger.debug(this, "initNamespaces", sb.toString());

        NamedNodeMap atts = rdfNode.getAttributes();
        sb = new StringBuffer("Set of declared namespaces:\n");
        String nsURI = null;
        String nsPrefix = null;
        Node att = null;
        int idx = -1;
        boolean defaultNSAlreadySet = false;
        defaultNamespaceIsSchema = false;
        for (int i=0; i < atts.getLength(); i++) {
            att = atts.item(i);
            nsURI = att.getNodeValue().trim();
            nsPrefix = att.getNodeName().trim();
            // Determine namespace prefix and bin namespace URI accordingly.
            idx = -1;
            if ((idx = nsPrefix.indexOf("xmlns:")) >= 0)
                nsPrefix = nsPrefix.substring(idx+6);
            else {
                if (defaultNSAlreadySet) {
                    parseErrors.add("multiple default namespace declarations.", ParseError.ERROR, ParseError.SYNTAX, att);
                    throw new UCPException();
                }
                defaultNSAlreadySet = true;
                nsPrefix = "";
            }
            sb.append("["+nsPrefix+", "+nsURI+"]\n");
            // Determine namespace type (RDF, CCPP, SCHEMA, UNKNOWN) handled.
            if (RDF_NAMESPACE.contains(nsURI)) {
                checkForDuplicate(namespaceMap[RDF], nsPrefix, nsURI, rdfNode);
                namespaceMap[RDF].put(nsPrefix, nsURI);
                namespaceSet[RDF].add(nsURI);
                defaultNamespaceIsRDF = nsPrefix.equals("");
            }
            else if (CCPP_NAMESPACE.contains(nsURI)) {
                checkForDuplicate(namespaceMap[CCPP], nsPrefix, nsURI, rdfNode);
                namespaceMap[CCPP].put(nsPrefix, nsURI);
                namespaceSet[CCPP].add(nsURI);
                defaultNamespaceIsCCPP = nsPrefix.equals("");
            }
            else if (!SCHEMA_NAMESPACE.contains(nsURI) && validationMode != NO_VALIDATION) {
                namespaceMap[UNKNOWN].put(nsPrefix, nsURI);
                namespaceSet[UNKNOWN].add(nsURI);
            }
            else {
                // Without validation, unknown namespaces are treated as SCHEMA namespaces.
                checkForDuplicate(namespaceMap[SCHEMA], nsPrefix, nsURI, rdfNode);
                namespaceMap[SCHEMA].put(nsPrefix, nsURI);
                namespaceSet[SCHEMA].add(nsURI);
                if (nsPrefix.equals("")) defaultNamespaceIsSchema = true;
            }
        }
        logger.debug(this, "initNamespaces", sb.toString());

        // Report unknown namespace declarations.
        sb = new StringBuffer();
        int size;
        if ((size=namespaceMap[UNKNOWN].size()) > 0) {
            String key = null;
            Iterator iter = namespaceMap[UNKNOWN].keySet().iterator();
            while (iter.hasNext()) {
                key = (String) iter.next();
                sb.append("[").append(key).append(":");
                sb.append((String) namespaceMap[UNKNOWN].get(key)).append("]\n");
            }
            logger.info(this, "initNamespaces", "Unknown namespace declaration near "+getParseLocation(rdfNode)+": "+sb.toString());
        }
        if ((size=namespaceSet[RDF].size()) == 0) {
            parseErrors.add("no RDF namespace declaration" + 
                            (sb.length() == 0 ? "" : "; unknown namespace declaration: "+sb.toString()),
                            ParseError.ERROR, ParseError.SYNTAX, rdfNode);
            // No RDF namespace is deadly.
            throw new UCPException();
        }
        // Store RDF namespaces in a list.
        namespaces[RDF] = new String[namespaceMap[RDF].values().size()];
        namespaceMap[RDF].values().toArray(namespaces[RDF]);
        // Handle SCHEMA namespaces; only the first one is used.
        if ((size=namespaceSet[SCHEMA].size()) == 0)
            namespaces[SCHEMA] = null;
        else if (size > 1) {
            sb = new StringBuffer();
            sb.append("multiple SCHEMA namespace declarations").append("\n");
            for (Iterator iter = namespaceMap[SCHEMA].values().iterator(); iter.hasNext(); )
                sb.append("[").append((String) iter.next()).append("]\n");
            parseErrors.add(sb.toString()+"ignoring all namespaces but the first.", ParseError.ERROR, ParseError.SYNTAX, rdfNode);
        }
        if (size > 0) {
            namespaces[SCHEMA] = new String[1];
            Iterator iter = namespaceMap[SCHEMA].values().iterator();
            namespaces[SCHEMA][0] = (iter.hasNext() ? (String) iter.next() : null);
        }

        if ((size=namespaceSet[CCPP].size()) == 0)
            namespaces[CCPP] = null;
        else {
            namespaces[CCPP] = new String[namespaceMap[CCPP].values().size()];
            namespaceMap[CCPP].values().toArray(namespaces[CCPP]);
        }

        logger.debug(this, "initNamespaces", "exit");
    }

    /**
     * Checks whether a given namespace prefix has already been recorded with
     * a namespace URI other than <code>nsURI</code>. If so, a parse error is
     * stored in the parse errors bag.
     * @param ht  the hash table of namespaces  where the prefix/URI pair will be added.
     * @param nsPrefix  the namespace prefix for the pair that is to be added to the hash table.
     * @param nsURI     the namespace URI for the pair that is to be added to the hash table.
     * @param node      the reference node in the error message.
     * @throws UCPException     if a duplicate occurs.
     */
    private void checkForDuplicate(Map ht, String nsPrefix, String nsURI, Node node)
    throws UCPException {
        String recordedURI = (String) ht.get(nsPrefix);
        if (recordedURI == null || recordedURI.equals(nsURI))
            return;
        parseErrors.add("multiple distinct namespace declarations '"+recordedURI+"' and '"+nsURI+"' for the same prefix '"+nsPrefix+"'",
                        ParseError.ERROR, ParseError.SEMANTIC, node);
        throw new UCPException();
    }

    /**
     * Populates a given component instance with the properties of a node.
     *
     * @param component      the component to be populated.
     * @param componentNode  the DOM node from which to populate.
     * @param isDefault      <code>true</code> if the data being populated represents
     *                       defaults.
     * @return                 the populated component instance.
     */
    private Component populateComponent(Component component, Element componentNode, boolean isDefault) {
        // Determine the properties within the component.
        Map propInfo = null;
        try {
            propInfo = workspace.getSchema().queryProperties(component.getType());
        }
        catch (Exception e) {
            logger.error(this, "populateComponent",
                         "Schema access error for component type '"+component.getType()+"'", e);
            if (validationMode != NO_VALIDATION)
                return component;
        }

        HashMap properties = getProperties(componentNode);
        Iterator iter = properties.keySet().iterator();
        while (iter.hasNext()) {
            String propertyName = (String) iter.next();
            Node propertyNode = (Node) properties.get(propertyName);

            logger.debug(this, "populateComponent",
                         "Profile document "+getParseLocation(propertyNode)+": handling property '"+propertyName+"'");

            // Obtain property information object.
            PropertyDescription pi = null;
            if (propInfo != null) {
                pi = (PropertyDescription) propInfo.get(propertyName);
                if (pi == null) {
                    if (validationMode != NO_VALIDATION) {
                        parseErrors.add("unknown property '"+propertyName+"' in component '"+component.getType()+"'.",
                                        ParseError.ERROR, ParseError.SEMANTIC, propertyNode);
                        continue;
                    }
                }
            }

            // Obtain property from corresponding property node.
            short nodeType = propertyNode.getNodeType();
            Element collectionNode = getRDFCollectionNode(propertyNode);

            String propertyValue = null;
            String[] propertyValueSet = (String[]) null;
            Property property = null;

            if (nodeType == Node.ATTRIBUTE_NODE) {
                Attr attr = (Attr) propertyNode;
                if ((propertyValue = attr.getValue()).equals("")) {
                    parseErrors.add("no value in property node '"+propertyNode.getNodeName()+"'", ParseError.ERROR, ParseError.SYNTAX, propertyNode);
                    continue;
                }
                property = getPropertyFromString(propertyNode, propertyValue, propertyName, pi, isDefault);
            }
            else if (nodeType == Node.ELEMENT_NODE && collectionNode == null) {
                if ((propertyValue = getElementNodeValue(propertyNode)) == null) {
                    parseErrors.add("no value in property node '"+propertyNode.getNodeName()+"'", ParseError.ERROR, ParseError.SYNTAX, propertyNode);
                    continue;
                }
                property = getPropertyFromString(propertyNode, propertyValue, propertyName, pi, isDefault);
            }
            else if (nodeType == Node.ELEMENT_NODE && collectionNode != null) {
                if ((propertyValueSet = getPropertyFromCollectionNode(collectionNode)) == null) {
                    parseErrors.add("no value in property node '"+propertyNode.getNodeName()+"'", ParseError.ERROR, ParseError.SYNTAX, propertyNode);
                    continue;
                }
                if (pi == null) {
                    // For properties not in the schema, we assume an untyped
                    // value which is needed in case of no validation.
                    Collection collection = null;
                    if (collectionNode.getLocalName().equals("Bag"))
                        collection = (Collection) new HashSet();
                    else if (collectionNode.getLocalName().equals("Seq") || collectionNode.getLocalName().equals("Alt"))
                        collection = (Collection) new LinkedList();
                    for (int i = 0; i < propertyValueSet.length; i++)
                        collection.add((Object) propertyValueSet[i]);
                    try {
                        property = new Property(propertyName, isDefault, collection);
                    }
                    catch( UCPException ue ){
                        logger.error( this, "populateComponent", "Failed to create property object.", ue );
                    }
                }
                else {
                    try {
                        // A composite value is created according to the declared type and cardinality.
                        Object aCollection = Property.parse(pi.getType(), pi.getCardinality(), propertyValueSet);
                        property = new Property(pi, isDefault, aCollection);
                    }
                    catch (Exception ia) {
                        parseErrors.add("composite value does not match property '"+pi.getName()+
                                        "' of type and cardinality '"+pi.getTypeString()+"'; "+
                                        ia.getMessage(),
                                        ParseError.ERROR, ParseError.SEMANTIC, propertyNode);
                    }
                }
            }
            if( property != null ){
                try {
                    component.addProperty( property );
                }
                catch ( UCPException ue ) {
                    logger.error( this, "populateComponent", "Failed to ad property '" + property.getName() + "' to component '" +
                                  component.getName() + "' of type '" + component.getType() + "'", ue );
                }
            }
        }

        return component;
    }
    
    /**
     * Returns a string representing all profile parser errors known to this parser.
     */
    private String getErrorsAsString() {
        StringBuffer sb = new StringBuffer();
        Enumeration e = parseErrors.getMessages("", true);
        while (e.hasMoreElements())
            sb.append((String) e.nextElement()).append("\n");
        return sb.toString();
    }

    /**
     * Evaluates the error messages collected by the parser, unless the
     * parser is nested. Writes any messages to the logger used by the
     * parser instance. If the parser uses strong validation and there are
     * more errors than fixes, a UCPException is thrown.
     *
     * @throws UCPException if the parser uses strong validation and 
     *                      there are more errors than fixes.
     */
    private void evaluateErrors()
    throws UCPException {
        if (nested) return;
        Enumeration errors = parseErrors.getMessages("", true);
        if (errors.hasMoreElements()) {
            StringBuffer sb = new StringBuffer("Profile parsing terminates with "+
                             parseErrors.getErrorCount()+" errors, "+
                             parseErrors.getWarningCount()+" warnings:\n");
            sb.append(errorRemark()).append("\n");
            while (errors.hasMoreElements())
                sb.append((String) errors.nextElement()).append("\n");
            if (parseErrors.getErrorCount() > 0)
                logger.error(this, "evaluateErrors", sb.toString());
            else if (parseErrors.getWarningCount() > 0)
                logger.warn(this, "evaluateErrors", sb.toString());
            else
                logger.info(this, "evaluateErrors", sb.toString());
            if (validationMode == STRONG_VALIDATION && parseErrors.getErrorCount() > parseErrors.getFixCount())
                throw new UCPException();
        }
    }
    
    /**
     * Creates a property from a string (in a property node with a given property name). 
     *
     * @param propertyNode    the property node.
     * @param propertyValue   the property value to be built.
     * @param propertyName    the property name.
     * @param propertyInfo    the property information object for checking.
     * @param isDefault       if <code>true</code> the property is a candidate for a
     *                        default value.
     * @return                  the property object constructed from the XML.
     */
    private Property getPropertyFromString(Node propertyNode, String propertyValue, String propertyName, PropertyDescription propertyInfo, boolean isDefault) {
        logger.debug( this, "getPropertyFromString", "P[N,V] = [" + propertyName + "," + 
                      ( propertyValue != null ? propertyValue : "null" ) + "]" );
        Property property = null;

        if (propertyValue == null) return property;
        try {
            if (propertyInfo != null) {
                if (propertyInfo.getType() != IType.LITERAL) {
                    String newValue = propertyValue.trim();
                    if (!newValue.equals(propertyValue))
                        parseErrors.add("stripping leading or trailing whitespace from value '"+
                                        propertyValue+
                                        "' of non-literal property '"+
                                        propertyInfo.getName()+"'.", ParseError.WARNING, ParseError.SYNTAX, propertyNode);
                    propertyValue = newValue;
                }

                // First, convert to simple value of the desired type.
                Object value = null;
                try {
                    value = Property.parse( propertyInfo.getType(), propertyValue);
                }
                catch (Exception ia) {
                    // A value that does not match the property type is noted
                    // in the error list and the property is skipped.
                    parseErrors.add("value '"+propertyValue+"' of property '"+
                                    propertyInfo.getName()+"' does not match property type '"+
                                    propertyInfo.getTypeString()+"'.", ParseError.ERROR, ParseError.SEMANTIC, propertyNode);
                    return null;
                }

                // Then, adapt the value with respect to cardinality: a simple value
                // for a collection property becomes a collection with one element.
                if (propertyInfo.getCardinality() != ICardinality.SINGLETON) {
                    parseErrors.add("invalid simple value specification '"+value+"' for property '"+
                                    propertyInfo.getName()+"' of type '"+propertyInfo.getTypeString()+"'",
                                    ParseError.ERROR, ParseError.SEMANTIC, propertyNode);
                    if (validationMode != STRONG_VALIDATION)
                        parseErrors.add( "property '" + propertyInfo.getName() + "' is of type '" + 
                                         propertyInfo.getTypeString() + "'; accepting simple value specification '" + 
                                         value + "' as collection with one element", ParseError.FIX, ParseError.SEMANTIC, propertyNode);
                    Collection collection = Property.newCollection(propertyInfo.getCardinality());
                    collection.add(value);
                    property = new Property(propertyInfo, isDefault, collection);
                }
                else
                    property = new Property(propertyInfo, isDefault, value);
            }
            else { 
                // Unknown property: the string value is used as it is.
                property = new Property(propertyName, isDefault, propertyValue);
            }
        }
        catch( UCPException ue ){
            parseErrors.add( "invalid property value: " + ue.getMessage(), ParseError.ERROR, ParseError.SEMANTIC, propertyNode );
        }
        return property;
    }
    
    /**
     * Creates and returns the defaults component for a profile component.
     *
     * @param component      the profile component.
     * @param componentNode  the DOM node from which to populate.
     * @return                 the populated defaults component.
     */
    private Component getDefaultComponent(Component component, Element componentNode) {
        // First, check for reference or inline defaults.
        Element defaultsNode = getChildNodeWithTag( componentNode, namespaces[SCHEMA], "Defaults" );
        if( defaultsNode == null && namespaces[CCPP] != null ) { 
            defaultsNode = getChildNodeWithTag(componentNode, namespaces[CCPP], "defaults");
            if (defaultsNode == null) {
                defaultsNode = getChildNodeWithTag(componentNode, namespaces[CCPP], "Defaults");
                if (defaultsNode != null) // Recoverable catch of Defaults/defaults confusion.
                    parseErrors.add("'ccpp:Defaults' should be 'ccpp:defaults'.", ParseError.WARNING, ParseError.SYNTAX, defaultsNode);
            }
        }
        if (defaultsNode == null) return null;

        // Next, make sure that the parent component does not indicate defaults
        // by itself.
        if (component.getDefaultsURL() != null || component.hasInlineDefaults()) {
            parseErrors.add("component '"+component.getType()+"' already contains defaults", ParseError.ERROR, ParseError.SYNTAX, defaultsNode);
            if (validationMode != STRONG_VALIDATION)
                parseErrors.add("ignoring defaults in additional fragment", ParseError.FIX, ParseError.SYNTAX, defaultsNode);
            return null;
        }

        Component defaultComponent = null;

        // Retrieve URL reference defaults, if present.
        String defaultsURL = getAttributeFromNode(defaultsNode, namespaces[RDF], "resource");
        if( !defaultsURL.equals( "" ) ){
            logger.debug(this, "getDefaultComponent", "Profile document "+getParseLocation(defaultsNode)+": handling reference defaults for component '"+component.getType()+"' using URL '"+defaultsURL+"'.");
            try {
                // Create a nested ProfileParser to handle the parsing of the defaults. It uses
                // strong validation if the component is validating, weak validation otherwise.
                ProfileParser parser = new ProfileParser( workspace, 
                                                          component.isValidating() ? 
                                                          STRONG_VALIDATION : WEAK_VALIDATION, false, true);
                // We create a "hollow" (contentless) component instance here, which is needed
                // by the defaults component (which in turn is used for resolving the defaults by comparison).
                defaultComponent = new Component( workspace,
                                                  new ComponentDescription(component.getType(), component.getDescription()),
                                                  null, component.isValidating());
                try {
                    defaultComponent.setDefaultsURL(parser, defaultsURL);
                }
                catch( IOException ioe ) {
                    parseErrors.add("failed to retrieve defaults document from URL '"+defaultsURL+"'; original exception: "+ioe,
                                    ParseError.ERROR, ParseError.SEMANTIC, defaultsNode);
                }
                catch( SAXException se ) {
                    parseErrors.add("failed to parse defaults document from URL '"+defaultsURL+"'; original exception: "+se,
                                    ParseError.ERROR, ParseError.SYNTAX, defaultsNode);
                }
                catch( UCPException ue ) {
                    // If this problem has been reported using the parser messages framework, we need
                    // not keep the record in this context. But if the defaults profile has escaped
                    // the messaging framework, we need to record something here.
                    if( parser.parseErrors == null || parser.parseErrors.getErrorCount() + parser.parseErrors.getWarningCount() == 0 ) {
                        parseErrors.add("failed to process defaults profile from URL '"+defaultsURL+"'; original exception:'"+ue,
                                        ParseError.ERROR, ParseError.UNKNOWN, defaultsNode);
                    }
                }
                if( parser.parseErrors != null &&
                    parser.parseErrors.getErrorCount() + parser.parseErrors.getWarningCount() > 0 ) {
                    // A single note refers to the nested parser's messages.
                    parseErrors.add("processing defaults profile from URL '"+defaultsURL+"' created parser messages of level "+
                                    parser.parseErrors.getLevelString(), 
                                    parser.parseErrors.getLevel(),
                                    ParseError.UNKNOWN, defaultsNode, parser.parseErrors);
                }
            }
            catch (Exception e) {
                logger.error(this, "getDefaultComponent", "Failed to create parser for defaults document from URL '"+
                             defaultsURL+"'", e);
            }
        }
        // Retrieve inline defaults, if present; they are used only if no reference
        // defaults have been specified. Inline defaults must match the component type.
        try {
            Component inlineDefaults = parseDefaultComponent(defaultsNode, component.getType(), defaultsURL.equals(""));
            if (inlineDefaults != null && inlineDefaults.size() > 0) {
                // Not both defaults reference AND inline specification.
                if (!defaultsURL.equals("")) {
                    parseErrors.add("defaults node must not contain both a default document reference and inline defaults",
                                    ParseError.ERROR, ParseError.SYNTAX, defaultsNode);
                    if (validationMode != STRONG_VALIDATION)
                        parseErrors.add("ignoring inline defaults", ParseError.FIX, ParseError.SYNTAX, defaultsNode);
                }
                else {
                    logger.debug(this, "getDefaultComponent", "Profile document "+getParseLocation(defaultsNode)+": handling inline defaults for component '"+component.getType()+"'.");
                    defaultComponent = inlineDefaults;
                }
            }
        }
        catch(UCPException e) {
            // The parser error bag has been populated by parseDefaultComponent;
            // continuing means that the profile parser will evaluate it.
            logger.error(this, "getDefaultComponent", "Parsing inline defaults failed.", e);
        }

        return defaultComponent;
    }
    
    /**
     * Parses the defaults for a profile component.
     *
     * @param uri  the URI of the defaults document.
     * @return {@link Component} component representing the defaults.
     * @param expectedType   the expected component type (or <code>null</code> if no expected type).
     * @throws IOException     when the document cannot be read.
     * @throws SAXException    when the document cannot be parsed.
     * @throws UCPException  if a UCP Framework exception occurs.
     */
    private Component parseDefaultsFromURI(String uri, String expectedType)
    throws IOException, SAXException, UCPException {
        parseErrors.setSource(uri);
        InputSource source = new InputSource(new URL(null, uri, new ExtensibleURLStreamHandler()).openStream());
        source.setSystemId(uri);
        parser.parse(source);
        document = parser.getDocument();
        Element rdfNode  = getRDFNode();
        initNamespaces(rdfNode);
        return parseDefaultComponent(rdfNode, expectedType, true);
    }
    
    /**
     * Parses the XML node containing the defaults for a component.
     *
     * @param defaultComponentNode  the node containing default values.
     * @param expectedType          the expected component type (or <code>null</code> if no expected type).
     * @return                        the defaults component.
     * @param contentRequired       <code>true</code> if the defaults to be parsed
     *                              must contain a component description.
     */
    private Component parseDefaultComponent(Element defaultComponentNode, String expectedType, boolean contentRequired)
    throws UCPException {
        logger.debug(this, "parseDefaultComponent", defaultComponentNode.getNodeName());

        // Check for default component.
        Element componentNode = getComponentNode(defaultComponentNode);
        if (componentNode == null) {
            // Check if there is a content model violation.
            if (contentRequired) {
                parseErrors.add("default document does not contain any default description", ParseError.ERROR, ParseError.SYNTAX, defaultComponentNode);
                throw new UCPException();
            }
            else
                return null;
        }

        // Check for default type name.
        String componentType = getComponentType(componentNode);
        if (componentType == null) {
            if (expectedType == null) {
                parseErrors.add("missing component type indication for default document (neither expected nor explicit type available)", ParseError.ERROR, ParseError.SYNTAX, defaultComponentNode);
                throw new UCPException();
            }
            else
                componentType = expectedType;
        }
        else if (expectedType != null && !componentType.equals(expectedType)) {
            parseErrors.add("type mismatch between expected component type ('"+expectedType+"') and specified component type ('"+componentType+"') in default document", ParseError.ERROR, ParseError.SEMANTIC, defaultComponentNode);
            throw new UCPException();
        }

        ComponentDescription componentDesc = null;
        if (namespaces[SCHEMA] != null) {
            try {
                componentDesc = workspace.getSchema().queryComponent(namespaces[SCHEMA][0], componentType);
            }
            catch (Exception e) {
                logger.error(this, "parseDefaultsComponent", "Schema access error", e);
            }
        }
        if (componentDesc == null) {
            parseErrors.add("unknown component type '"+componentType+"' in default document.", ParseError.ERROR, ParseError.SEMANTIC, componentNode);
            if (validationMode != NO_VALIDATION)
                throw new UCPException();
            else
                componentDesc = new ComponentDescription(componentType, null);
        }

        Component component = new Component(workspace, componentDesc, getIDabout(componentNode), (validationMode > NO_VALIDATION));
        // Exceptions while populating are logged without additional parse errors.
        try {
            component = populateComponent(component, componentNode, true);
        }
        catch (Exception e) {
            logger.error(this, "parseDefaultsComponent", e.getMessage(), e);
        }

        return component;
    }
    
    /**
     * Returns the root node of an RDF document.
     *
     * @throws UCPException if a UCP Framework exception occurs.
     * @return   the RDF root node.
     */
    private Element getRDFNode()
    throws UCPException {
        logger.debug(this, "getRDFNode", "");

        Iterator iter = RDF_NAMESPACE.iterator();
        List rdfNodes = new LinkedList();
        while (iter.hasNext()) {
            String rdfNS = (String) iter.next();
            // The RDF node is the document root and must be unique;
            // multiple RDF nodes are reported as errors.
            NodeList nl = document.getElementsByTagNameNS(rdfNS, "RDF");
            if(nl.getLength() <= 0) continue;
            int i=0;
            while(i < nl.getLength()) rdfNodes.add(nl.item(i++));
        }
        int size = rdfNodes.size();
        if (size > 1) {
            for (int i = 0; i < size; i++)
                parseErrors.add("multiple RDF element nodes.", ParseError.ERROR, ParseError.SYNTAX, (Node) rdfNodes.get(i));
        }
        else if (size == 0) {
            parseErrors.add("no RDF element node; valid RDF namespaces are: "+RDF_NAMESPACE+".", ParseError.ERROR, ParseError.SYNTAX, document);
            throw new UCPException();
        }
        return (Element) rdfNodes.get(0);
    }
    
    /**
     * Returns the <code>ID</code> or <code>about</code> attribute value for a given DOM node.
     * The attributes are expected to be prefixed; unprefixed attributes
     * are accepted and recorded as parse errors.
     *
     * @param node  the node containing the ID/about attribute.
     * @return        the ID/about attribute's value.
     */
    private String getIDabout(Element node) {
        logger.debug(this, "getIDabout", node.getNodeName());

        String idAbout = null;
        if (node.hasAttributes()) {
            String id = null;
            for (int j=0; j < namespaces[RDF].length; j++) {
                id = node.getAttributeNS(namespaces[RDF][j], "ID");
                if (!id.equals("")) break;
            }
            String about = null;
            for (int j=0; j < namespaces[RDF].length; j++) {
                about = node.getAttributeNS(namespaces[RDF][j], "about");
                if (!about.equals("")) break;
            }

            if (id.equals("") && about.equals("")) {
                // Unprefixed 'ID' and 'about' are accepted as a recoverable error.
                id = node.getAttribute("ID");
                about = node.getAttribute("about");
                if (!id.equals("")) // Recoverable catch of 'ID' confusion.
                    parseErrors.add("'rdf:ID' attribute not prefixed.", ParseError.WARNING, ParseError.SYNTAX, node);
                if (!about.equals("")) // Recoverable catch of 'about' confusion.
                    parseErrors.add("'rdf:about' attribute not prefixed.", ParseError.WARNING, ParseError.SYNTAX, node);
            }

            if (id.equals("") && about.equals("")) {
                parseErrors.add("no 'rdf:ID' or 'rdf:about' attribute in element node '"+node.getNodeName()+"'.", 
					    ParseError.INFO, ParseError.SEMANTIC, node);
            }
            if (!id.equals("") && !about.equals("")) {
                parseErrors.add("both 'rdf:ID' and 'rdf:about' attribute in element node '"+node.getNodeName()+"'.", 
                                ParseError.WARNING, ParseError.SEMANTIC, node);
            }

            if (!id.equals(""))
                idAbout = id;
            else if (!about.equals(""))
                idAbout = about;
        }
        else parseErrors.add("no 'rdf:ID' or 'rdf:about' attribute in element node '"+node.getNodeName()+"'.", 
                             ParseError.INFO, ParseError.SEMANTIC, node);

        return idAbout;
    }
    
    /**
     * Returns all DOM nodes with a given tag name in given namespace.
     *
     * @param document   the document containing the element nodes.
     * @param namespace  the namespace scope in which the element is searched.
     * @param tag        the tag name for which the search is made.
     * @return             the list of found element nodes.
     */
    private List getElementsByTagNameNS(Document document, String[] namespace, String tag) {
        logger.debug(this, "getAllNodesWithTag", tag);

        List nodeList = new LinkedList();
        for (int j=0; j < namespace.length; j++) {
            NodeList nl = document.getElementsByTagNameNS(namespace[j], tag);
            if (nl != null )
                for (int i=0; i < nl.getLength(); i++)
                    nodeList.add((Element) nl.item(i));
        }

        return nodeList;
    }
    
    /**
     * Returns all DOM nodes with tag <code>component</code>.
     *
     * @return   the list of found element nodes.
     */
    private List getComponentNodes() {
        logger.debug(this, "getComponentNodes", "");

        NodeList nl = null;
        List nodes = new LinkedList();
        if (namespaces[SCHEMA] != null) {
            nl = document.getElementsByTagNameNS(namespaces[SCHEMA][0], "component");
            if(nl != null)
                for (int i=0; i < nl.getLength(); i++)
                    nodes.add((Element) nl.item(i));
        }
        if (namespaces[CCPP] == null) return nodes;

        for (int j=0; j < namespaces[CCPP].length; j++) {
            nl = document.getElementsByTagNameNS(namespaces[CCPP][j], "component");
            if(nl != null)
                for (int i=0; i < nl.getLength(); i++)
                    nodes.add((Element) nl.item(i));
        }
        return nodes;
    }
    
    /**
     * Returns the DOM node containing the component description
     * for a node which may be either of "rdf:Description" or "prf:<componentPrefix>"
     * where componentPrefix is the predefined namespace prefix.
     * Otherwise, this method returns null.
     *
     * @param compNode   the node containing the component description.
     * @return             the component description node.
     */
    private Element getComponentNode(Element compNode) {
        logger.debug(this, "getComponentNode", "");

        NodeList compNodeChildren = compNode.getChildNodes();

        for (int j=0; j < compNodeChildren.getLength(); j++) {
            Node node = compNodeChildren.item(j);
            if (isNodeWithTag(node, namespaces[RDF], "Description") ||
                isElementNodeWithNamespace(node, namespaces[SCHEMA]))
                return (Element) node;
        }

        return null;
    }
    
    /**
     * Returns the component type name of a component.
     *
     * @param node  the DOM node object containing the component description.
     * @return        the type of the component.
     */
    private String getComponentType(Element node) {
        String implicitType, explicitType;
        if (isNodeWithTag(node, namespaces[RDF], "Description"))
            return getComponentTypeString(node);
        else if (isElementNodeWithNamespace(node, namespaces[SCHEMA])) {
            implicitType = node.getNamespaceURI() + node.getLocalName();
            explicitType = getComponentTypeString(node);
            if (explicitType != null && !explicitType.equals(implicitType)) {
                parseErrors.add("explicit component type '"+explicitType+
                                 "' does not match synthesized component type '"+implicitType+"' in abbreviated syntax",
                                 ParseError.ERROR, ParseError.SEMANTIC, node);
                // The synthesized type is used; the explicit type is ignored.
                if (validationMode != STRONG_VALIDATION)
                    parseErrors.add("ignoring explicit type '"+explicitType+"'", ParseError.FIX, ParseError.SEMANTIC, node);
            }
            return implicitType;
        }
        else return null;
    }
    
    /**
     * Returns the component type a component as a string.
     *
     * @param node  the DOM node object containing the component description.
     * @return        the type of the component or <code>null</code> if none is specified
     *                (causing skipping of component).
     */
    private String getComponentTypeString(Element node) {
        NodeList children = node.getChildNodes();
        for (int k = 0; k < children.getLength(); k++) {
            Node n = children.item(k);
            if (isNodeWithTag(n, namespaces[RDF], "type")) {
                String type = getRDFType((Element) n);
                if (!type.equals(""))
                    return type;
                else {
                    parseErrors.add("'rdf:type' element node does not contain type information", ParseError.ERROR, ParseError.SEMANTIC, n);
                }
            }
        }
        return null;
    }
    
    /**
     * Returns the properties for a node which may be either of <code>rdf:Description</code> 
     * or <code>prf:<component></code> which is used for predefined components.
     *
     * @param componentNode  the DOM node object containing the component data.
     * @return                 the DOM node of each property in the component.
     */
    private HashMap getProperties(Element componentNode) {
        logger.debug(this, "getProperties", componentNode.getNodeName());

        HashMap properties = new HashMap();

        NamedNodeMap atts = componentNode.getAttributes();
        if (atts != null && atts.getLength() != 0) {
            // This recoding of the structure as a map overwrites earlier copies of a property
            // that appear as an attribute.
            for (int i = 0; i < atts.getLength(); i++) {
                Attr att = (Attr) atts.item(i);

                // Skip RDF attributes.
                String localName = att.getLocalName();
                if (localName.equals("ID") ||
                    localName.equals("about") ||
                    localName.equals("resource")) continue;

                // Handle unqualified attributes.
                if (att.getNamespaceURI() == null) {

                    if (defaultNamespaceIsSchema) {
                        parseErrors.add("property '" + localName + 
                                        "' in attribute syntax uses default namespace; default namespace is not applicable to attribute names",
                                        ParseError.WARNING, ParseError.SYNTAX, componentNode);
                        if (properties.containsKey(att.getLocalName()))
                            parseErrors.add("duplicate property '"+localName+"'; 2nd definition overrides first.",
                                            ParseError.WARNING, ParseError.SEMANTIC, componentNode);
                        properties.put(att.getLocalName(), att);
                    } else {
                        parseErrors.add("unqualified attribute '" + localName + 
                                        "' ignored as property", ParseError.WARNING, ParseError.SYNTAX, componentNode);
                    }

                } else if (isAttributeNodeWithNamespace(att, namespaces[SCHEMA])) {
                    if (properties.containsKey(att.getLocalName()))
                        parseErrors.add("duplicate property '"+att.getLocalName()+"'; 2nd definition overrides first.",
                                        ParseError.WARNING, ParseError.SEMANTIC, componentNode);
                    properties.put(att.getLocalName(), att);
                }
            }
        }

        if( componentNode.hasChildNodes() ) {
            NodeList compNodeChildren = componentNode.getChildNodes();
            for (int i = 0; i < compNodeChildren.getLength(); i++) {
                Node node = compNodeChildren.item(i);
                if (!isElementNodeWithNamespace(node, namespaces[SCHEMA])) continue;
                // Skip inline defaults if present.
                if (node.getLocalName().equals("Defaults")) continue;
                if (properties.containsKey(node.getLocalName()))
                    parseErrors.add("duplicate property '"+node.getLocalName()+"'; 2nd definition overrides first.",
                                    ParseError.WARNING, ParseError.SEMANTIC, node);
                properties.put(node.getLocalName(), node);
            }
        }

        return properties;
    }
    
    /**
     * Returns the specified child node in a given namespace with a given tag name.
     *
     * @param node       the DOM node object containing the specified child.
     * @param namespace  the namespace scope in which the element is searched.
     * @param tagName    the tag name for which the search is made.
     * @return             the child node found.
     */
    private Element getChildNodeWithTag(Element node, String[] namespace, String tagName) {
        if( namespace != null ){
            NodeList nl = node.getChildNodes();
            for(int i = 0; i < nl.getLength(); i++) {
            	Node child = nl.item(i);
            	if( child.getNodeType() == Node.ELEMENT_NODE &&
            	    child.getLocalName().equals(tagName) ) {
                    String nsURI = child.getNamespaceURI();
                    				if(nsURI != null) {
                                        for (int j=0; j < namespace.length; j++) {
                                            if( nsURI.equals(namespace[j]) )
                                                return (Element) child;
                                        }
                    				}
            	        }
                }
        }
        return null;
    }
    
    /**
     * Returns <code>true</code> if the node is a node with given tag name in a given namespace.
     *
     * @param node       the DOM node.
     * @param namespace  the namespace scope.
     * @param tag        the tag name for which the comparison is made.
     * @return             <code>true</code> if and only if the node is a node with given tag name
     *                   in given namespace.
     */
    private boolean isNodeWithTag(Node node, String[] namespace, String tag) {
    	if (node == null) return false;
    	if (node.getNodeType() != Node.ELEMENT_NODE) return false;
    	if (namespace == null) return false;
    	if (!node.getLocalName().equals(tag)) return false;
        String nsURI = node.getNamespaceURI();
    	if (nsURI == null) return false;
        for (int i=0; i < namespace.length; i++) {
            if (nsURI.equals(namespace[i]))
                return true;
        }
    	return false;
    }

    /**
     * Returns <code>true</code> if the attribute node is in a given namespace.
     *
     * @param node       the DOM node.
     * @param namespace  the namespace scope.
     * @return             <code>true</code> if and only if the attribute node is in given namespace.
     */
    private boolean isAttributeNodeWithNamespace(Node node, String[] namespace) {
        if (node == null) return false;
        if (node.getNodeType() != Node.ATTRIBUTE_NODE) return false;
        if (namespace == null) return false;
        String nsURI = node.getNamespaceURI();
        if (nsURI == null) return false;
        for (int i=0; i < namespace.length; i++) {
            if (nsURI.equals(namespace[i]))
                return true;
        }
        return false;
    }
    
    /**
     * Returns <code>true</code> if the element node is in a given namespace.
     *
     * @param node       the DOM node.
     * @param namespace  the namespace scope.
     * @return             <code>true</code> if and only if the element node is in given namespace.
     */
    private boolean isElementNodeWithNamespace(Node node, String[] namespace) {
        if (node == null) return false;
        if (node.getNodeType() != Node.ELEMENT_NODE) return false;
        if (namespace == null) return false;
        String nsURI = node.getNamespaceURI();
        if (nsURI == null) return false;
        for (int i=0; i < namespace.length; i++) {
            if (nsURI.equals(namespace[i]))
                return true;
        }
        return false;
    }

    /**
     * Returns the URI value of an RDF type node.
     *
     * @param rdfTypeNode  the node containing the URI value
     * @return        the URI value as a string representation.
     */
    private String getRDFType(Element rdfTypeNode) {
        String type = "";
        if (rdfTypeNode == null) return type;

        if (rdfTypeNode.hasAttributes()) {
            for (int j=0; j < namespaces[RDF].length; j++) {
                type = rdfTypeNode.getAttributeNS(namespaces[RDF][j], "resource");
                if (!type.equals("")) break;
            }
            if (type.equals("")) {
                // An unprefixed 'resource' attribute is accepted and recorded.
                type = rdfTypeNode.getAttribute("resource");
                if (!type.equals("")) // Recoverable catch of 'resource' confusion.
                    parseErrors.add("'rdf:resource' attribute not prefixed",
                    ParseError.WARNING, ParseError.SYNTAX, rdfTypeNode);
            }
        }
        else if (rdfTypeNode.hasChildNodes()) {
            NodeList children = rdfTypeNode.getChildNodes();
            for (int i = 0; i < children.getLength(); i++) {
                Node node = children.item(i);
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    Element child = (Element) node;
                    if (isNodeWithTag(child, namespaces[RDF], "Description")){
                        for (int j=0; j < namespaces[RDF].length; j++) {
                            type = child.getAttributeNS(namespaces[RDF][j], "about");
                            if (!type.equals("")) break;
                            // An unprefixed 'about' attribute is accepted and recorded.
                            type = child.getAttribute("about");
                            if (!type.equals("")) { // Recoverable catch of 'about' confusion.
                                parseErrors.add("'rdf:about' attribute not prefixed",
                                           ParseError.WARNING, ParseError.SYNTAX, rdfTypeNode);
                                break;
                            }
                        }
                    }
                }
            }
        }

        return type;
    }

    /**
     * Determines the value of an attribute indicated by the attribute's <bf>local</bf> name
     * in a given namespace, falling back to the unprefixed attribute.
     *
     * @return <code>String</code> representing the value of the specified attribute,
     *                             or an empty string if the attribute is not present.
     * @param  node  the element node containing the property in the attribute.
     * @param  namespace  the namespace scope in which the property value is searched.
     * @param  propName  the local name of the attribute which stores the property value.
     */
    private String getAttributeFromNode(Element node, String[] namespace, String propName) {
        String att = null;
        for (int j=0; j < namespace.length; j++) {
            att = node.getAttributeNS(namespace[j], propName);
            if (!att.equals("")) return att;
        }
        return node.getAttribute(propName);
    }
    
    /**
     * Determines the String array representation of the value of an element node
     * as an RDF collection (Bag, Seq, Alt). The node is assumed to contain 
     * members in attribute notation (rdf:_n) or element notation (rdf:li).
     *
     * @param  collectionNode  the element node containing the property in the attribute.
     * @return String[] representing the specified property, or
     *                     <code>null</code> if the collection has no members or
     *                     has both member attributes and member elements.
     */
    private String[] getPropertyFromCollectionNode(Node collectionNode) {
        String[] pvs = (String[]) null;

        if (collectionNode == null) return pvs;

        String value;
        List attItems = new LinkedList();
        List eleItems = new LinkedList();

        // Get attribute cards.
        NamedNodeMap atts = collectionNode.getAttributes();
        // Handle member node attributes; their values are not validated.
        // A collection with both member attributes and member elements
        // yields no value.
        if( atts != null ){
            for (int j=0; j < namespaces[RDF].length; j++) {
                Node att = null; 
                int i = 1;
                while( (att = atts.getNamedItemNS(namespaces[RDF][j], "_"+i)) != null ){
                    attItems.add(att.getNodeValue());
                    i++;
                }
            }
        }

        // Get member elements.
        NodeList nl = collectionNode.getChildNodes();
        Node listItem = null;
        int j = 1, k = 1;
        for (int i=0; i < nl.getLength(); i++) {
            listItem = nl.item(i);
            if (listItem.getNodeType() == Node.ELEMENT_NODE) {

                boolean found = false;
                for( int n = 0; n < namespaces[RDF].length; n++ ){
                    if(namespaces[RDF][n].equals(listItem.getNamespaceURI()) ){
                        found = true;
                        break;
                    }
                }
                if(!found) continue;

                // Handle element node list items.
                if (listItem.getLocalName().equals("li")) {
                    if ((value = getElementNodeValue(listItem)) == null) {
                        parseErrors.add("'rdf:li' list item contains no value; processing continues", ParseError.WARNING, ParseError.SEMANTIC, listItem);
                    }
                    else
                        eleItems.add(value);
                }
                // Handle attribute-style list item node notation, case 1.
                else if (listItem.getLocalName().equals("_"+j)) {
                    parseErrors.add("attribute member notation 'rdf:_n' invalid for element member syntax", ParseError.WARNING, ParseError.SYNTAX, listItem);
                    if ((value = getElementNodeValue(listItem)) == null) {
                        parseErrors.add("'rdf:_n' list item contains no value; processing continues", ParseError.WARNING, ParseError.SEMANTIC, listItem);
                    }
                    else
                        eleItems.add(value);
                    j++;
                }
                // Handle list item node, case 2.
                else if (listItem.getLocalName().equals("li_"+k)) {
                    parseErrors.add("invalid member notation 'rdf:li_n'", ParseError.WARNING, ParseError.SYNTAX, listItem);
                    if ((value = getElementNodeValue(listItem)) == null) {
                        parseErrors.add("'rdf:li_n' list item contains no value; processing continues", ParseError.WARNING, ParseError.SEMANTIC, listItem);
                    }
                    else
                        eleItems.add(value);
                    k++;
                }
                else parseErrors.add("invalid member notation '"+listItem.getNodeName()+"'", ParseError.WARNING, ParseError.SYNTAX, listItem);
            }
        }

        if (attItems.size() > 0 && eleItems.size() > 0)
            parseErrors.add(collectionNode.getLocalName()+" collection '"+collectionNode.getNodeName()+
                            "' contains both member attributes and member elements.", ParseError.WARNING, ParseError.SYNTAX, listItem);
        else {
            int size = 0;
            if( (size = attItems.size()) > 0) {
                pvs = new String[size];
                attItems.toArray(pvs);
            }
            else if( (size = eleItems.size()) > 0) {
                pvs = new String[size];
                eleItems.toArray(pvs);
            }
        }

        return pvs;
    }

    /**
     * Locates a property collection node (Bag, Seq, or Alt) in the property's
     * DOM hierarchy. If both an inline and a referenced collection node are specified,
     * parse errors are recorded and no collection is returned.
     *
     * @return Element collection node (<code>Alt</code>, <code>Bag</code>, <code>Seq</code>),
     *                   or <code>null</code> if no collection is found.
     * @param  node the property node.
     */
    private Element getRDFCollectionNode(Node node) {
        Element collectionNode = null;

        if (node != null && node.getNodeType() == Node.ELEMENT_NODE) {
            Element collectionNode1 = getChildRDFCollectionNode((Element) node);
            Element collectionNode2 = getReferencedRDFCollectionNode((Element) node);
            if (collectionNode1 != null && collectionNode2 != null) {
                parseErrors.add("both inline and referenced RDF collection node", ParseError.ERROR, ParseError.SYNTAX, node);
                parseErrors.add("ignoring referenced RDF collection node", ParseError.ERROR, ParseError.SYNTAX, node);
            }
            else {
                if (collectionNode1 != null && collectionNode2 == null)
                    collectionNode = collectionNode1;
                else if (collectionNode2 != null && collectionNode1 == null)
                    collectionNode = collectionNode2;
            }
        }

        return collectionNode;
    }
    
    /**
     * Returns the inline child node of the property node which represents
     * an RDF collection (<code>Alt</code>, <code>Bag</code>, <code>Seq</code>).
     *
     * @return Element collection node, or <code>null</code> if no collection is found.
     * @param  node the property node.
     */
    private Element getChildRDFCollectionNode(Element node) {
        Element collectionNode = null;

        if (node != null) {
            String[] collectionTags = new String[]{"Alt", "Bag", "Seq"};
            for (int i=0; i < collectionTags.length; i++) {
                collectionNode = getChildNodeWithTag(node, namespaces[RDF], collectionTags[i]);
                if (collectionNode != null)
                    break;
            }
        }
        return collectionNode;
    }
    
    /**
     * Returns the RDF collection node (<code>Bag</code>, <code>Seq</code>, <code>Alt</code>)
     * referenced by the <code>resource</code> attribute of the property node.
     *
     * @return Element collection node (<code>Alt</code>, <code>Bag</code>, <code>Seq</code>),
     *                   or <code>null</code> if no collection is found.
     * @param  node the property node.
     */
    private Element getReferencedRDFCollectionNode(Element node) {
        Element collectionNode = null;

        if (node != null) {
            String uriReference = getAttributeFromNode(node, namespaces[RDF], "resource");
            if (!uriReference.equals("")) {
                uriReference = uriReference.substring(1);

                String[] collectionTags = new String[]{"Alt", "Bag", "Seq"};
                for (int i=0; i < collectionTags.length; i++) {
                    List el = getElementsByTagNameNS(document, namespaces[RDF], collectionTags[i]);
                    Iterator iter = el.iterator();
                    while (iter.hasNext()) {
                        Element e = (Element) iter.next();
                        if (uriReference.equals(getAttributeFromNode(e, namespaces[RDF], "ID"))) {
                            collectionNode = e;
                            break;
                        }
                    }
                    if (collectionNode != null)
                        break;
                }
            }
        }
        return collectionNode;
    }

    /**
     * Determines the value of an element by
     * obtaining the value of its content node (if any).
     *
     * @param node       the element node.
     * @return             <code>String</code> representing the value contained in the element,
     *                   or <code>null</code> if the node has no content or more than
     *                   one child node.
     */
    private String getElementNodeValue(Node node) {
        String value = null;

        NodeList list = node.getChildNodes();
        if (list.getLength() == 0) {
            parseErrors.add("empty element node '"+node.getNodeName()+"'; processing continues.", ParseError.ERROR, ParseError.SEMANTIC, node);
        }
        else if (list.getLength() > 1) {
            parseErrors.add("element node '"+node.getNodeName()+"' contains multiple elements; processing continues.", ParseError.WARNING, ParseError.SEMANTIC, node);
        }
        else
            value = list.item(0).getNodeValue();

        return value;
    }
    
    /**
     * Returns the node co-ordinates in a document represented by this node as
     * a String. Node co-ordinates are formed as <code>linenumber/columnumber</code>.
     *
     * @return the location represented by the given node as a String, or <code>"<unknown>"</code>
     *         if that location is not known.
     */
    private String getParseLocation(Node node) {
        if( LCDOMParser.supportsLCReporting() <= 0 )
            return "<unknown>";
        StringBuffer sb = new StringBuffer();
        Node n = null;
        if( node instanceof Attr )
            n = ((Attr) node).getOwnerElement();
        else
            n = node;
        sb.append(LCDOMParser.getLine(n)).append("/").append(LCDOMParser.getColumn(n));
        return sb.toString();
    }
    
    /**
     * Returns a parser remark regarding analysis information.
     */
    private static String errorRemark() {
        StringBuffer sb = new StringBuffer();
        if( LCDOMParser.supportsLCReporting() <= 0 )
            sb.append("REMARK: The present Xerces parser implementation does not support the features needed for line number reporting.");
        return sb.toString();
    }
    
    /* The main method chooses from several main functions
     * prints, validates, etc. the profile depending on
     * the provided arguments;
     */
    public static void main(String[] args) {
        if( args.length == 0 || args.length > 3 )
            usage();
        if( args[0].equals("-p") )
            print(args);
        else if( args[0].equals("-v") )
            validate(args);
        else usage();
    }
    
    /* Function validates the profile at the provided url,
     * with weak validation and without cache.
     * Output is written to the standard output
     */
    private static void validate( String[] args ){
        if( args.length != 2 )
            usage();
        ProfileParser parser = null;
        try{
            parser = new ProfileParser( new Workspace( new URL( null, "classpath:///ucp-config.xml", new ExtensibleURLStreamHandler() ) ), WEAK_VALIDATION, false );
            URL url = new URL( null, args[1], new ExtensibleURLStreamHandler() );
            parser.parse( url, url.toString() );
            System.out.println( parser.getErrorsAsString() );
        }
        catch( UCPException u ){
            // This happens when parsing fails, or when the workspace fails and there is no parser
            if( parser == null ) {
                System.err.println( "Exception: " + u.getMessage() );
                System.exit(1);
            }
            System.out.println( parser.getErrorsAsString() );
            System.exit(0);
        }
        catch( Exception e ) {
            // This happens when the whole initializing/parsing process fails (e.g. URL invalid, etc.)
            System.err.println( "Exception: " + e.getMessage() );
            e.printStackTrace();
            System.exit(1);
        }
    }
    
    /* Function prints the profile at the provided url,
     * with the settings indicated by the arguments
     * Output is written to the standard output
     */
    private static void print( String[] args ){
        if( args.length != 3 )
            usage();
        
        short validationMode = -1;
        
        if( args[1].equals("-n") )
            validationMode = NO_VALIDATION;
        else if( args[1].equals("-w") )
            validationMode = WEAK_VALIDATION;
        else if( args[1].equals("-s") )
            validationMode = STRONG_VALIDATION;
        else
            usage();
        
        ProfileParser parser = null;
        
        try {
            parser = new ProfileParser( new Workspace( new URL( null, "classpath:///ucp-config.xml", new ExtensibleURLStreamHandler() ) ), validationMode );
            URL url = new URL( null, args[2], new ExtensibleURLStreamHandler() );
            Profile profile = parser.parse( url, url.toString() );
            // Print the parsed profile, or the parse errors if no profile was produced.
            System.out.println( profile != null ? profile.toString() : parser.getErrorsAsString() );
        }
        catch( Exception e ) {
            System.err.println( "Exception: " + e.getMessage() );
            e.printStackTrace();
            System.exit(1);
        }
    }
    
    private static void usage() {
        System.out.println( "java com.ibm.pvctools.ucp.util.ProfileParser -v <url>" );
        System.out.println( "     -v    validates the profile and writes messages to standard out" );
        System.out.println( "     <url> the URL of the profile resource" );
        System.out.println( "or" );
        System.out.println( "java com.ibm.pvctools.ucp.util.ProfileParser -p <validation-options> <url>" );
        System.out.println( "     -p    pretty prints a profile") ;
        System.out.println( "           validation-options:  -n | -w | -s" );
        System.out.println( "           -n   no validation" );
        System.out.println( "           -w   weak validation" );
        System.out.println( "           -s   strong validation" );
        System.out.println( "     <url> the URL of the profile resource" );
        System.exit(0);
    }
    
}
