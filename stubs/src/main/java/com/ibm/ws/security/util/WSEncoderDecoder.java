// Stand-in for the application server's password encoder: the encoded form is "{base64}" followed by
// the Base64 of the UTF-8 text, so a file never holds a password as typed.
package com.ibm.ws.security.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Encodes passwords for configuration files and decodes them again.
 */
public class WSEncoderDecoder {
	private static final String PREFIX = "{base64}";

	public String encode(String text) {
		if (text == null)
			return null;
		return PREFIX + Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Text without the prefix is returned as it is.
	 */
	public String decode(String text) {
		if (text == null || !text.startsWith(PREFIX))
			return text;
		try {
			return new String(Base64.getDecoder().decode(text.substring(PREFIX.length())), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return text;
		}
	}
}
