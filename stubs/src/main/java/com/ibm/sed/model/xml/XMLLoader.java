// Stand-in for the host's XML model loader: parses with xerces into an XMLDocumentImpl, never
// fetching the DTD.
package com.ibm.sed.model.xml;

import java.io.IOException;
import java.io.InputStream;

import org.apache.xerces.parsers.DOMParser;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import com.ibm.sed.model.ModelLoader;
import com.ibm.sed.model.StructuredModel;

/**
 * Loads XML models.
 */
public class XMLLoader implements ModelLoader {
	public StructuredModel createModel() {
		return new XMLModelImpl();
	}

	public void load(InputStream input, StructuredModel model, String encodingName, String lineDelimiter) throws IOException {
		try {
			DOMParser parser = new DOMParser();
			parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			parser.setFeature("http://apache.org/xml/features/dom/defer-node-expansion", false);
			parser.setProperty("http://apache.org/xml/properties/dom/document-class-name", XMLDocumentImpl.class.getName());
			parser.parse(new InputSource(input));
			((XMLModelImpl) model).setDocument((XMLDocumentImpl) parser.getDocument());
		} catch (SAXException e) {
			throw new IOException("Cannot parse: " + e.getMessage(), e);
		}
	}
}
