// Stand-in for com.ibm.regex.RegularExpression; hands on to xerces' own copy of that engine,
// org.apache.xerces.impl.xpath.regex.RegularExpression.
package com.ibm.regex;

/**
 * A regular expression (Perl-like syntax).
 */
public class RegularExpression {

	private final org.apache.xerces.impl.xpath.regex.RegularExpression regex;

	/**
	 * @throws ParseException if the pattern does not parse
	 */
	public RegularExpression(String pattern) throws ParseException {
		try {
			regex = new org.apache.xerces.impl.xpath.regex.RegularExpression(pattern);
		} catch (org.apache.xerces.impl.xpath.regex.ParseException e) {
			throw new ParseException(e.getMessage());
		}
	}

	/**
	 * Returns true if the text contains a match of this expression.
	 */
	public boolean matches(String target) {
		return regex.matches(target);
	}
}
