package com.ibm.pvctools.wpsdebug.v5.server;

import com.ibm.etools.server.core.ServerException;
import com.ibm.etools.server.core.model.IDeployable;
import com.ibm.etools.server.j2ee.IJ2EEModule;
import com.ibm.etools.server.j2ee.IWebModule;
import com.ibm.etools.websphere.tools.internal.util.DeployableUtil;
import com.ibm.etools.websphere.tools.internal.util.J2EEUtil;
import com.ibm.etools.websphere.tools.v5.ServerConfiguration;
import com.ibm.etools.websphere.tools.v5.internal.wasconfig.WASConfigurationModel;
import com.ibm.pvctools.wpsdebug.common.wpsinfo.WPSInfo;
import com.ibm.pvctools.wpsdebug.v5.WPSDebugConstantsV5;
import com.ibm.pvctools.wpsdebug.v5.wpsconfig.WPSConfigurationModel;
import com.ibm.websphere.models.config.libraries.Library;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * The configuration of a portal 5 test environment: the application server 5 configuration, the
 * portal settings (wps-info.xml) and the test environment's shared library, whose class path
 * entries the portlets share.
 */
public class PortalServerConfiguration extends ServerConfiguration
{
	public static final String FACTORY_ID = "com.ibm.pvctools.wpsdebug.v5.configuration";
	public static final String WPS_INFO_FILE_NAME = "wps-info.xml";

	protected WPSInfo wpsInfo = new WPSInfo();

	public String getFactoryId()
	{
		return FACTORY_ID;
	}

	protected WASConfigurationModel createConfigModel()
	{
		return new WPSConfigurationModel();
	}

	public WPSInfo getWpsInfo()
	{
		return wpsInfo;
	}

	/**
	 * The projects of the enterprise applications the configuration runs.
	 */
	public IProject[] getProjects()
	{
		List projectList = new ArrayList();
		IDeployable[] deployables = getDeployables();
		for (int i = 0; i < deployables.length; i++)
		{
			IProject project = DeployableUtil.getProject(deployables[i]);
			if (project != null)
				projectList.add(project);
		}
		return (IProject[]) projectList.toArray(new IProject[projectList.size()]);
	}

	/**
	 * The context root of the project's web module; "" when it is none.
	 */
	public String getProjectContextRoot(IProject p)
	{
		IJ2EEModule module = J2EEUtil.getJ2EEModule(p);
		return (module instanceof IWebModule) ? ((IWebModule) module).getContextRoot() : "";
	}

	public void setIsEnabledBasePortlets(boolean isEnabledBasePortlets)
	{
		wpsInfo.setIsEnabledBasePortlets(isEnabledBasePortlets);
	}

	/**
	 * The test environment's shared library, or null before it has an entry.
	 */
	public Library getTestEnvironmentSharedLibrary()
	{
		for (Iterator it = getConfigModel().getSharedLibraries().iterator(); it.hasNext();)
		{
			Library library = (Library) it.next();
			if (WPSDebugConstantsV5.TEST_ENVIRONMENT_LIBRARY_NAME.equals(library.getName()))
				return library;
		}
		return null;
	}

	/**
	 * Adds the entry at the index (-1: at the end).
	 */
	public void addTestEnvironmentSharedLibEntry(int index, String path)
	{
		List entries = getTestEnvironmentSharedLibEntries();
		if (index < 0 || index > entries.size())
			index = entries.size();
		entries.add(index, path);
		setTestEnvironmentSharedLibEntries(entries);
		firePropertyChangeEvent("addSharedLibEntry", new Integer(index), path);
	}

	/**
	 * Removes the first entry equal to the path; returns its index, -1 when there is none.
	 */
	public int removeTestEnvironmentSharedLibEntry(String path)
	{
		List entries = getTestEnvironmentSharedLibEntries();
		int index = entries.indexOf(path);
		if (index >= 0)
		{
			entries.remove(index);
			setTestEnvironmentSharedLibEntries(entries);
			firePropertyChangeEvent("removeSharedLibEntry", new Integer(index), path);
		}
		return index;
	}

	public void swapTestEnvironmentSharedLibEntries(int index1, int index2)
	{
		List entries = getTestEnvironmentSharedLibEntries();
		Object entry = entries.get(index1);
		entries.set(index1, entries.get(index2));
		entries.set(index2, entry);
		setTestEnvironmentSharedLibEntries(entries);
		firePropertyChangeEvent("swapSharedLibEntries", new Integer(index1), new Integer(index2));
	}

	protected List getTestEnvironmentSharedLibEntries()
	{
		Library library = getTestEnvironmentSharedLibrary();
		return (library == null) ? new ArrayList() : new ArrayList(library.getClassPath());
	}

	/**
	 * Replaces the library by one of the entries; the portal server's class loader refers to it.
	 */
	protected void setTestEnvironmentSharedLibEntries(List entries)
	{
		((WPSConfigurationModel) getConfigModel()).setSharedLibrary(WPSDebugConstantsV5.TEST_ENVIRONMENT_LIBRARY_NAME,
			WPSDebugConstantsV5.TEST_ENVIRONMENT_LIBRARY_DESCRIPTION, (String[]) entries.toArray(new String[entries.size()]), new String[0]);
	}

	/**
	 * Writes the application server configuration and wps-info.xml into the folder.
	 */
	public void save(IProject project, IPath path, IProgressMonitor monitor) throws ServerException
	{
		super.save(project, path, monitor);
		try
		{
			wpsInfo.saveFile(project.getFolder(path), WPS_INFO_FILE_NAME);
		}
		catch (Exception e)
		{
			throw new ServerException(new Status(IStatus.ERROR, WPSDebugConstantsV5.WPSDEBUG_PLUGIN_ID, 0, "Cannot save " + WPS_INFO_FILE_NAME + ": " + e, e));
		}
	}

	public void reload(IResource resource, IProgressMonitor monitor) throws ServerException
	{
		super.reload(resource, monitor);
		IResource file = ((IFolder) resource).getFile(WPS_INFO_FILE_NAME);
		try
		{
			if (file.exists())
				wpsInfo.loadFile(file);
		}
		catch (Exception e)
		{
			throw new ServerException(new Status(IStatus.ERROR, WPSDebugConstantsV5.WPSDEBUG_PLUGIN_ID, 0, "Cannot read " + file.getFullPath() + ": " + e, e));
		}
	}
}
