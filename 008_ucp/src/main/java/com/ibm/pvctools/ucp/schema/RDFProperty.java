/*
 * Builds a schema property from a DOM description element and splits its comment into labelled
 * parts. The constructor first lets RDFResource read the ID, label, comment and links. It then
 * reads the optional super-property and range, and each domain, from nested elements. parseComment
 * cuts the normalised comment into description, type, resolution and examples. printHierarchy
 * prints the property and then, recursively, every entry of derivedProperties.
 */
package com.ibm.pvctools.ucp.schema;

import com.ibm.pvctools.ucp.Workspace;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

class RDFProperty extends RDFResource {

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

    /**
     * Value of the resource attribute of the single optional subPropertyOf element, or null when
     * that element is absent.
     */
    String rdfsSubPropertyOf = null;

    /**
     * Trimmed resource values of every domain element, in document order; empty when none exist.
     */
    Vector rdfsDomain = null;

    /**
     * Resource attribute of the optional range element, or null when absent.
     */
    String rdfsRange = null;

    // Sub-elements of the 'comment' element
    String description = null, type = null, resolution = null, examples = null;

    // References to related components in the component hierarchy
    Vector classes = null;

    RDFProperty superProperty = null;

    /**
     * printHierarchy casts each entry to RDFProperty and recurses into it, so only properties may
     * be stored here.
     */
    Vector derivedProperties = null;

    RDFProperty(Workspace ws, RDFSchemaParser schema, Element description) throws RDFException {

        // Must run first: it sets logger, rdfID and rdfsComment, which the rest of this
        // constructor and parseComment read.
        super(ws, schema, description);
        logger.debug(this, "RDFProperty", "entry");

        // Initialize references to related components in the component hierarchy to empty vectors
        classes = new Vector();
        // Starts empty rather than null so that printHierarchy can iterate without a null check.
        derivedProperties = new Vector();

        // Parse 'rdfs:subPropertyOf' element node [0,1]
        NodeList children = getElementsByTagNameNS(description, schema.RDF_NS_URI[1], "subPropertyOf", 0, 1);
        // A maximum of 1 means a second subPropertyOf element has already thrown RDFException;
        // with none, item(0) is null and the field stays null.
        Element element = (Element)children.item(0);
        rdfsSubPropertyOf = (element != null) ?  element.getAttributeNS(schema.RDF_NS_URI[0], "resource") : null;

        // Parse 'rdfs:domain' element node [0,N]
        children = getElementsByTagNameNS(description, schema.RDF_NS_URI[1], "domain", 0, -1);
        rdfsDomain = new Vector();
        // The DOM lookup matches descendants at any depth, not only direct children, and any count
        // is accepted.
        for (int i=0; i<children.getLength(); i++) {
            element = (Element)children.item(i);
            String parseLocation = RDFSchema.getParseLocation(element);
            String domain = element.getAttributeNS(schema.RDF_NS_URI[0], "resource");
            String domainTrimmed = domain.trim();
            // A padded value such as " #Foo " is stored as "#Foo"; the warning is only
            // informational.
            if (!domain.equals(domainTrimmed)) {
                logger.warn(this, "RDFProperty",
                    "WARNING: Schema document " + parseLocation + "; ignoring leading or trailing whitespace in quoted string '" +
                    schema.RDF_NS_URI[1] + ":domain'");
            }
            rdfsDomain.addElement(domainTrimmed);
        }

        // Parse 'rdfs:range' element node [0,1]
        children = getElementsByTagNameNS(description, schema.RDF_NS_URI[1], "range", 0, 1);
        element = (Element)children.item(0);
        rdfsRange = (element != null) ? element.getAttributeNS(schema.RDF_NS_URI[0], "resource") : null;

        // Parse the contents of the 'rdfs:comment' element node
        parseComment();

        logger.debug(this, "RDFProperty", "exit");
    }

    public String toString() {
        return toString("");
    }

