// Stand-in for the EMF interface of the same name: an XML file whose objects have ids.
package org.eclipse.emf.ecore.xmi;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;

/**
 * A resource whose objects carry the XML id attribute.
 */
public interface XMLResource extends Resource {
	public String getID(EObject object);
}
