// Stand-in for the host's XMI resource: a loaded model file and its root objects.
package com.ibm.xmi.base;

import com.ibm.etools.emf.resource.Resource;

/**
 * A model file in XMI.
 */
public interface XMIResource extends Resource {
}
