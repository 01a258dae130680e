package com.ibm.pvctools.ucp.category;

import com.ibm.pvctools.ucp.Profile;
import com.ibm.pvctools.ucp.Workspace;
import com.ibm.pvctools.ucp.util.ExtensibleURLStreamHandler;
import com.ibm.pvctools.ucp.util.ILogger;
import com.ibm.pvctools.ucp.util.LCDOMParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.Writer;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedList;
import java.util.List;

import org.apache.xerces.parsers.AbstractDOMParser;
import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * This class represents a category in the hierarchy of categories
 * underlying a profile. A Category may contain other Categories (a
 * CategoryList of sub-categories), and will have a Predicate
 * expression stating under what conditions any profile data will
 * be categorized by that Category.
 */
public class Category implements EntityResolver
{
    private static final String copyright = "/***********************************************************************\n * Acme Confidential OCO Source Material\n * Product #5724-C94, #5724-B88,\n * (C) COPYRIGHT Acme Widgets Inc., 2002.\n *\n * The source code for this program is not published or otherwise divested\n * of its trade secrets, irrespective of what has been deposited with the\n * U. S. Copyright Office.\n ***********************************************************************/\n";

    /** The XML DTD describing the XML syntax of the hierarchical categories. */
    static byte[] categoriesDTD =
	("<!ELEMENT categories          ( (category | category-reference | categories-reference)+ ) >" +
	"<!ELEMENT category            ( (predicate | predicate-reference), categories? ) >" +
	"<!ATTLIST category          key                 CDATA                 #REQUIRED          name                CDATA                 #IMPLIED          description         CDATA                 #IMPLIED>" +
	"<!ELEMENT category-reference  EMPTY >" +
	"<!ATTLIST category-reference          ref                 CDATA                 #REQUIRED>" +
	"<!ELEMENT categories-reference  EMPTY >" +
	"<!ATTLIST categories-reference          ref                 CDATA                 #REQUIRED>" +
	"<!ENTITY  % Complex           \"(property | complex-value)\" >" +
	"<!ENTITY  % Simple            \"(property | simple-value | exists)\" >" +
	"<!ENTITY  % Value             \"(property | simple-value | complex-value | exists)\" >" +
	"<!ENTITY  % Term              \"(less-than | less-than-equals | greater-than | greater-than-equals | equals | differs | contains | subset | prefix | match | %Value;)\" >" +
	"<!ENTITY  % Expression        \"(or | and | not | %Term;)\" >" +
	"<!ENTITY  % IType              \"(literal | url | number | boolean | dimension)\" >" +
	"<!ENTITY  % ICardinality       \"(bag | alternative | sequence)\" >" +
	"<!ENTITY  % Component         \"schema CDATA #IMPLIED component CDATA #IMPLIED\">"+
	"<!ELEMENT predicate           ( %Expression; ) >" +
	"<!ATTLIST predicate           %Component; >" +
	"<!ELEMENT predicate-reference EMPTY >" +
	"<!ATTLIST predicate-reference          ref                 CDATA                 #REQUIRED>" +
	"<!ELEMENT or                  ( %Expression; )+ >" +
	"<!ATTLIST or                  %Component; >" +
	"<!ELEMENT and                 ( %Expression; )+ >" +
	"<!ATTLIST and                 %Component; >" +
	"<!ELEMENT not                 %Expression; >" +
	"<!ATTLIST not                 %Component; >" +
	"<!ELEMENT less-than           ( %Simple; , %Simple; ) >" +
	"<!ATTLIST less-than           %Component; >" +
	"<!ELEMENT less-than-equals    ( %Simple; , %Simple; ) >" +
	"<!ATTLIST less-than-equals    %Component; >" +
	"<!ELEMENT greater-than        ( %Simple; , %Simple; ) >" +
	"<!ATTLIST greater-than        %Component; >" +
	"<!ELEMENT greater-than-equals ( %Simple; , %Simple; ) >" +
	"<!ATTLIST greater-than-equals %Component; >" +
	"<!ELEMENT equals              ( %Value; , %Value; ) >" +
	"<!ATTLIST equals              %Component; >" +
	"<!ELEMENT differs             ( %Value; , %Value; ) >" +
	"<!ATTLIST differs             %Component; >" +
	"<!ELEMENT contains            ( %Simple; , %Complex; ) >" +
	"<!ATTLIST contains            %Component; >" +
	"<!ELEMENT subset              ( %Complex; , %Complex; ) >" +
	"<!ATTLIST subset              %Component; >" +
	"<!ELEMENT prefix              ( %Complex; , %Complex; ) >" +
	"<!ATTLIST prefix              %Component; >" +
	"<!ELEMENT exists              ( property ) >" +
	"<!ELEMENT match               ( %Value; ) >" +
	"<!ATTLIST match          pattern             CDATA                 #REQUIRED>" +
	"<!ELEMENT property            EMPTY >" +
	"<!ATTLIST property          %Component;          name                CDATA                 #REQUIRED>" +
	"<!ELEMENT simple-value        ( #PCDATA )>" +
	"<!ATTLIST simple-value          type                %IType;                #REQUIRED>" +
	"<!ELEMENT complex-value       ( li+ )>" +
	"<!ATTLIST complex-value          type                %IType;                #REQUIRED          cardinality         %ICardinality;         #REQUIRED>" +
	"<!ELEMENT li                  ( #PCDATA )>"
	).getBytes();

