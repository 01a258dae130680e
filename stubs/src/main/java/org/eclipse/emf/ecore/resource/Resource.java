// Stand-in for the EMF interface of the same name: a file of model objects.
package org.eclipse.emf.ecore.resource;


/**
 * A loaded model file.
 */
public interface Resource {
}
