// Stand-in for the host's XML node interface: every element of an XML model is one.
package com.ibm.sed.model.xml;

import org.w3c.dom.Node;

/**
 * A node of an XML model.
 */
public interface XMLNode extends Node {
}
