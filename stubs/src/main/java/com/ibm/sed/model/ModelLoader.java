// Stand-in for the host's model loader interface.
package com.ibm.sed.model;

import java.io.IOException;
import java.io.InputStream;

/**
 * Makes models and fills them from text.
 */
public interface ModelLoader {
	public StructuredModel createModel();

	/**
	 * Parses the stream into the model; the encoding comes from the text itself.
	 */
	public void load(InputStream input, StructuredModel model, String encodingName, String lineDelimiter) throws IOException;
}
