package com.ibm.pvctools.ucp.category;

import com.ibm.pvctools.ucp.UCPException;
import com.ibm.pvctools.ucp.util.LCDOMParser;

import org.w3c.dom.Node;

/**
  * Exception raised by classes in 'com.ibm.pvctools.ucp.category' package.
  * 
  */
public class CategoryException extends UCPException
{
 private static final String copyright = 
    ICopyright.COPYRIGHT;

    /**
     * Package-private, so only classes in this package raise it; the message is passed through
     * unchanged.
     */
    CategoryException(String msg)
    {
	super(msg);
    }

    /**
      * Constructor.
      *
      * @param msg Descriptive message
      * @param e Nested exception
      */
    CategoryException(String msg, Exception e)
    {
	super(msg, e);
    }

    /**
      * Constructor.
      *
      * @param msg Descriptive message
      * @param node DOM node at which exception was generated
      */
    CategoryException(Node node, String msg)
    {
	// A location is added only when the parser reports line support (result above zero) and a node
	// is given, e.g. "Error near line 12/char 5: msg"; otherwise the text reads "Error at unknown
	// location: msg".
	super("Error " +
	  (((LCDOMParser.supportsLCReporting() > 0) && (node != null))
	      ? ("near line " + LCDOMParser.getLine(node) + "/char " +
	         LCDOMParser.getColumn(node))
	      : "at unknown location") +
	  ": " + msg);
    }

    /**
      * Constructor.
      *
      * @param msg Descriptive message
      * @param node DOM node at which exception was generated
      * @param e Nested exception
      */
    CategoryException(Node node, String msg, Exception e)
    {
	super("Error " +
	  (((LCDOMParser.supportsLCReporting() > 0) && (node != null))
	      ? ("near line " + LCDOMParser.getLine(node) + "/char " +
	         LCDOMParser.getColumn(node))
	      : "at unknown location") +
	  ": " + msg, e);
    }
}
