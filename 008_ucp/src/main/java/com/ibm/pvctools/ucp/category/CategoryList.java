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

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
  * Ordered collection of 'Category' objects.
  * <p>The order of categories in a 'CategoryList' predetermines the order
  * in which profile categorization is attempted when the 'findFirstMatch'
  * method is invoked.</p>
  * <p>This class is thread safe.</p>
  *
  */
public class CategoryList implements EntityResolver
{
 private static final String copyright = 
    ICopyright.COPYRIGHT;

// Resolve every entity to the built-in categories DTD

public InputSource resolveEntity(String publicId, String systemId)
{
    // Every entity resolves to the built-in categories DTD bytes, whatever its public or system
    // id, so the DOCTYPE URL written by write(Writer) is not fetched when the document is read
    // back.
    return new InputSource(new ByteArrayInputStream(Category.categoriesDTD));
}

    /** Ordered collection of Category objects */
    List categories = null;

    /** Workspace containing this CategoryList */
    private Workspace workspace = null;

    /** Category logger instance */
    private ILogger logger    = null;

    /** DOM parser */
    private LCDOMParser parser = null;

    /**
     * Creates an empty list. The workspace must be non-null because its logger is read here.
     */
    public CategoryList(Workspace ws)
    {
	workspace = ws;
	categories = new LinkedList();
	logger = ws.getLogger();
    }

    /**
      * Constructor.
      *
      * @param url URL of a XML document describing an profileCategory list
      * @exception CategoryException Category construction failure
      */
    public CategoryList(Workspace ws, URL url)
    throws
CategoryException
    {
	this(ws);
	// A null URL is logged and rejected before any stream is opened.
	if(url == null)
	{
	    logger.info(this, "<init>(ResourceReference)",
	      "null profile category list reference");
	    throw new CategoryException("null profile category list reference");
	}

	logger.debug(this, "<init>(ResourceReference)", 
	  "Parsing category list document '" + url.toString() + "'");

        // get input stream

        InputStream in = null;
        try { in = url.openStream(); }
        catch(IOException ioe)
        {
	    logger.error(this, "<init>(ResourceReference)",
	      "Failed to open input stream for reference '" + url.toString() +
	      "'", ioe);
	    throw new CategoryException("Failed to open input stream " +
	      "for reference '" + url.toString() + "'", ioe);
	}
	// The parser is created on first use and kept for this instance.
	initParser();	  // initialize parser
	Document document = null;
	try
	{
            parser.parse(new InputSource(in));
	    document = parser.getDocument();
	    // Closed here on success. On failure it is closed in the catch, and a close error is
	    // ignored so the parse error is what gets thrown.
	    in.close();
        }
        catch(Exception f)
        {
	    logger.error(this, "<init>(ResourceReference)",
	      "XML parser exception.", f);
	    try { in.close(); }
	    catch(IOException e) {}
	    throw new CategoryException("XML parser exception.",f);
        }
	// find <categories> element and give to load method

	NodeList nl = document.getElementsByTagName("categories");
	// Only the first <categories> element is loaded. If there is none, item(0) is null and load
	// throws.
	load((Element)nl.item(0));
    }

    /**
     * The caller keeps ownership of the stream; it is not closed here, whether parsing succeeds or
     * fails.
     */
    public CategoryList(Workspace ws, InputStream in)
    throws
CategoryException
    {
	this(ws);
	if(in == null)
	{
	    logger.info(this, "<init>(InputStream)",
	      "null profile category list stream");
	    throw new CategoryException("null profile category list stream");
	}

	logger.debug(this, "<init>(InputStream)",
	  "Parsing category list from stream");

	initParser();	  // initialize parser
	Document document = null;
	try
	{
            parser.parse(new InputSource(in));
	    document = parser.getDocument();
        }
        catch(Exception f)
        {
	    logger.error(this, "<init>(InputStream)",
	      "XML parser exception.", f);
	    throw new CategoryException("XML parser exception.",f);
        }
	// find <categories> element and give to load method

	NodeList nl = document.getElementsByTagName("categories");
	load((Element)nl.item(0));
    }

