package com.ibm.pvctools.ucp;

/**
 * Base types of a property value, as <code>Property.getType</code> reports them.
 */
public interface IType
{
    /** An <code>Integer</code>. */
    public final static int NUMBER    = 1;
    /** A <code>Boolean</code>. */
    public final static int BOOLEAN   = 2;
    /** A <code>String</code>. */
    public final static int LITERAL   = 3;
    /** A <code>java.net.URL</code>. */
    public final static int URI       = 4;
    /** A <code>Dimension</code>. */
    public final static int DIMENSION = 5;
    /** A <code>Rational</code>. */
    public final static int RATIONAL  = 6;
}
