// Stand-in for the host's model resource that is backed by an XML model.
package com.ibm.etools.common.mof2dom;

import org.eclipse.emf.ecore.resource.Resource;

import com.ibm.sed.model.xml.XMLModel;

/**
 * A resource whose file is also open as an XML model.
 */
public interface XMLDOMResource extends Resource {
	public XMLModel getXMLModel();
}
