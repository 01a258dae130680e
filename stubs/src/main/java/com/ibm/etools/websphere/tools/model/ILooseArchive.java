// Stand-in for the host's application server tools model: a utility jar of an enterprise
// application kept as a project (a loose archive).
package com.ibm.etools.websphere.tools.model;

import com.ibm.etools.server.j2ee.IJ2EEModule;

/**
 * A project an enterprise application uses as a jar.
 */
public interface ILooseArchive extends IJ2EEModule {
}
