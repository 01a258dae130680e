// Stand-in for the host's web-service string helpers.
package com.ibm.etools.webservice.common;

/**
 * String helpers of the code generators.
 */
public class StringUtils {
	public static final String NEWLINE = System.getProperty("line.separator");

	/**
	 * The text with each character that a Java name cannot hold turned into '_', e.g.
	 * "stock-quote" gives "stock_quote".
	 */
	public static String URI2ClassName(String uri) {
		StringBuffer name = new StringBuffer();
		for (int i = 0; i < uri.length(); i++) {
			char c = uri.charAt(i);
			name.append(Character.isJavaIdentifierPart(c) ? c : '_');
		}
		return name.toString();
	}
}
