// Stand-in for the host's web nature interface.
package com.ibm.itp.wt.nature;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.runtime.IPath;

/**
 * What every web project knows: its web content folder and context root.
 */
public interface IBaseWebNature {
	public String getContextRoot();

	public IContainer getRootPublishableFolder();

	/**
	 * The web content folder as a full workspace path, e.g. /P/WebContent.
	 */
	public IPath getWebModulePath();
}
