// Stand-in for the host's model resource: a file of model objects.
package com.ibm.etools.emf.resource;

import java.util.List;

/**
 * A loaded model file.
 */
public interface Resource {
	/**
	 * The root objects of the file.
	 */
	public List getExtent();
}
