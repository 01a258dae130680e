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
 * Maps a property of one schema's component to a property in another schema. The top-level list
 * maps each from/to schema pair to a mappings file. The file is parsed on the first query for that
 * pair, and each result is completed lazily with the target's type and cardinality.
 */
public class XMLMapping implements EntityResolver, IMapping {

    /************************************************************************
     * background data members
     ************************************************************************/
    //!// mapping file DTD in byte array
    private static byte [] mappingsDTD = new String(
      "<!ELEMENT mappings ( mapping+ )>" +
      "<!ELEMENT mapping EMPTY >" +
      "<!ATTLIST mapping " +
      "         from-comp     CDATA    #REQUIRED " +
      "         from-prop     CDATA    #REQUIRED " +
      "         to-comp       CDATA    #REQUIRED " +
      "         to-prop       CDATA    #REQUIRED " +
      "         converter     CDATA    #IMPLIED" +
      ">"
      ).getBytes();

    //!// DTD for top-level file that controls and lists mapping files
    private static byte [] mappingListDTD = new String(
        "<!ELEMENT mapping-list ( mapping+ )>" +
        "<!ELEMENT mapping EMPTY >" +
        "<!ATTLIST mapping " +
        "         from          CDATA    #REQUIRED " +
        "         to            CDATA    #REQUIRED " +
        "         definition    CDATA    #IMPLIED" +
        ">"
        ).getBytes();

    /************************************************************************
     * data members
     ************************************************************************/
    private Workspace workspace = null;
    private ILogger logger = null;

    //!// reference to implementation of parser handler
    private LCDOMParser parser =  null;

    //!// location of mapping files. loaded at initialization
    //!// key=<From schema name><To schema name>, value=<Definition filename>
    private Hashtable definitionFiles = null;

    //!// stands for all of the mappings that we have encountered
    //!// key=<From schema name><To schema name>, value=<Hashtable:
    //!//                                                key=<property>, value=<mapping to another property>>
    private Hashtable mappingSets = null;

    /************************************************************************
     * Constructor
     ************************************************************************/
    public XMLMapping() throws Exception {
        definitionFiles = new Hashtable();
        mappingSets = new Hashtable();
    }

    /************************************************************************
     * Supplies the built-in DTDs for mapping-list and mappings documents
     ************************************************************************/
    public InputSource resolveEntity(String publicId, String systemId) {
        // Chosen by substring of the system id: "mapping-list" first, then any id containing
        // "mappings". Null leaves resolution to the parser.
        if (systemId.indexOf("mapping-list") >= 0)
            return new InputSource(new java.io.ByteArrayInputStream(mappingListDTD));
        else if (systemId.indexOf("mappings") >= 0)
            return new InputSource(new java.io.ByteArrayInputStream(mappingsDTD));
        else
            return null;
    }

    private boolean initialized = false;

    /************************************************************************
     * give workspace a chance to initialize resources
     ************************************************************************/
    public void init(Workspace ws, HashMap parameter) throws Exception {
        // Repeated calls are ignored until exit runs, whatever parameters they pass.
        if (initialized == true) return;

        workspace = ws;
        logger = workspace.getLogger();
        parser = new LCDOMParser(logger, true);
        parser.setEntityResolver(this);
        // The parser must already be set because initDefinitionFiles synchronizes on it.
        initDefinitionFiles((String)parameter.get("mappings"));
        initialized = true;
    }

    /************************************************************************
     * give workspace a chance to release resources
     ************************************************************************/
    public void exit() throws Exception {
        if (initialized == false) return;
        definitionFiles.clear();
        mappingSets.clear();
        initialized = false;
    }


