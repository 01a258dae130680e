package com.ibm.pvctools.ucp.schema;

import com.ibm.pvctools.ucp.UCPException;
import com.ibm.pvctools.ucp.Workspace;
import com.ibm.pvctools.ucp.util.ILogger;
import com.ibm.pvctools.ucp.util.LCDOMParser;

import java.util.HashMap;
import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Answers how two literal values of a property relate, per schema. The top-level list maps each
 * schema to a relations file. That file is parsed on first use for the schema and then cached.
 * This class is also the parser's entity resolver, so both document types get their DTDs from the
 * built-in strings.
 */
public class XMLLiteralRelation implements EntityResolver, ILiteralRelation {

    /************************************************************************
     * data members
     ************************************************************************/
    protected ILogger logger = null;

    /************************************************************************
     * background data members
     ************************************************************************/
    //!// relations DTD in byte array
    private static byte [] relationsDTD = new String(
        "<!ENTITY % Relation \"(equal | notequal | inferior | superior)\" >" +
        "<!ELEMENT relations ( relation+ )>" +
        "<!ELEMENT relation EMPTY >" +
        "<!ATTLIST relation " +
        "         comp      CDATA      #REQUIRED " +
        "         prop      CDATA      #REQUIRED " +
        "         value1    CDATA      #REQUIRED " +
        "         value2    CDATA      #REQUIRED " +
        "         relation  %Relation; #REQUIRED" +
        ">"
        ).getBytes();

    //!// DTD for top-level file that controls and lists relation definitions per schema
    private static byte [] relationListDTD = new String(
        "<!ELEMENT relation-list ( relation+ )>" +
        "<!ELEMENT relation EMPTY >" +
        "<!ATTLIST relation " +
        "         schema        CDATA    #REQUIRED " +
        "         definition    CDATA    #REQUIRED" +
        ">"
        ).getBytes();

    /************************************************************************
     * inner class: Relation
     ************************************************************************/
    //!// represents all the information in a relation
    private class Relation {
        /**
         * Constructs a Relation object from all the specified relation elements.
         *
         * @param comp relation component
         * @param prop relation property name
         * @param v1 relation value 1
         * @param v2 relation value 2
         */
        Relation(String comp, String prop, String v1, String v2) {
            this.comp = comp;
            this.prop = prop;
            this.v1 = v1;
            this.v2 = v2;
        }

        String comp = null;
        String prop = null;
        String v1 = null;
        String v2 = null;

        public String toString() {
            // This text is the whole identity of a Relation. hashCode and equals both use it, so
            // two Relations with the same four fields are the same Hashtable key.
            StringBuffer sb = new StringBuffer("Relation:" + "\n\tcomp=");
            sb.append(comp).append("\n\tprop=").append(prop);
            sb.append("\n\tv1=").append(v1).append("\n\tv2=").append(v2);
            return sb.toString();
        }

        /**
         * Derived from the same string as equals, which keeps the hashCode and equals contract.
         */
        public int hashCode() {
            return toString().hashCode();
        }

        public boolean equals(Object relation) {
            return toString().equals(relation.toString());
        }
    }

    //!// Implementation of parser handler to load property relations
    private LCDOMParser parser =  null;

    //!// location of relations files per schema. Loaded at initialization
    //!// key=<schema name>, value=<Definition filename>
    private Hashtable definitionFiles = null;

    //!// stands for the literal value relations for all schemas that we have encountered
    //!// key=<schema name>, value=<Hashtable of property relations relative to the schema>
    private Hashtable relationSets = null;

    private boolean initialized = false;

    /************************************************************************
     * Constructor
     ************************************************************************/
    public XMLLiteralRelation() throws Exception {
        definitionFiles = new Hashtable();
        relationSets = new Hashtable();
    }

    /************************************************************************
     * Supplies the built-in DTDs for relation-list and relations documents
     ************************************************************************/
    public InputSource resolveEntity(String publicId, String systemId) {
        // Matches on a substring of the system id. Any id containing "relation-list" gets the list
        // DTD, and any other id containing "relations" gets the relations DTD.
        if (systemId.indexOf("relation-list") >= 0)
            return new InputSource(new java.io.ByteArrayInputStream(relationListDTD));
        else if (systemId.indexOf("relations") >= 0)
            return new InputSource(new java.io.ByteArrayInputStream(relationsDTD));
        // Under SAX, returning null lets the parser open the system id itself.
        return null;
    }

    /************************************************************************
     * give workspace a chance to initialize resources
     ************************************************************************/
    public void init(Workspace ws, HashMap parameter) throws Exception {
        // Repeated calls are ignored, even when they pass different parameters; only exit re-arms
        // init.
        if (initialized == true) return;
        logger = ws.getLogger();
        parser = new LCDOMParser(logger, true);
        parser.setEntityResolver(this);
        // The parser must exist before this call because initDefinitionFiles synchronizes on it.
        initDefinitionFiles((String)parameter.get("literal_relations"));
        initialized = true;
    }

