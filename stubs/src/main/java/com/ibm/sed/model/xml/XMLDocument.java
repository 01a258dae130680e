// Stand-in for the host's XML document: a DOM document whose getElementById finds id attributes.
package com.ibm.sed.model.xml;

import org.w3c.dom.Document;

/**
 * The document of an XML model.
 */
public interface XMLDocument extends Document {
}
