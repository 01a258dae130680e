// Stand-in for the EMF interface of the same name: a file of model objects.
package org.eclipse.emf.ecore.resource;

import java.io.IOException;
import java.util.Map;

/**
 * A loaded model file.
 */
public interface Resource {
	public void save(Map options) throws IOException;
}