    /**
     * Returns a byte array containing the DTD for categories.
     *
     * @return The byte[] of the categories DTD.
     */
    public static byte[] getDTD()
    {
	return categoriesDTD;
    }


    // attributes taken from XML
    String key         = null;
    String name        = null;
    String description = null;

    // associated predicate
    Predicate   predicate  = null;

    // immediate subcategories and super-categories of this Category
    CategoryList categories = null;
    Category     parent     = null;

    private Workspace  workspace = null;
    private LCDOMParser parser    = null;
    private ILogger    logger    = null;



    /**
     * Implements the SAX EntityResolver to point to the proper DTD.
     */
    public InputSource resolveEntity(String publicId, String systemId)
    {
	return new InputSource(new ByteArrayInputStream(categoriesDTD));
    }



    /**
     * Creates an initially empty profile category in the given workspace.
     *
     * @param ws The Workspace in which the profile category will be created.
     */
    Category (Workspace ws)
    {
	workspace = ws;
	logger    = workspace.getLogger();
	categories = new CategoryList(ws);
    }


    /**
     * Creates a profile category by parsing the contents of the input
     * XML document whose URL is given.
     *
     * @param ws The workspace in which the category will be created.
     *
     * @param url The URL of the document from which the
     * category will be parsed.
     */
    public Category (Workspace ws, URL url) throws CategoryException
    {
	this(ws);
	if(url == null) {
	    logger.error(this, "<init>(ResourceReference)", "null profile category reference");
	    throw new CategoryException("null profile category reference");
	}

	logger.debug(this, "<init>(ResourceReference)", "Parsing category document '"+url.toString()+"'");

	InputStream in = null;
	try {
	    in = url.openStream();
	} catch(IOException ioe){
	    logger.error(this, "<init>(ResourceReference)", "Failed to open input stream for reference '"+url.toString()+"'", ioe);
	    throw new CategoryException("Failed to open input stream for reference '"+url.toString()+"'", ioe);
	}

	initParser();

	Document document = null;
	try {
	    parser.parse(new InputSource(in));
	    document = ((AbstractDOMParser)parser).getDocument();
	    in.close();
	} catch(Exception ex){
	    logger.error(this, "<init>", "XML parser exception.", ex);
	    try { in.close(); } catch(IOException ioe){ }
	    throw new CategoryException("XML parser exception.", ex);
	}

	NodeList nodes = document.getElementsByTagName("category");
	load((Element)nodes.item(0));
    }


    /**
     * Creates a profile category by parsing the contents of the
     * document read from the given InputStream. Note that the
     * InputStream will not be closed by this method: this must be
     * done by the method that provided the InputStream.
     *
     * @param ws The workspace in which the category will be created.
     *
     * @param in The InputStream from which the profile category will
     * be parsed.
     */
    public Category (Workspace ws, InputStream in) throws CategoryException
    {
	this(ws);
	if(in == null) {
	    logger.error(this, "<init>(InputStream)", "null profile category stream");
	    throw new CategoryException("null profile category stream");
	}

	logger.debug(this, "<init>(InputStream)", "Parsing category stream");


	initParser();

	Document document = null;
	try {
	    parser.parse(new InputSource(in));
	    document = ((AbstractDOMParser)parser).getDocument();
	} catch(Exception ex){
	    logger.error(this, "<init>(InputStream)", "XML parser exception.", ex);
	    throw new CategoryException("XML parser exception.", ex);
	}

	NodeList nodes = document.getElementsByTagName("category");
	load((Element)nodes.item(0));
    }


