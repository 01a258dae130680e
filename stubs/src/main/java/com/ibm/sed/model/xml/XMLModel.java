// Stand-in for the host's XML model interface.
package com.ibm.sed.model.xml;

import com.ibm.sed.model.StructuredModel;

/**
 * A structured model of an XML document.
 */
public interface XMLModel extends StructuredModel {
	public XMLDocument getDocument();
}
