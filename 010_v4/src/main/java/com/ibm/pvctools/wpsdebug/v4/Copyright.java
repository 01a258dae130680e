package com.ibm.pvctools.wpsdebug.v4;

public interface Copyright
{
    /**
     * Joined from literals only, so the whole value is a compile-time constant.
     */
    public final static String copyright = "Product #5724-C94, #5724-B88, (C) COPYRIGHT " +
                                           "International Business Machines Corp., 2002, 2003." +
                                           "All Rights Reserved " +
                                           "* Licensed Materials - Property of IBM" +
                                           "US Government Users Restricted Rights - Use, duplication or disclosure" +
                                           "restricted by GSA ADP Schedule Contract with IBM Corp.";
}