    /************************************************************************
     * give workspace a chance to release resources
     ************************************************************************/
    public void exit() throws Exception {
        // Drops both caches so that a later init reloads the list and reparses definitions. The
        // logger and parser are kept.
        if (initialized == false) return;
        definitionFiles.clear();
        relationSets.clear();
        initialized = false;
    }

    /************************************************************************
     * Looks up the relation between two literal values of a property,
     * loading the schema's relation definitions on first use
     ************************************************************************/
    public int matchLiteral(String compType, String propName, String value1, String value2)
        throws Exception
    {
        if (value1.equals(value2)) return 1; // diagonal elements of the relation matrix
        // The schema is the prefix of compType up to and including the first "#". For example,
        // "abc#Comp" gives "abc#". Without a "#", indexOf gives -1, so the prefix is empty.
        String schema = compType.substring(0, compType.indexOf("#") + 1).trim();
        Hashtable relations = (Hashtable)relationSets.get(schema);
        if (relations == null) {
            // we haven't encountered this particular schema, so load all of the definitions
            String definition = (String)definitionFiles.get(schema);
            // Nothing is cached for an unlisted schema, so every call for it logs and throws
            // again.
            if (definition == null) {
                String msg = new StringBuffer("No relation definitions found of literal value relations for '")
                    .append(schema)
                    .append("'.")
                    .toString();
                logger.error(this, "matchLiteral", msg);
                throw new UCPException(msg);
            }

            // Parse the definition file
            relations = new Hashtable();
            Document document = parser.parseURL(definition);

            // Assuming that we start out with a list of relations
            // make an entry in a hashtable, so we can easily query this property later
            // key=<property quadruplet> : value=<value determined for this property>
            NodeList relationList = document.getElementsByTagName("relation");
            // For a repeated quadruplet, Hashtable.put keeps the last element in document order.
            for (int i = 0; i < relationList.getLength(); ++i) {
                Element relationElement = (Element)relationList.item(i);
                // The comp attribute is matched against the full compType passed to matchLiteral,
                // not just its schema part. All four values compare exactly and case-sensitively.
                Relation relation = new Relation(relationElement.getAttribute("comp"),
                                                 relationElement.getAttribute("prop"),
                                                 relationElement.getAttribute("value1"),
                                                 relationElement.getAttribute("value2"));
                String rel = relationElement.getAttribute("relation");

                Integer match = null;
                // Codes returned to callers: equal=1, superior=2, inferior=3, notequal=4. Any
                // other text maps to 0.
                if (rel.equals("equal")) {
                    match = new Integer(1);
                } else if (rel.equals("superior")) {
                    match = new Integer(2);
                } else if (rel.equals("inferior")) {
                    match = new Integer(3);
                } else if (rel.equals("notequal")) {
                    match = new Integer(4);
                } else {
                    match = new Integer(0);
                }

                relations.put(relation, match);
            }

            // relation is parsed for this schema, so store it for future calls to this method
            relationSets.put(schema, relations);
        }

        // The order of the values is part of the key, so (a, b) and (b, a) need separate entries
        // in the file.
        Relation relation = new Relation(compType, propName, value1, value2);
        Integer match = (Integer)relations.get(relation);
        // An unlisted combination is an error and is never reported as 0.
        if (match == null) {
            String msg = new StringBuffer("No relation definition found for property '")
                .append(propName)
                .append("' in component '")
                .append(compType)
                .append("' with values '")
                .append(value1)
                .append("' and '")
                .append(value2)
                .append("'.")
                .toString();
            logger.error(this, "matchLiteral", msg);
            throw new UCPException(msg);
        }
        return match.intValue();
    }

    /************************************************************************
     * Loads the schema-to-definition-file list from the top-level file
     ************************************************************************/
    private void initDefinitionFiles(String lvrRef) throws UCPException {
        Document document = null;
        try {
            document = parser.parseURL(lvrRef);
        }
        catch (Exception e) {
        	// Wraps every failure, including a malformed URL or I/O errors, as a UCPException.
        	throw new UCPException("XML parser exception.", e);
        }

        NodeList relationList = document.getElementsByTagName("relation");
        for (int i = 0; i < relationList.getLength(); ++i) {
            Element relation = (Element)relationList.item(i);
            // These keys must equal the "#"-terminated prefix that matchLiteral derives. A
            // repeated schema keeps its last definition.
            String schema = relation.getAttribute("schema");
            String definition = relation.getAttribute("definition");
            definitionFiles.put(schema, definition);
        }
    }
}
