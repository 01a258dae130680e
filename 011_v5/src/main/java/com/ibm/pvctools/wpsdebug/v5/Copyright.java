package com.ibm.pvctools.wpsdebug.v5;

public interface Copyright {
	/**
	 * Interface fields are implicitly public, static and final, so every implementing class
	 * inherits this string.
	 */
	static final String copyright = "Product #5724-C94, #5724-E76, #5724-E77, " //$NON-NLS-1$
			+ "(C) COPYRIGHT Example Vendor, 2002, 2003. All Rights Reserved * Licensed Materials - Property of Example Vendor US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$
}
