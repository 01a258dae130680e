// Stand-in for the host's server tooling class of the same name.
package com.ibm.etools.server.j2ee;

import com.ibm.etools.server.core.model.IDeployable;
import com.ibm.etools.server.core.model.IDeployableObject;

import org.eclipse.core.runtime.IPath;

/**
 * A file of a web module, by its path under the module's web content folder.
 */
public class WebResource implements IDeployableObject {
	private IDeployable module;
	private IPath path;

	public WebResource(IDeployable module, IPath path) {
		this.module = module;
		this.path = path;
	}

	public IDeployable getDeployable() {
		return module;
	}

	/**
	 * The path relative to the web content folder, e.g. "index.html".
	 */
	public IPath getPath() {
		return path;
	}

	public String toString() {
		return "WebResource " + path;
	}
}