    /**
     * Creates a profile category by parsing the contents of the given
     * String containing an XML representation of the category's
     * contents.
     *
     * @param ws The workspace in which the category will be created.
     *
     * @param xml The String containing an XML representation of the
     * profile category's contents.
     */
    public Category (Workspace ws, String xml) throws CategoryException
    {
	this(ws);
	if(xml == null) {
	    logger.error(this, "<init>(String)", "null profile category string");
	    throw new CategoryException("null profile category string");
	}

	logger.debug(this, "<init>(String)", "Parsing category string");


	initParser();

	Document document = null;
	try {
	    parser.parse(new InputSource(new StringReader(xml)));
	    document = ((AbstractDOMParser)parser).getDocument();
	} catch(Exception ex){
	    logger.error(this, "<init>", "XML parser exception.", ex);
	    throw new CategoryException("XML parser exception.", ex);
	}
	NodeList nodes = document.getElementsByTagName("category");
	load((Element)nodes.item(0));
    }


    /**
     * Creates a profile category with given key and predicate.
     *
     * @param ws The workspace in which the category will be created.
     *
     * @param key The key of the profile category.
     *
     * @param predicate The Predicate attached to the profile
     * category.
     */
    public Category(Workspace ws, String key, Predicate predicate)
    {
	this(ws);
	this.key       = key;
	this.predicate = predicate;
    }


    /**
     * Returns the key of this profile category.
     *
     * @return The key as a String.
     */
    public String getKey()
    {
	return key;
    }

    /**
     * Sets the key of this Category to the given String
     *
     * @param key The new key of this profile category as a String.
     */
    public void setKey(String key)
    {
	this.key = key;
    }


    /**
     * Returns the name of this profile category.
     *
     * @return The name as a String (or null).
     */
    public String getName()
    {
	return name;
    }

    /**
     * Sets the name of this profile category.
     *
     * @param name The new name of this profile category as a String
     */
    public void setName(String name)
    {
	this.name = name;
    }

    /**
     * Returns the description of this profile category.
     *
     * @return The description as a String (or null).
     */
    public String getDescription()
    {
	return description;
    }


    /**
     * Sets the description of this profile category.
     *
     * @param description The new description of this profile category as a String.
     */
    public void setDescription(String description)
    {
	this.description = description;
    }


    /**
     * Returns the Predicate attached to this profile category.
     *
     * @return The Predicate attached to this profile category.
     */
    public Predicate getPredicate()
    {
	return predicate;
    }

    /**
     * Sets the predicate of this profile category.
     *
     * @param predicate The new predicate of this profile category.
     */
    public void setPredicate(Predicate predicate)
    {
	this.predicate = predicate;
    }

    /**
     * Returns the parent (super-category) of this profile category.
     *
     * @return The Category which is the parent of this Category, or
     * null if this category has no parent.
     */
    public Category getParent()
    {
	return parent;
    }


    /**
     * Returns the path expressed as a sequence of keys of this
     * Category. The sequence starts with the key of the topmost
     * Category (the one without parent) and continues down the
     * hierarchy, ending with the key of this Category.
     *
     * @return The String[] containing the sequence of keys of this
     * Category's path.
     */
    public String[] getPath()
    {
	LinkedList list = new LinkedList();
	Category p = this;
	while(p != null){
	    list.addFirst(p.key);
	    p = p.parent;
	}

	String[] ret = new String[list.size()];
	list.toArray(ret);
	return ret;
    }


    /**
     * Adds given sub-category to this category.
     *
     * @param category The new sub-category to be added
     */
    public synchronized void add(Category category)
    {
	if(category != null) {
	    category.setParent(this);
	    categories.add(category);
	}
    }


    /**
     * Adds the given sub-category to this category at given index.
     *
     * @param index The position in the internal list at which the new
     * sub-category is to be added.
     *
     * @param category The new sub-category to be added.
     */
    public synchronized void add(int index, Category category) throws IndexOutOfBoundsException
    {
	if(category != null) {
	    category.setParent(this);
	    categories.add(index, category);
	}
    }


    /**
     * Adds the contents of give CategoryList to this Category.
     *
     * @param categories The CategoryList containing the
     * sub-categories to be added to this Category.
     */
    public synchronized void addAll(CategoryList categories)
    {
	if(categories != null) {
	    for(int i=0; i<categories.size(); i++)
		this.add(categories.get(i));
	}
    }


    /**
     * Inserts the contents of given CategoryList to this Category at
     * given index. The sub-categories of the given CategoryList will
     * be inserted in the same order in which they appear in that
     * list.
     *
     * @param index The position in the internal list at which the new
     * sub-categories will be added.
     *
     * @param categories The CategoryList containing the
     * sub-categories to be added
     */
    public synchronized void addAll(int index, CategoryList categories) throws IndexOutOfBoundsException
    {
	if(categories != null) {
	    for(int i=0; i<categories.size(); i++)
		this.add(index+i, categories.get(i));
	}
    }


