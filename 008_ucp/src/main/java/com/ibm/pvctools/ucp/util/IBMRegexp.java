package com.ibm.pvctools.ucp.util;

import com.ibm.regex.ParseException;
import com.ibm.regex.RegularExpression;

/**
 * Implements the regexp interface with the IBM RegularExpression engine
 *
 */
public class IBMRegexp implements IRegexp {
    /**  copyright */
    private static final String copyright = ICopyright.COPYRIGHT;

	/**
	 * Compiles the pattern on every call; a bad pattern throws ParseException.
	 */
	public boolean match(String pattern, String input) throws ParseException {
		RegularExpression re = new RegularExpression(pattern);
		return re.matches(input);
	}

}
