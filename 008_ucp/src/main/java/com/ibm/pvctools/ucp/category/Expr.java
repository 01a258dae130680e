package com.ibm.pvctools.ucp.category;

import com.ibm.pvctools.ucp.Profile;
import com.ibm.pvctools.ucp.Workspace;
import com.ibm.pvctools.ucp.util.ILogger;

import java.io.IOException;
import java.io.Writer;

import org.w3c.dom.Node;

/**
  * Abstract base class for expression tree node.
  *
  */
public abstract class Expr
{
 private static final String copyright = 
    ICopyright.COPYRIGHT;
    /**
     * This is the source DOM node, handed to CategoryException for line and column. It may be
     * null.
     */
    protected Node node = null;

    protected Workspace workspace = null;
    protected ILogger logger    = null;

    /**
     * ws must be non-null; the logger is taken from it once, at construction.
     */
    protected Expr(Workspace ws, Node node)
    {
	workspace = ws;
	logger = workspace.getLogger();
	this.node = node;
    }

    /** Return DOM element (may be 'null') */
    public Node getNode()
    {
        return node;
    }

    /** Set DOM node */
    public void setNode(Node node)
    {
        this.node = node;
    }

    /**
      * Return textual representation.
      */
    abstract public String toString();

    /**
      * Generate XML-format representation.
      */
    abstract public void write(Writer w, String offset)
    throws
IOException;

    /**
      * Return value of expression. Some of the possible return values are:
      * 'java.lang.Boolean', 'java.lang.String', 'java.util.Collection'
      */
    abstract public Object evaluate(Profile profile)
    throws
CategoryException;
}
