// Stand-in for the EMF interface of the same name, as far as the host's web.xml model uses it.
package org.eclipse.emf.ecore;

import org.eclipse.emf.ecore.resource.Resource;

/**
 * A model object that knows the resource holding it.
 */
public interface EObject {
	public Resource eResource();
}
