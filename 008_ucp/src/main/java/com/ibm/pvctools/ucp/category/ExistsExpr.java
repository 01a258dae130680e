/*
 * Tests whether a profile holds a named property. evaluate looks the property up, with or without
 * a component type, and returns a Boolean, while toString and write wrap the inherited property
 * reference's text and XML.
 */
package com.ibm.pvctools.ucp.category;

import com.ibm.pvctools.ucp.Profile;
import com.ibm.pvctools.ucp.Property;
import com.ibm.pvctools.ucp.Workspace;

import java.io.IOException;
import java.io.Writer;

import org.w3c.dom.Element;

/**
  * Class for property existence tests.
  *
  */
public class ExistsExpr extends PropertyExpr
{
 private static final String copyright = 
    ICopyright.COPYRIGHT;
    public ExistsExpr(Workspace ws, String componentType,
      String propertyName, Element n)
    {
        super(ws, componentType, propertyName, n);
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer();
	sb.append("(exists ").append(super.toString()).append(')');
	return sb.toString();
    }

    public void write(Writer w, String offset)
    throws
IOException
    {
	w.write(offset);
	w.write("<exists>\n");
	super.write(w, offset+"  ");
	w.write(offset);
	w.write("</exists>\n");
    }

    // evaluate and return Boolean expression value

    public Object evaluate(Profile profile)
    {
        // Starts as FALSE, so a null profile and a missing property both return FALSE.
        Object ret = Boolean.FALSE;
        if(profile != null)
	{
	    Property prop = null;
	    // A null component type selects the one-argument lookup by property name alone.
	    if(componentType == null)		// short hand
		prop = profile.getProperty(propertyName);
	    else				// keyword
		prop = profile.getProperty(componentType, propertyName);
	    if(prop != null) ret = Boolean.TRUE;
	}
	logger.info(this, "evaluate", "'" + toString() + "' returns: " +
	  ret);
	return ret;
    }
}
