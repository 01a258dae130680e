// Stand-in for the host's model object interface.
package com.ibm.etools.emf.ref;

import org.eclipse.emf.ecore.EObject;

/**
 * A model object in a resource.
 */
public interface RefObject extends RefBaseObject, EObject {
}