    /***
     * Returns the number of sub-categories immediately contained in
     * this category.
     *
     * @return The number of sub-categories contained.
     */
    public synchronized int size()
    {
	return categories.size();
    }


    /**
     * Returns the position in the internal list of a sub-category of
     * this category.
     *
     * @param key The key that uniquely identifies a sub-category of
     * this category.
     *
     * @return The int position or -1 if there is no sub-category with
     * the searched-for key.
     */
    public synchronized int indexOf(String key)
    {
	return categories.indexOf(key);
    }





    /**
     * Returns the sub-category of this Category identified by the
     * given key.
     *
     * @param key The key that uniquely identifies a sub-category of
     * this Category.
     *
     * @return The Category whose key matches the given one, or null
     * if no such Category can be found.
     */
    public synchronized Category get(String key)
    {
	return categories.get(key);
    }


    /**
     * Returns the sub-category at the given index from this Category.
     *
     * @param index The position of the desired sub-category.
     *
     * @return The Category at given position in the internal list.
     *
     * @exception IndexOutOfBoundsException If the given index is
     * negative or greater than the number of sub-categories of this
     * Category.
     */
    public synchronized Category get(int index) throws IndexOutOfBoundsException
    {
	return categories.get(index);
    }


    /**
     * Returns a List of the keys of all sub-categories of this Category.
     *
     * @return The List of String keys of the sub-categories.
     */
    public synchronized List getSubKeys()
    {
	List keys = new LinkedList();
	for(int i=0; i<size(); i++)
	    keys.add(get(i).getKey());

	return keys;
    }


    /**
     * Removes the Category whose key matches the given one from the
     * children of this Category.
     *
     * @param key The key that uniquely identifies the Category to be
     * removed.
     *
     * @return The Category whose key matched the given one, or null
     * if no such Category could be found. The returned Category no
     * longer has a parent.
     */
    public synchronized Category remove(String key)
    {
	Category p = categories.remove(key);
	if(p != null)
	    p.setParent(null);
	return p;
    }


    /**
     * Removes the Category from given position in this Category's
     * internal list.
     *
     * @param index The position of the Category to be removed.
     *
     * @return The Category at given position, or null if no Category
     * could be found at the given position. The returned Category no
     * longer has a parent.
     */
    public synchronized Category remove(int index) throws IndexOutOfBoundsException
    {
	Category p = categories.remove(index);
	if(p != null)
	    p.setParent(null);
	return p;
    }


    /**
     * Tries to evaluate the Predicate attached to this category based
     * on data contained in given Profile, and returns its value.
     *
     * @param profile The Profile of the currently bound client.
     *
     * @return 'true' if the Predicate evaluates to true, and 'false' otherwise.
     *
     * @exception CategoryException if any error occurs while
     * evaluating the category's predicate (e.g., if any type-related
     * error is detected).
     */
    public boolean evaluate(Profile profile) throws CategoryException
    {
	return predicate.evaluate(profile);
    }


    /**
     * Looks for the most specific Category, starting at this one,
     * which matches (see evaluate(Profile)) given profile. The search
     * descends into the first matching sub-category at each level.
     *
     * @param profile The Profile to be matched against the Categories.
     *
     * @return The matching Category found, or null if this Category
     * does not match.
     */
    public Category findFirstMatch(Profile profile) throws CategoryException
    {
	logger.debug(this, "findFirstMatch", "category '"+key+"'");

	Category current = this;
	while(current != null && current.evaluate(profile)) {
	    Category next = current.categories.findFirstMatch(profile);
	    if(next == null) return current;
	    current = next;
	}
	return null;
    }


    /**
     * Finds all categories to which given profile belongs. Returns
     * the possibly empty list of matching categories. The search is
     * performed recursively on all sub-categories.
     *
     * @param profile The Profile to be matched against the Categories.
     *
     * @return A CategoryList with all matching Categories found, or
     * an empty list if no matching Category could be found.
     */
    public CategoryList findAllMatches(Profile profile) throws CategoryException
    {
	logger.debug(this, "finddAllMatches", "category '"+key+"'");

	CategoryList cl = new CategoryList(workspace);
	if(evaluate(profile)) {
	    cl.addAll(categories.findAllMatches(profile));
	    cl.add(this);
	}
	return cl;
    }


