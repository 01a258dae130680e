package com.ibm.pvctools.wpsdebug.common.configurator;

import org.eclipse.core.resources.IProject;

/**
 * A portlet project of a server configuration: the project, the folder its web content is
 * installed in and its context root.
 */
public class WpsProjectInfo
{
	protected IProject project;
	protected String installedDir;
	protected String contextRoot;

	public IProject getProject()
	{
		return project;
	}

	public void setProject(IProject project)
	{
		this.project = project;
	}

	public String getInstalledDir()
	{
		return installedDir;
	}

	public void setInstalledDir(String installedDir)
	{
		this.installedDir = installedDir;
	}

	public String getContextRoot()
	{
		return contextRoot;
	}

	public void setContextRoot(String contextRoot)
	{
		this.contextRoot = contextRoot;
	}
}
