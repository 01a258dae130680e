/*
 * Turns one XML configuration element into a Config: the element's tag becomes the type, its name
 * and class attributes are read, and each param child of its single parameters child becomes a
 * name/value entry in a map. A second constructor builds the same object directly from values.
 * validate checks that a class name is present for the types that need one. Static helpers find
 * elements by tag, either among all descendants or among direct children only, and the constructor
 * uses the child-only helpers.
 */
package com.ibm.pvctools.ucp.util;

import com.ibm.pvctools.ucp.UCPException;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Config {
    private static final String copyright =
        "/***********************************************************************\n" +
        " * Northwind Confidential OCO Source Material\n" +
        " * Product #5724-C94, #5724-B88,\n" +
        " * (C) COPYRIGHT Northwind Ltd., 2002.\n" +
        " *\n" +
        " * The source code for this program is not published or otherwise divested\n" +
        " * of its trade secrets, irrespective of what has been deposited with the\n" +
        " * U. S. Copyright Office.\n" +
        " ***********************************************************************/\n";

    /**
     * Tag names that identify configuration element types; validate compares the type against
     * UCP_CONFIG, PRIMARY_CACHE and ENGINE.
     */
    public static final String UCP_CONFIG       = "ucp-config";
    public static final String LOGGER           = "logger";
    public static final String SCHEMA           = "schema";
    public static final String MAPPING          = "mapping";
    public static final String RELATION         = "literal-relation";
    public static final String PRIMARY_CACHE    = "primary-cache";
    public static final String SECONDARY_CACHE  = "secondary-cache";    
    public static final String USER_AGENT_MAP   = "user-agent-map";
    public static final String REGEXP           = "regexp";
    public static final String ENGINE           = "engine";
    public static final String UNIFIER          = "unifier";
    public static final String NORMALIZER       = "normalizer";
    public static final String ADAPTER          = "adapter";

    private Element cfgElement;
    private String name;
    private String className;
    private String type;
    private HashMap parameters;

    public Config(Element cfgElement) throws UCPException {
        this.cfgElement = null;
        this.name = null;
        this.className = null;
        this.type = null;
        this.parameters = null;
        
        if (cfgElement == null)
            throw new UCPException("Received null configuration element.");

        this.cfgElement = cfgElement;
        this.type = cfgElement.getTagName();
        // DOM getAttribute returns an empty string rather than null for an absent attribute, so a
        // missing name or class gives "".
        this.name = this.cfgElement.getAttribute("name");
        this.className = this.cfgElement.getAttribute("class");
        this.parameters = new HashMap();
        
        // Throws if the element has more than one direct parameters child; with none, the
        // parameter map stays empty.
        Element parametersElement = getChildElementByTagName(this.cfgElement,"parameters");
        if (parametersElement != null) {
            Element[] paramElements = getChildElementsByTagName(parametersElement,new String[] {"param"});
            if (paramElements.length > 0) {
                for (int i=0; i<paramElements.length; i++) {
                    Element param = paramElements[i];
                    String name = param.getAttribute("name");
                    String value = param.getAttribute("value");
                    // A param that lacks either attribute stops the whole construction, while an
                    // attribute that is present with an empty value is accepted. A repeated name
                    // overwrites the earlier value.
                    if (!param.hasAttribute("name") || !param.hasAttribute("value"))
                        throw new UCPException("Configuration parameter contains <null> key or <null> value.");
                    this.parameters.put(name,value);
                }
            }
        }
    }

    /**
     * Null arguments become empty strings. A supplied map is used as it is rather than copied, so
     * later changes to it show through getParameters.
     */
    public Config(String clazz, String name, String type, HashMap map) {
        this.cfgElement = null;
        this.type = type == null ? "" : type;
        this.className = clazz == null ? "" : clazz;
        this.name = name == null ? "" : name;
        this.parameters = map != null ? map : new HashMap();
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }  
    
    public String getType() {
        return this.type;
    }

    public String getClassName() {
        return this.className;
    }

    public void setClassName(String name) {
        this.className = name;
    }
    
    /**
     * For type "adapter" and name "x" this gives "adapter[x]".
     */
    public String getLabel() {
        return this.type+"["+this.name+"]";
    }

    public String getParameter(String name) {
        if (name == null)
            return null;
        else
            return (String)this.parameters.get(name);
    }

    /**
     * Returns the map itself, so changes made by callers alter this configuration.
     */
    public HashMap getParameters() {
        return this.parameters;
    }
    
    public Element getElement() {
        return this.cfgElement;
    }

    public void setElement(Element element) {
        this.cfgElement = element;
    }

    /**
     * Types ucp-config, primary-cache and engine may omit the class; any other type needs a class
     * name that is not blank after trimming. The error message names the element only when its
     * name is non-empty.
     */
    public void validate() throws UCPException {
        if (!(  this.type.equals(UCP_CONFIG) ||
                this.type.equals(PRIMARY_CACHE) ||
                this.type.equals(ENGINE))) {
            if ((this.className==null||this.className.trim().equals("")))
                throw new UCPException("Missing class name in configuration element of type '"+
                                       this.type+
                                       (this.name!=null&&!this.name.equals("") ? "' and name '"+this.name+"'." : "'."));
        }
    }

    /**
     * Searches all descendants, not just children. It returns null when the node is neither a
     * Document nor an Element, or when nothing matches; more than one match throws.
     */
    public static Element getElementByTagName(Node node, String tagName) throws UCPException {
        NodeList nl = null;
        if (node instanceof Document)
            nl = ((Document)node).getElementsByTagName(tagName);
        else if (node instanceof Element)
            nl = ((Element)node).getElementsByTagName(tagName);
        else
            return null;

        if (nl.getLength() == 0)
            return null;

        if (nl.getLength() > 1)
            throw new UCPException("Multiple element nodes with name '" + tagName + "'.");

        return (Element)nl.item(0);
    }

    /**
     * Unlike getElementByTagName this looks at direct children only; zero matches give null and
     * more than one throws.
     */
    public static Element getChildElementByTagName(Node node, String tagName) throws UCPException {
        Element[] eles = getChildElementsByTagName(node, new String[] {tagName});
        if (eles.length == 0)
            return null;

        if (eles.length > 1)
            throw new UCPException("Multiple element nodes with name '" + tagName + "'.");

        return eles[0];
    }

    /**
     * Returns the matching direct children in document order. An element matches if its tag equals
     * any entry in tagNames, and the break stops an element from being added twice when tagNames
     * repeats a name.
     */
    public static Element[] getChildElementsByTagName(Node node, String[] tagNames) {
        NodeList nl = node.getChildNodes();
        if (nl.getLength() == 0) {
            return new Element[] {};
        }

        ArrayList elements = new ArrayList();
        for (int i=0; i < nl.getLength(); i++) {
            if (nl.item(i) instanceof Element) {
                Element ele = (Element)nl.item(i);
    
                for (int j=0; j<tagNames.length; j++) {
                    if (ele.getTagName().equals(tagNames[j])) {
                        elements.add(ele);
                        break;
                    }
                }
            }
        }

        Element[] eles = new Element[elements.size()];
        for (int k=0; k<eles.length; k++)
            eles[k] = (Element)elements.get(k);

        return eles;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        // Produces "CONFIG[type,class,name]" and a newline, followed by the HashMap's own text
        // such as "{k=v}".
        sb.append("CONFIG[").append(getType()).append(",").append(getClassName()).append(",").append(getName()).append("]\n");
        sb.append(this.getParameters());
    
        return sb.toString();
    }
}