    /************************************************************************
     * Property-name based mapping.
     ************************************************************************/
    public PropertyMapping queryMapping(String compType, String propName, String toSchema)
        throws UCPException, Exception
    {
        // the schema name includes the trailing "#"
        String fromSchema = compType.substring(0, compType.indexOf("#") + 1).trim();
        // definitions are keyed by fromSchema followed by toSchema
        String definition = (String)definitionFiles.get(new StringBuffer(fromSchema).append(toSchema).toString());
        // A pair absent from the list is an error, thrown as a plain Exception rather than a
        // UCPException. A listed pair with an empty definition instead returns null below.
        if (definition == null) {
            String msg = new StringBuffer("No mapping definitions found mapping from '")
                .append(fromSchema)
                .append("' to '")
                .append(toSchema)
                .append("'.")
                .toString();
            logger.error(this, "queryMapping", msg);
            throw new Exception(msg);
        }
        else if (definition.equals("")) {
            // no definition file for this pairing, so no property relation exists for this pairing
            return null;
        }

        // Retrieve the hash table of mappings for property
        //   combinations in this particular pair of schemas.
        Hashtable mappings = (Hashtable)mappingSets.get(new StringBuffer(fromSchema).append(toSchema).toString());
        // Parsed once per schema pair; later queries reuse the table until exit.
        if (mappings == null) {
            mappings = new Hashtable();
            Document document = parser.parseURL(definition);

            // for each entry
            NodeList mappingList = document.getElementsByTagName("mapping");
            for (int i = 0; i < mappingList.getLength(); ++i) {
                // Each element gets its own object. The stored instance is returned to callers and
                // later updated in place with type and cardinality.
                PropertyMapping mapping = new PropertyMapping();
                Element mappingElement = (Element)mappingList.item(i);

                // get source component name and property name
                String fromComp = (mappingElement.getAttribute("from-comp"));
                String fromProp = (mappingElement.getAttribute("from-prop"));

                // get target component name, property name, and converter
                mapping.setCompName(mappingElement.getAttribute("to-comp"));
                mapping.setPropName(mappingElement.getAttribute("to-prop"));
                // An absent optional converter is stored as null, which means a plain copy.
                mapping.setConverter(mappingElement.hasAttribute("converter") ? mappingElement.getAttribute("converter") : null);
                // makeing the source component type and property name a key
                mappings.put(new StringBuffer(fromComp).append(fromProp).toString(), mapping);
            }

            mappingSets.put(new StringBuffer(fromSchema).append(toSchema).toString(), mappings);
        }
        // The key concatenates compType and propName exactly as the load loop concatenates
        // from-comp and from-prop. The file's from-comp must therefore be the full component type.
        PropertyMapping mapping = (PropertyMapping)mappings.get(new StringBuffer(compType).append(propName).toString());
        // A zero type or cardinality means the mapping has not been completed yet. Once filled,
        // the cached object skips the schema lookup on later calls.
        if (mapping != null &&
            (mapping.propType == 0 || mapping.propCard == 0))
        {
            // fill in target property type and cardinality information
            PropertyDescription pi = workspace.getSchema()
                .queryProperty(mapping.getCompName(), mapping.getPropName());
            // The mapping stays unfilled, so every query for it repeats the lookup and throws
            // again.
            if (pi == null) {
                logger.error(this, "queryMapping", new StringBuffer("target property '")
                             .append(mapping.getPropName())
                             .append("', component '")
                             .append(mapping.getCompName())
                             .append("' does not exist")
                             .toString());
                throw new UCPException(new StringBuffer("target property '")
                             .append(mapping.getPropName())
                             .append("', component '")
                             .append(mapping.getCompName())
                             .append("' does not exist")
                             .toString());
            }
            else {
                mapping.propType = pi.getType();
                mapping.propCard = pi.getCardinality();
            }
        }
        return mapping;
    }


    /************************************************************************
     * Loads the schema-pair-to-definition-file list from the top-level file
     ************************************************************************/
    private void initDefinitionFiles(String mappings) throws Exception {
        // parse top-level mapping list file. Unlike the relation loader, exceptions here propagate
        // unwrapped.
        Document document = parser.parseURL(mappings);

        // store the location of each file specified amongst the mappings
        NodeList mappingList = document.getElementsByTagName("mapping");
        for (int i = 0; i < mappingList.getLength(); ++i) {
            Element mapping = (Element)mappingList.item(i);
            // The key is the from and to values concatenated with no separator. queryMapping
            // builds the same key with the "#"-terminated fromSchema, so "from" must end in "#".
            String from = (mapping.getAttribute("from"));
            String to = mapping.getAttribute("to");
            // DOM returns an empty string for a missing definition. That empty string is stored,
            // and queryMapping reads it as a pair with no mappings and returns null.
            String definition = (mapping.getAttribute("definition"));
            // null mapping helps to prevent us from trying to load mapping files for
            // pairings without one.
            definitionFiles.put(new StringBuffer(from).append(to).toString(), (definition != null ? definition : ""));
        }
    }
}
