/*
 * Matches the value of one operand expression against a regular-expression pattern, using the
 * processor that the workspace supplies. evaluate checks that the operand yields a literal, then
 * tests either a single string or each string of a collection in turn, and returns Boolean TRUE on
 * the first match. toString renders the expression as operand ~ `pattern`, and write emits a
 * <match> element that wraps the operand's XML.
 */
package com.ibm.pvctools.ucp.category;

import com.ibm.pvctools.ucp.ICardinality;
import com.ibm.pvctools.ucp.IType;
import com.ibm.pvctools.ucp.Profile;
import com.ibm.pvctools.ucp.Property;
import com.ibm.pvctools.ucp.Workspace;
import com.ibm.pvctools.ucp.util.IRegexp;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.Iterator;

import org.w3c.dom.Element;

/**
  * Class for regular expression matching operator...<br>
  * EBNF: ( Expr ) '~' '`' Pattern '`'
  * <br>
  *
  */
public class MatchExpr extends Expr
{
 private static final String copyright = 
    ICopyright.COPYRIGHT;

    /**
     * The pattern text is passed unchanged to the regexp processor and written verbatim into the
     * pattern attribute.
     */
    private String pattern = null;
    private Expr arg = null;

    public MatchExpr(Workspace ws, String pattern, Expr arg, Element n)
    {
        super(ws, n);
	this.pattern = pattern;
        this.arg = arg;
    }

    public Expr getOperand()
    {
        return arg;
    }

    public void setOperand(Expr expression)
    {
        arg = expression;
    }

    /** Pattern */
    public String getPattern()
    {
        return pattern;
    }

    /** Pattern */
    public void setPattern(String pattern)
    {
        this.pattern = pattern;
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer();
	sb.append(arg.toString());
	sb.append(" ~ `");
	sb.append(pattern);
	sb.append('`');
	return sb.toString();
    }

    public void write(Writer w, String offset)
    throws
IOException
    {
	w.write(offset);
	w.write("<match pattern=\"");
	w.write(pattern);
	w.write("\">\n");
	arg.write(w, offset+"  ");
	w.write(offset);
	w.write("</match>\n");
    }

    public Object evaluate(Profile profile)
    throws
CategoryException
    {
	// The operand is evaluated first, so its own CategoryException propagates before any type
	// check.
	Object v = arg.evaluate(profile);
	// type 3: literal value
	if(Property.getType(v) != IType.LITERAL)
	{
	    logger.error(this, "evaluate",
	      "incompatible argument type for match relation (" +
  	      Property.getTypeString(v) + "); expected simple or complex " +
	      "LITERAL");
	    throw new CategoryException(node,
	      "incompatible argument type for match relation (" +
  	      Property.getTypeString(v) + "); expected simple or complex " +
	      "LITERAL");
	}
	IRegexp regexp = null;
	// Any failure to obtain the processor is wrapped with this node's location, and so is a null
	// result below.
	try { regexp = workspace.getRegexp(); }
	catch(Exception e)
	{
	    logger.error(this, "evaluate",
	      "Failed to obtain regular expression processor", e);
	    throw new CategoryException(node,
	      "Failed to obtain regular expression processor", e);
	}
	if(regexp == null)
	{
	    logger.error(this, "evaluate",
	      "No regular expression processor configured");
	    throw new CategoryException(node, 
	      "No regular expression processor configured");
	}
	boolean matches = false;
	// The casts sit inside the try, so a value or entry that is not a string surfaces as a
	// matching failure rather than a raw ClassCastException.
	try
	{
	    // cardinality 1: simple value
	    if(Property.getCardinality(v) == ICardinality.SINGLETON)
	    {
	        matches = regexp.match(pattern, (String)v);
	    }
	    else
	    {
		// Iterate over entries in complex value until one matches
	        Iterator iter = ((Collection)v).iterator();
		// An empty collection never enters the loop and leaves matches false; for entries a, b, c
		// the loop stops at the first one that matches.
		while(iter.hasNext())
		{
		    matches = regexp.match(pattern, (String)iter.next());
		    if(matches) break;
		}
	    }
	}
	catch(Exception e)
	{
	    logger.error(this, "evaluate",
	      "Regular expression matching failed", e);
	    throw new CategoryException(node,
	      "Regular expression matching failed", e);
	}
	logger.info(this, "evaluate", "'" + toString() + "' returns: " +
	  matches);
	return (matches ? Boolean.TRUE : Boolean.FALSE);
    }
}
