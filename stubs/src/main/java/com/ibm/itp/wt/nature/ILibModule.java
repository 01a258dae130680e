// Stand-in for the host's interface of a web library module.
package com.ibm.itp.wt.nature;

import org.eclipse.core.resources.IProject;

/**
 * A Java project whose jar a web project holds under a URI (e.g. WEB-INF/lib/util.jar).
 */
public interface ILibModule {
	public String getURI();

	public IProject getProject();
}
