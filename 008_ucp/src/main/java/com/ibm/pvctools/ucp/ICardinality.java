package com.ibm.pvctools.ucp;

/**
 * Cardinalities of a property value, as <code>Property.getCardinality</code> reports them.
 */
public interface ICardinality
{
    /** A single value. */
    public final static int SINGLETON   = 1;
    /** An unordered collection (a <code>Set</code>). */
    public final static int BAG         = 2;
    /** An ordered collection (a <code>List</code>). */
    public final static int SEQUENCE    = 3;
    /** A collection of alternatives. */
    public final static int ALTERNATIVE = 4;
}