    /**
     * Returns a String describing the attributes of this category, as
     * well as the predicates of this category and of all its
     * ancestors.
     *
     * @return The String giving a representation of this category.
     */
    public String toString()
    {
	StringBuffer sb = new StringBuffer();
	sb.append("PC[K,N,D]=[").append(key).append(",");
	sb.append(name).append(',');
	sb.append(description).append("]\n");
	Category p = this;
	while(p != null) {
	    sb.append("  (").append(p.predicate.toString()).append(')');
	    if(p.parent != null) sb.append(" and ");
	    p = p.parent;
	}
	return sb.toString();
    }


    /**
     * Writes a representation of this Category in XML according to
     * its DTD (see categories.dtd).
     *
     * @param w The java.io.Writer to which the XML should be written.
     *
     */
    public void write(Writer w) throws IOException
    {
	w.write("<?xml version=\"1.0\"?>\n");
	w.write("<!DOCTYPE category SYSTEM \"http://ucp.vendor.example/dtd/categories.dtd\">\n");
	write(w, "");
    }



    /**
     * Writes a representation of this Category in XML according to
     * its DTD.
     *
     * @param w The java.io.Writer to which the XML should be written.
     *
     * @param offset The String containing indentation to be used for this category.
     *
     */
    void write(Writer w, String offset) throws IOException
    {
	w.write(offset);
	w.write("<category key=\"");
	w.write(escape(key));
	w.write("\"");
	if(name != null) {
	    w.write(" name=\"");
	    w.write(escape(name));
	    w.write("\"");
	}
	if(description != null) {
	    w.write(" description=\"");
	    w.write(escape(description));
	    w.write("\"");
	}
	w.write(">\n");
	predicate.write(w, offset+"  ");

	if(size() > 0) categories.write(w, offset+"  ");

	w.write(offset);
	w.write("</category>\n");
    }


    /**
     * Escapes the characters that are special inside an XML attribute value.
     */
    private static String escape(String s)
    {
	if(s == null) return null;
	StringBuffer sb = new StringBuffer();
	for(int i=0; i<s.length(); i++){
	    char c = s.charAt(i);
	    switch(c){
	    case '&': sb.append("&amp;"); break;
	    case '<': sb.append("&lt;"); break;
	    case '"': sb.append("&quot;"); break;
	    default: sb.append(c); break;
	    }
	}
	return sb.toString();
    }


    /**
     * Parses given Element and associates its content with this Category.
     *
     * @param n The Element whose contents will be interpreted using fixed
     * syntax described by categories.dtd (see getDTD()). The root element of
     * given Element must be of type <category> or <category-reference>.
     *
     * @exception CategoryException if given Element was null or does
     * not conform to syntax described in categories.dtd.
     */
    void load(Element n) throws CategoryException
    {
	if(n == null) {
	    logger.error(this, "load", "Missing required <category> or <category-reference> element in document.");
	    throw new CategoryException("Missing required <category> or <category-reference> element in document.");
	}


	if(n.getLocalName().equals("category")) {

	    // this must be a <category> element
	    key = n.getAttribute("key");
	    name = n.getAttribute("name");
	    if(name != null && name.equals("")) name = null;
	    description = n.getAttribute("description");
	    if(description != null && description.equals("")) description = null;

	    NodeList nodes = n.getChildNodes();
	    for(int i=0; i<nodes.getLength(); i++){
		Node child = nodes.item(i);
		if(child instanceof Element) {
		    predicate = new Predicate(workspace);
		    predicate.load((Element)child);
		    break;
		}
	    }

       	    CategoryList subCategories = new CategoryList(workspace);
	    nodes = n.getElementsByTagName("categories");
	    if(nodes.getLength() > 0)
		subCategories.load((Element)nodes.item(0));

	    this.addAll(subCategories);
	} else {
	    // the remaining case is a <category-reference> element

	    Category ref = null;
	    try {
		ref = new Category(workspace, new URL(null, n.getAttribute("ref"), new ExtensibleURLStreamHandler()));
	    } catch(MalformedURLException e){
		throw new CategoryException(e.getMessage());
	    }
	    key         = ref.key;
	    name        = ref.name;
	    description = ref.description;
	    predicate   = ref.predicate;
	    addAll(ref.categories);
	}
    }


    /**
     * Sets the parent (super-category) of this category to given Category.
     *
     * @param parent The new parent of the category.
     */
    private void setParent(Category parent)
    {
	this.parent = parent;
    }



    /**
     * Creates the LCDOMParser to be used by this Category, if this parser does not yet exist.
     */
    private void initParser()
    {
	if(parser != null) return;

	parser = new LCDOMParser(logger, true);
	parser.setEntityResolver(this);
    }
}
