// Stand-in for the host's web nature interface.
package com.ibm.itp.wt.nature;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.runtime.IPath;

/**
 * What every web project knows: its web content folder and context root.
 */
public interface IBaseWebNature {
	/**
	 * The web content folder relative to the project, e.g. WebContent.
	 */
	public IPath getBasicWebModulePath();

	public String getContextRoot();

	public IContainer getRootPublishableFolder();

	/**
	 * WEB-INF relative to the project, e.g. WebContent/WEB-INF.
	 */
	public IPath getWEBINFPath();

	/**
	 * The web content folder as a full workspace path, e.g. /P/WebContent.
	 */
	public IPath getWebModulePath();

	/**
	 * web.xml as a full workspace path, e.g. /P/WebContent/WEB-INF/web.xml.
	 */
	public IPath getWebXMLPath();
}
