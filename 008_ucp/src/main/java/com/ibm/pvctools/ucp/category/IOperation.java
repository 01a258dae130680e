/*
 * Defines integer codes for expression operators in two bands: relational and existence tests use
 * 1 to 9, and logical operators use 100 to 102.
 */
package com.ibm.pvctools.ucp.category;

/**
  * Interface defining operations.
  *
  */
public interface IOperation
{
 static final String copyright = 
    ICopyright.COPYRIGHT;

    // Relational operations

    public final static int GT     = 1;
    public final static int GE     = 2;
    public final static int LT     = 3;
    public final static int LE     = 4;
    public final static int EQ     = 5;
    public final static int NE     = 6;
    public final static int IN     = 7;
    public final static int SU     = 8;

    // Property existence test

    public final static int PR   = 9;

    // Logical operators

    public final static int AND  = 100;
    /**
     * NaryExpr implements this interface but evaluates and writes only AND and OR.
     */
    public final static int OR   = 101;
    public final static int NOT  = 102;
}