    public CategoryList(Workspace ws, String xml)
    throws
CategoryException
    {
	this(ws);
	if(xml == null)
	{
	    logger.error(this, "init(String)",
	      "null profile category list string");
	    throw new CategoryException("null profile category list string");
	}

	logger.debug(this, "<init>(String)",
	  "Parsing category list from sting");

	initParser();	  // initialize parser
	Document document = null;
	try
	{
            parser.parse(new InputSource(new StringReader(xml)));
	    document = parser.getDocument();
        }
        catch(Exception f)
        {
	    logger.error(this, "<init>(String)",
	      "XML parser exception.", f);
	    throw new CategoryException("XML parser exception.",f);
        }
	// find <categories> element and give to load method

	NodeList nl = document.getElementsByTagName("categories");
	load((Element)nl.item(0));
    }

    /**
      * Add category to end of list.
      *
      * @param profileCategory Category to add
      */
    public synchronized void add(Category profileCategory)
    {
        if(profileCategory != null)
	{
	    // Keys stay unique: an entry with the same key is removed first, so re-adding a key moves
	    // it to the end.
	    remove(profileCategory.getKey());
	    categories.add(profileCategory);
	}
    }

    /**
      * Add category to designated point in list.
      *
      * @param index index at which the ProvileCategory is to be inserted
      * @param profileCategory Category to add
      * @exception IndexOutOfBoundsException Index out of range
      */
    public synchronized void add(int index, Category profileCategory)
    throws
IndexOutOfBoundsException
    {
        if(profileCategory != null)
	{
	    int idx = indexOf(profileCategory.getKey());
	    if(idx >= 0)
	    {
		remove(idx);
		// Removing an entry before the target shifts later entries down by one. Example: [A,B,C]
		// with add(2, A'): A leaves index 0, the index becomes 1, and the result is [B,A',C].
		if(idx < index) --index;
	    }
	    categories.add(index, profileCategory);
	}
    }

    /**
      * Append 'CategoryList' to this one.
      *
      * @param categories CategoryList to append
      */
    public synchronized void addAll(CategoryList categories)
    {
        if(categories != null)
	    for(int i=0;i<categories.size();i++) add(categories.get(i));
    }

    /**
      * Insert 'CategoryList' into this one.
      *
      * @param index index of insertion
      * @param categories CategoryList to insert
      * @exception IndexOutOfBoundsException Index out of range
      */
    public synchronized void addAll(int index, CategoryList categories)
    throws
IndexOutOfBoundsException
    {
        // Element i goes to index+i. An out-of-range index throws after earlier elements have
        // already been inserted.
        if(categories != null)
	    for(int i=0;i<categories.size();i++)
		add(index+i, categories.get(i));
    }

    /**
      * Number of categories in this list.
      */
    public synchronized int size()
    {
        return categories.size();
    }

    /**
      * Find index of profileCategory with designated key in this list.
      *
      * @param key key
      * @return Index of Category with specified key; -1 if its not found
      */
    public synchronized int indexOf(String key)
    {
        // A null key never matches.
        if(key == null) return -1;
	int size = size();
        for(int i=0;i<size;i++)
	    if(key.equals(get(i).getKey())) return i;
	return -1;
    }

    /**
      * Retrieve a profileCategory by key.
      *
      * @param key key
      * @return Category with specified key; 'null' if it is not found
      */
    public synchronized Category get(String key)
    {
        int index = indexOf(key);
	if(index < 0)
	    return null;
	else
	    return get(index);
    }

    /**
      * Retrieve a profileCategory by index.
      *
      * @param index index
      * @return Category at specified index
      * @exception IndexOutOfBoundsException Index out of range
      */
    public synchronized Category get(int index)
    throws
IndexOutOfBoundsException
    {
        return (Category)categories.get(index);
    }

    /**
      * Return list of category keys in order of ranking.
      */
    public synchronized List getKeys()
    {
        List keys = new LinkedList();
	int size = size();
        for(int i=0;i<size;i++) keys.add(get(i).getKey());
	return keys;
    }

    /**
      * Remove category with designated key.
      *
      * @param key key
      * @return Category removed from this list
      */
    public synchronized Category remove(String key)
    {
        int index = indexOf(key);
	if(index < 0)
	    return null;
	else
	    return remove(index);
    }

    /**
      * Remove category at designated index.
      *
      * @param index index
      * @return Category removed from this list
      * @exception IndexOutOfBoundsException Index out of range
      */
    public synchronized Category remove(int index)
    throws
IndexOutOfBoundsException
    {
        return (Category)categories.remove(index);
    }

