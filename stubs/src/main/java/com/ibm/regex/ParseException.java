// Stand-in for com.ibm.regex.ParseException, the error of an invalid regular expression.
package com.ibm.regex;

/**
 * Thrown by <code>RegularExpression</code> for a pattern that does not parse.
 */
public class ParseException extends RuntimeException {

	public ParseException(String message) {
		super(message);
	}
}