    protected String toString(String indent) {
        StringBuffer sb = new StringBuffer(indent).append("PROPERTY\n");
        // Each nesting level adds the two-space increment, so inherited fields print one step
        // deeper than the PROPERTY heading.
        indent = new String(indent + incr);
        sb.append(super.toString(indent));
        sb.append(indent).append("Sub property of: ").append("\"").append(rdfsSubPropertyOf).append("\"").append("\n");
        sb.append(indent).append("Domain: ").append("\"").append(rdfsDomain).append("\"").append("\n");
        sb.append(indent).append("Range: ").append("\"").append(rdfsRange).append("\"").append("\n");
        sb.append(indent).append("IType: ").append("\"").append(type).append("\"").append("\n");
        sb.append(indent).append("Resolution: ").append("\"").append(resolution).append("\"").append("\n");
        sb.append(indent).append("Description: ").append("\"").append(description).append("\"").append("\n");
        sb.append(indent).append("Examples: ").append("\"").append(examples).append("\"").append("\n");
        return sb.toString();
    }

    /**
     * Depth-first walk: with details off, a property with one child prints "Vendor" then "  Child"
     * at the next indent.
     */
    void printHierarchy(OutputStream os, String initialIndent, boolean details) {

        PrintStream ps = new PrintStream(os);
        if (details)
            ps.println(this.toString(initialIndent));
        else
            ps.println(initialIndent + rdfID);
        for(Enumeration e = derivedProperties.elements(); e.hasMoreElements();) {
            RDFProperty property = (RDFProperty)e.nextElement();
            property.printHierarchy(ps, initialIndent + incr, details);
        }
    }

    private void parseComment() {

        logger.debug(this, "parseComment", "entry: '" + rdfsComment + "'");

        // Component 'Defaults' has neither a 'Description' nor a 'Type' sub-element
		// to be parsed out hence we exit immediately
		// The same applies to 'component' and to an empty comment
        if (rdfID.equalsIgnoreCase("Defaults") || rdfID.equals("component") || rdfsComment == null || rdfsComment.equals("")) {
            return;
        }
        
        // Remove starting & trailing whitespace of the comment for processing down below in the code
        String comment = rdfsComment.trim(), lcComment = comment.toLowerCase();

        // Get the substring delimited by "Description:" and "IType:"
        int index1 = lcComment.indexOf("description:");
        // A missing marker stops parsing; parts already found keep their values and the rest stay
        // null.
        if (index1 == -1) {
            logger.error(this, "parseComment", "'Description:' not found for property '" + rdfID + "'.");
            return;
        }
        // Searching from after the previous marker keeps a "type:" inside the description label
        // from being matched.
        int index2 = lcComment.indexOf("type:", index1+12);
        if (index2 == -1) {
            logger.error(this, "parseComment", "'IType:' not found for property '" + rdfID + "'.");
            return;
        }
        description = (comment.substring(index1+12, index2)).trim();
        logger.debug(this, "parseComment", "Description: '" + description + "'");

        // Get the substring delimited by "IType:" and "Resolution:"
        index1 = lcComment.indexOf("resolution:", index2+5);
        if (index1 == -1) {
            logger.error(this, "parseComment", "'Resolution:' not found for property '" + rdfID + "'.");
            return;
        }
        type = (comment.substring(index2+5, index1)).trim();
        logger.debug(this, "parseComment", "IType: '" + type + "'");

        // Get the substring delimited by "Resolution:" and "Example[s]:"
        index2 = lcComment.indexOf("examples:", index1+11);
        if (index2 == -1) {
            // Accepts the singular form when the plural is not present.
            index2 = lcComment.indexOf("example:", index1+11);
            if (index2 == -1) {
                logger.error(this, "parseComment", "'Example[s]' not found for property '" + rdfID + "'.");
                return;
            }
        }
        resolution = (comment.substring(index1+11, index2)).trim();
        logger.debug(this, "parseComment", "Resolution: '" + resolution + "'");

        // Get the entire string starting from "Example[s]:"
        examples = (comment.substring(lcComment.indexOf(':', index2)+1)).trim();
        logger.debug(this, "parseComment", "Examples: '" + examples + "'");
    }
}