    /**
      * Return Category that matches a profile.<br>
      * Examine candidate categories in order of priority until one is found
      * that matches the specified profile.
      *
      * @param profile profile for which match is desired
      * @return Category that matches profile; null if none found
      */
    public synchronized Category findFirstMatch(Profile profile)
    {
        // List order is priority. The first category whose own findFirstMatch returns non-null
        // wins; a CategoryException from one category is swallowed and the next is tried.
        int size = size();
        for(int i=0;i<size;i++)
	{
	    Category profileCategory = get(i);
	    try
	    { 
	        if(profileCategory.findFirstMatch(profile) != null)
		    return profileCategory;
	    }
	    catch(CategoryException e) {}  // ignore bad categories
	}
	return null;			   // no matching categories found
    }

    /**
      * Return set of Category objects that match a profile.<br>
      * The 'findAllMatches' method is more costly in time than
      * 'findFirstMatch' since the entire list of profile categories
      * must always be examined. The method 'findFirstMatch' is more useful
      * for categorizing a profile.
      * @param profile profile for which match is desired
      * @return CategoryList containing all categories matching the profile
      */
    public synchronized CategoryList findAllMatches(Profile profile)
    {
        // The result shares this workspace, and matches with equal keys collapse into one entry
        // through add.
        CategoryList ret = new CategoryList(workspace);
	int size = size();
        for(int i=0;i<size;i++)
	{
	    Category profileCategory = get(i);
	    try { ret.addAll(profileCategory.findAllMatches(profile)); }
	    catch(CategoryException e) {}  // ignore bad categories
	}
	return ret;
    }

    //*****************************
    // BEGIN OF PERSISTENCE SUPPORT
    //*****************************

    /**
      * Return textual representation.
      */
    public synchronized String toString()
    {
	// Example output for two entries: "PCL {\n X;\n Y;\n}".
	StringBuffer sb = new StringBuffer();
	sb.append("PCL {\n");
	int size = size();
	for(int i=0;i<size;i++)
	{
	    sb.append(' ');
	    sb.append(get(i).toString());
	    sb.append(";\n");
	}
	sb.append('}');
	return sb.toString();
    }

    public void write(Writer w)
    throws
IOException
    {
	// Header and DOCTYPE come first so the output can be parsed again by the URL, stream or string
	// constructors.
	w.write("<?xml version=\"1.0\"?>\n");
	w.write("<!DOCTYPE categories SYSTEM \"http://ucp.example/dtd/categories.dtd\">\n");
	write(w, "");
    }

    /**
     * offset is the indentation prefix; each category is written two spaces deeper.
     */
    synchronized void write(Writer w, String offset)
    throws
IOException
    {
	w.write(offset);
	w.write("<categories>\n");
	int size = size();
	for(int i=0;i<size;i++) get(i).write(w, offset+"  ");
	w.write(offset);
	w.write("</categories>\n");
    }

    void load(Element n)
    throws
CategoryException
    {
	// Null means the document had no <categories> element.
	if(n == null)
	{
	    logger.error(this, "load",
	      "Missing required <categories> element in document.");
	    throw new CategoryException(
	      "Missing required <categories> element in document.");
	}

	NodeList nl = n.getChildNodes();
	for(int i=0;i<nl.getLength();i++)
	{
	    Node nn = nl.item(i);
	    if(nn instanceof Element)
	    {
		Element listElem = (Element)nn;
		// if category list reference
		if(listElem.getLocalName().equals("categories-reference"))
		{
		    CategoryList cl = null;
		    try
		    {
		        cl = new CategoryList(workspace,
		          new URL(null, listElem.getAttribute("ref"),
			    new ExtensibleURLStreamHandler()));
		    }
		    catch(MalformedURLException e)
		    { throw new CategoryException(e.getMessage()); }
		    addAll(cl);
		    continue;
		}

		// it is a category definition

		Category elem = new Category(workspace);
		elem.load(listElem);
		add(elem);
	    }
	}
    }

    // Initialize DOM parser

    private void initParser()
    {
	// Only one parser per instance; later calls reuse it.
	if(parser != null) return;

	parser = new LCDOMParser(logger, true);
        parser.setEntityResolver(this);
    }
}
