package com.ibm.pvctools.ucp;

/**
 * How a property value is resolved when a profile difference is merged into a profile.
 */
public interface IResolutionPolicy
{
    /** The value of the difference replaces the value. */
    public final static int OVERRIDE = 1;
    /** The value is kept. */
    public final static int LOCKED   = 2;
    /** The elements of the difference are added to the value. */
    public final static int APPEND   = 3;
}
