// Stand-in for the host's application server tools model: an enterprise application project.
package com.ibm.etools.websphere.tools.model;

import com.ibm.etools.server.j2ee.IEnterpriseApplication;

/**
 * An enterprise application with its modules and loose archives.
 */
public interface IWebSphereEnterpriseApplication extends IEnterpriseApplication {
	public ILooseArchive[] getLooseArchives();
}
