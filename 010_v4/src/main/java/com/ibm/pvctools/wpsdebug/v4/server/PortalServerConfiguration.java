/*
 * Keeps a WebSphere v4 server configuration for a portal server: a loaded domain model, a memento
 * map linking module URIs to deployables, and a WPSInfo object of portal settings. replace() and
 * reload() fill the domain from a server-cfg.xml file, and the save() overloads write the base
 * configuration plus wps-info.xml. The portal base applications are named by "wpsEarName" plugin
 * extension elements. Those names are hidden from project references and protected from removal.
 * Portlet projects get a login URL built from WPSInfo, and other web modules get their context
 * root.
 */
package com.ibm.pvctools.wpsdebug.v4.server;

import com.ibm.ejs.models.base.config.applicationserver.Domain;
import com.ibm.ejs.models.base.config.applicationserver.gen.DomainGen;
import com.ibm.ejs.models.base.resources.DataSource;
import com.ibm.ejs.models.base.resources.J2EEResourceProperty;
import com.ibm.etools.emf.resource.Context;
import com.ibm.etools.emf.resource.URIConverter;
import com.ibm.etools.emf.resource.impl.ContextImpl;
import com.ibm.etools.emf.resource.impl.ResourceSetImpl;
import com.ibm.etools.emf.resource.impl.URIConverterImpl;
import com.ibm.etools.server.core.ServerCore;
import com.ibm.etools.server.core.ServerException;
import com.ibm.etools.server.core.model.IDeployable;
import com.ibm.etools.server.core.model.IPublishable;
import com.ibm.etools.server.core.model.IServerConfigurationListener;
import com.ibm.etools.server.core.resources.IPublishableResource;
import com.ibm.etools.server.core.resources.ProjectPublishableFile;
import com.ibm.etools.server.core.resources.ProjectPublishableFolder;
import com.ibm.etools.server.core.util.MissingDeployable;
import com.ibm.etools.server.core.util.ProgressUtil;
import com.ibm.etools.server.j2ee.IEnterpriseApplication;
import com.ibm.etools.server.j2ee.IJ2EEModule;
import com.ibm.etools.server.j2ee.IWebModule;
import com.ibm.etools.websphere.tools.WebSpherePlugin;
import com.ibm.etools.websphere.tools.internal.util.DeployableUtil;
import com.ibm.etools.websphere.tools.internal.util.FileUtil;
import com.ibm.etools.websphere.tools.internal.util.J2EEProjectsUtil;
import com.ibm.etools.websphere.tools.internal.util.J2EEUtil;
import com.ibm.etools.websphere.tools.v4.ServerConfiguration;
import com.ibm.etools.websphere.tools.v4.internal.factory.WASConfigurationFactory;
import com.ibm.etools.websphere.tools.v4.internal.util.HttpTransportInfo;
import com.ibm.etools.websphere.tools.v4.internal.util.ResourcePropertyInfo;
import com.ibm.etools.websphere.tools.v4.internal.util.WASConfigurationModifier;
import com.ibm.pvctools.wpsdebug.v4.Logger;
import com.ibm.pvctools.wpsdebug.v4.WPSDebugUtil;
import com.ibm.pvctools.wpsdebug.v4.servercfg.WpsServerCfgXml;
import com.ibm.pvctools.wpsdebug.common.wpsinfo.WPSInfo;
import com.ibm.xmi.base.XMIResource;

import java.beans.PropertyChangeListener;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;

public abstract class PortalServerConfiguration extends ServerConfiguration
{
	/**
	 * Only declared here; no method in this class reads it, since the shown methods use
	 * server-cfg.xml and wps-info.xml.
	 */
	public static final String PORTAL_SERVER_CONFIG_FILE = "WebSpherePortal-cfg.xml";

	/**
	 * Portal settings shared by this configuration: reload() fills it from wps-info.xml, the
	 * save() overloads write it back, and getDeployableURL() reads the portal base URI, home page
	 * and debugger credentials from it.
	 */
	protected WPSInfo wpsInfo = new WPSInfo();

	public PortalServerConfiguration()
	{
		super();
	}

	/**
	 * Adds a property change listener.
	 * 
	 * @param listener
	 *            The listener to add
	 */
	public void addPropertyChangeListener(PropertyChangeListener listener)
	{
		// The inherited listener list is created on first use, and a listener added twice is kept
		// twice because Vector allows duplicates.
		if (propertyListeners == null)
			propertyListeners = new Vector<PropertyChangeListener>();
		propertyListeners.add(listener);
	}

	/**
	 * Add a resource property to a data source.
	 * 
	 * @param pos
	 * @param ds
	 * @param rp
	 */
	public void addResourceProperty(int pos, DataSource ds, J2EEResourceProperty rp)
	{
		// Any failure from the modifier, the info wrapper or the event is dropped silently, so
		// callers cannot tell whether the property was added.
		try
		{
			WASConfigurationModifier.addResourceProperty(pos, ds, rp);
			ResourcePropertyInfo rpi = new ResourcePropertyInfo(rp);
			// The event is fired only after the modifier returned, so listeners never hear of a
			// property that was not inserted.
			firePropertyChangeEvent("addResourceProperty", new Integer(pos), rpi);
		}
		catch (Exception e)
		{}
	}

	/**
	 * Add a resource property to a data source.
	 * 
	 * @param ds
	 * @param rpi
	 * @return the position of the new property, or -1 on failure
	 */
	public int addResourceProperty(DataSource ds, ResourcePropertyInfo rpi)
	{
		// Stays -1 unless the modifier returns a position, and is reset to -1 even if the add
		// succeeded but firing the event threw.
		int i = -1;
		try
		{
			i = WASConfigurationModifier.addResourceProperty(ds, rpi.getName(), rpi.getType(), rpi.getValue(), rpi.getDescription());
			firePropertyChangeEvent("addResourceProperty", new Integer(i), rpi);
		}
		catch (Exception e)
		{
			i = -1;
		}
		return i;
	}

	/**
	 * Configuration listeners are not supported.
	 */
	public void addServerConfigurationListener(IServerConfigurationListener listener)
	{}

	/**
	 * Returns true if the deployable can be added to this configuration, i.e. if one of its child deployables is a portlet project.
	 */
	public boolean canAddDeployable(IDeployable deployable)
	{
		// A null deployable can be neither added nor removed.
		if (deployable == null)
			return false;

		boolean canAdd = super.canAddDeployable(deployable);
		if (canAdd)
		{
			// The base check only gates the search; the deployable is accepted only if some child
			// deployable maps to a portlet project.
			canAdd = false;
			List<IDeployable> options = new WASConfigurationFactory().getChildDeployables(deployable);
			IProject project = null;
			// The update clause runs after each body, so canAdd is recomputed from the project
			// just fetched, and the hasNext test stops at the first portlet project. With children
			// [utility, portlet, web], the loop ends after the second child.
			for (Iterator iter = options.iterator(); iter.hasNext() && !canAdd; canAdd = WPSDebugUtil.isPortletProject(project))
				project = DeployableUtil.getProject((IDeployable) iter.next());
		}
		return canAdd;
	}

	/**
	 * Returns true if the deployable can be removed from this configuration. The test client, the admin application and the portal base
	 * applications cannot be removed.
	 */
	public boolean canRemoveDeployable(IDeployable deployable)
	{
		if (deployable == null)
			return false;

		String name = null;
		// A missing deployable is matched by its name, and any other deployable by its memento,
		// because that is the key used for installed apps.
		if (deployable instanceof MissingDeployable)
			name = ((IPublishable) deployable).getName();
		else
			name = ((IPublishable) deployable).getMemento();
		// The test client, the admin app and every extension-declared portal base EAR are always
		// refused, even when installed.
		if ("IBMUTC".equals(name) || "admin".equals(name) || isWpsEarName(name))
			return false;
		// Otherwise removal is allowed only when the domain actually has an installed app under
		// that name.
		if (WASConfigurationModifier.getInstalledApp(domain, name) != null)
			return true;
		return false;
	}

	/**
	 * Returns a list of the paths to resources inside this configuration that should not be given to users to modify.
	 */
	public IPath[] getContainedResourcePaths()
	{
		// These three files are hidden from users; members() also skips memento.xml and
		// wps-info.xml when publishing.
		return new IPath[] { new Path("server-cfg.xml"), new Path("memento.xml"), new Path("wps-info.xml"), };
	}

	public String[] getProjectRefs()
	{
		// With no domain loaded the list stays empty, so the result is an empty array.
		Vector vProjectRefs = new Vector();

		if (domain != null)
			vProjectRefs = WASConfigurationModifier.getInstalledAppEarNames(domain);

		// remove IBMUTC project
		vProjectRefs.remove("IBMUTC");
		
		// remove admin project
		vProjectRefs.remove("Server Administration Application");
		
		// remove the wps base portal/portletapi
		removeWpsEarName(vProjectRefs);

		return FileUtil.makeStringArrayFromVector(vProjectRefs, false, false);
	}
	
	/**
	 * Removes from the given vector every EAR name declared by a "wpsEarName" extension element,
	 * changing the vector in place.
	 */
	public void removeWpsEarName(Vector vInstalledEars)
	{
		IConfigurationElement[] acfg = getConfigurationElements();
		for (int j = 0, m = acfg.length; j < m; j++)
		{
			// Each element is read in its own try, so an element that fails or has no name is
			// skipped without stopping the rest.
			try
			{
				String earName = acfg[j].getAttribute("name");
				if (earName != null)
					vInstalledEars.remove(earName);
			}
			catch (Throwable e)
			{}
		}
	}

	/**
	 * Returns the projects associated with each deployable published to this configuration.
	 */
	public IProject[] getProjects()
	{
		// Deployables whose project cannot be resolved are left out, so the array can be shorter
		// than getDeployables().
		List projectList = new ArrayList();
		IDeployable[] deployables = getDeployables();
		if (deployables != null)
		{
			IProject project = null;
			for (IDeployable deployable : deployables)
			{
				project = DeployableUtil.getProject(deployable);
				if (project != null )
					projectList.add(project);
			}
		}

		IProject[] projects = new IProject[projectList.size()];
		projectList.toArray(projects);
		return projects;
	}

	/**
	 * Get portal server specific the URL
	 */
	public String getProjectURL(IProject p)
	{
		// A null project yields null here, while getDeployableURL() turns an unresolved deployable
		// into "".
		if (p == null)
			return null;
		
		IDeployable deployable = J2EEUtil.getJ2EEModule(p);
		return getDeployableURL(deployable);
	}	
	
	/**
	 * Get portal server specific the URL
	 */
	public String getDeployableURL(IDeployable deployable)
	{
		String url = null;
		IProject p = DeployableUtil.getProject(deployable);
		
		if (p != null)
		{
			// Portlet projects are not opened by context root but through the portal's no-auth
			// login command, so the browser lands on the portal home page already logged in as the
			// debugger user.
			if (WPSDebugUtil.isPortletProject(p))
			{				
				WPSInfo wpsInfo = getWpsInfo();
				// Concatenated as base URI + home page + "/.cmd/LoginUserNoAuth?userid=<debugger
				// id>&password=<debugger password>"; the values are inserted as stored, with no
				// URL encoding.
				url = wpsInfo.getPortalBaseURI()
					+ wpsInfo.getPortalHomePage()
					+ "/.cmd/LoginUserNoAuth"
					+ "?userid=" + wpsInfo.getDebuggerId()
					+ "&password=" + wpsInfo.getDebuggerPassword();
			}
			else
			{
				url = superGetProjectURL(p);
			}
		}
		
		// Callers never get null for a non-null deployable; an unresolved project gives "".
		if (url == null)
			url = "";
		return url;
	}
	/**
	 * Delegates straight to superGetProjectURL(), so it yields the context root even for a portlet
	 * project.
	 */
	public String getProjectContextRoot(IProject p)
	{
		return superGetProjectURL(p);
	}

	/**
	 * Returns the web module's context root only when one of its enterprise applications is listed
	 * in getProjectRefs(); otherwise returns "" (or null for a null project).
	 */
	public String superGetProjectURL(IProject p)
	{
		if (p == null)
			return null;

		IJ2EEModule deployable = J2EEUtil.getJ2EEModule(p);
		String url = null;

		if (deployable != null && J2EEUtil.isJ2EEModule(deployable))
		{
			// getProjectRefs() already excludes the test client, the admin app and the portal base
			// EARs, so modules only in those EARs get "".
			String[] projectRefs = getProjectRefs();
			IEnterpriseApplication[] enaps = J2EEUtil.getEnterpriseApplications(deployable);
			if (projectRefs != null && enaps != null)
			{
				boolean refFound = false;
				IEnterpriseApplication enap = null;
				IPublishable ref = null;
				// Both loops stop at the first EAR whose name equals a referenced name; only
				// whether a match exists matters, since enap is not used beyond the null test.
				for (int i = 0; !refFound && i < projectRefs.length; ++i)
				{
					for (int j = 0; !refFound && j < enaps.length; ++j)
					{
						ref = (IPublishable) enaps[j];
						if (projectRefs[i].equals(ref.getName()))
						{
							refFound = true;
							enap = (IEnterpriseApplication) ref;
						}
					}
				}

				// EJB and client modules match here too, but only web modules have a context root
				// to return.
				if (enap != null && J2EEUtil.isWebModule(deployable))
				{
					url = ((IWebModule) deployable).getContextRoot();
				}
			}
		}
		if (url == null)
			url = "";
		return url;
	}

	/**
	 * @return Returns the wpsInfo.
	 */
	public WPSInfo getWpsInfo()
	{
		return wpsInfo;
	}

	/**
	 * Replaces the configuration with the given configuration.
	 */
	public PortalServerConfiguration replace(String dir, String configFileName, IProgressMonitor monitor)
	{
		// Returns this configuration on success, and null on a null argument, on cancellation or
		// on any failure.
		if (Logger.isLog())
			Logger.println(Logger.INFO, this, "replace()", "Loading the server configuration: " + configFileName);

		if (dir == null || configFileName == null)
		{
			Logger.println(Logger.ERROR, this, "replace()", "Cannot load the server configuration: dir=" + dir + ", configFileName=" + configFileName);
			return null;
		}

		try
		{
			// ProgressUtil.getMonitorFor() is relied on for a usable monitor even if none is
			// passed. The four worked() calls add up to 10+60+20+10 = 100, the total given to
			// beginTask.
			IProgressMonitor progressMonitor = ProgressUtil.getMonitorFor(monitor);
			progressMonitor.beginTask(WebSpherePlugin.getResourceStr("L-LoadingServerConfiguration"), 100);
			// Adjust dir if needed
			if (!(dir.replace('\\', '/')).endsWith("/"))
				dir += File.separator;

			progressMonitor.worked(10);
			// Cancelling returns null without calling done() and without undoing any change
			// already made to the domain.
			if (progressMonitor.isCanceled())
				return null;
			ServerConfiguration.initializeMOFFactories();
			progressMonitor.worked(60);
			if (progressMonitor.isCanceled())
				return null;
			Context def = new ContextImpl();
			URIConverter uriConverter = new URIConverterImpl();
			uriConverter.setInputFilepath(dir);
			uriConverter.setOutputFilepath(dir);
			def.setURIConverter(uriConverter);
			def.setResourceSet(new ResourceSetImpl());

			// The resource set resolves the "file:" URI through the converter whose input and
			// output paths were set to dir just above.
			XMIResource res = (XMIResource) def.getResourceSet().load("file:" + dir + configFileName);

			List extent = (List) res.getExtent();
			Iterator i = extent.iterator();
			// initialize a default configuration from the loaded domain,
			// keeping the current domain name
			String nameBackup = ((DomainGen) domain).getName();

			// Only the first extent object is used, as the domain; an empty extent makes next()
			// throw, which the outer catch turns into null.
			setDomain(WASConfigurationModifier.initDefaultConfig((Domain) i.next(), false));

			((DomainGen) domain).setName(nameBackup);

			// remove all installed apps except the portal base applications
			Vector vInstalled = WASConfigurationModifier.getInstalledAppEarNames(domain);
			removeWpsEarName(vInstalled);
			String[] eainstalled = FileUtil.makeStringArrayFromVector(vInstalled, false, false);
			for (int idx = 0; idx < eainstalled.length; idx++)
				WASConfigurationModifier.removeEarModule(domain, eainstalled[idx]);
			WpsServerCfgXml.replaceAppInstallRoot(this);
			
			progressMonitor.worked(20);
			if (progressMonitor.isCanceled())
				return null;
			try
			{
				// register the admin web module in the memento map
				Logger.println(Logger.INFO, PortalServerConfiguration.class, "replace()", "Load the configuration memento map: " + "file:" + dir + "memento.xml");
				// Maps the admin.war module URI to a non-deploy project key so the admin module
				// resolves without a workspace project.
				getMementoStore().addMementoMapEntry(  "admin.war"  , "NON_DEPLOY_PROJECT:admin" );			
			}
			catch (Exception e)
			{
				// A memento failure is logged at INFO and does not fail the replacement.
				Logger.println(Logger.INFO, this, "replace()", "Cannot load the configuration memento map: " + dir + "memento.xml", e);
			}

			progressMonitor.worked(10);
			if (progressMonitor.isCanceled())
				return null;
			progressMonitor.done();

			// The log message uses toString(), which includes the configuration name.
			if (Logger.isLog())
				Logger.println(Logger.INFO, this, "replace()", "The server configuration is loaded successfully: " + this, null);
		}
		catch (Exception e)
		{
			Logger.println(Logger.ERROR, this, "replace()", "Cannot load the server configuration: dir=" + dir + ", configFileName=" + configFileName, e);
			return null;
		}
		return this;
	}

	/**
	 * Loads a server configuration from the given location.
	 * 
	 * @param url
	 * @param monitor
	 * @return ServerConfiguration
	 */
	public static ServerConfiguration load(URL url, IProgressMonitor monitor)
	{
		// Both loaders delegate to the inherited static loader with the fixed file name
		// server-cfg.xml; the URL is first turned into a local path.
		return ServerConfiguration.load(FileUtil.getLocalPathFromURL(url), "server-cfg.xml", monitor);
	}

	/**
	 * Loads a server configuration from the given location.
	 */
	public ServerConfiguration loadOnPublish(URL url, IProgressMonitor monitor)
	{
		return ServerConfiguration.load(FileUtil.getLocalPathFromURL(url), "server-cfg.xml", monitor);
	}

	public static void main(String[] args)
	{}

	/**
	 * Returns the members of this configuration.
	 */
	public IPublishableResource[] members() throws ServerException
	{
		// The cast assumes the server resource location is a workspace folder; any other resource
		// type throws ClassCastException, which the catch below does not handle, as it happens
		// before the try.
		IFolder loc = (IFolder) ServerCore.getResourceManager().getServerResourceLocation(this);
		IPublishableResource[] oMembers = null;
		try
		{
			IResource[] members = loc.members();
			int size = members.length;
			List<IPublishableResource> list = new ArrayList<IPublishableResource>();
			for (int i = 0; i < size; i++)
			{
				if (members[i] instanceof IFile)
				{
					// memento.xml and wps-info.xml are not published; other files and all
					// subfolders are wrapped as publishable resources with no parent.
					if ("memento.xml".equals(members[i].getName()) || "wps-info.xml".equals(members[i].getName()))
						continue;
					list.add(new ProjectPublishableFile(this, null, (IFile) members[i]));
				}
				else
					list.add(new ProjectPublishableFolder(this, null, (IFolder) members[i]));
			}
			oMembers = new IPublishableResource[list.size()];
			list.toArray(oMembers);
			return oMembers;
		}
		catch (Exception e)
		{
			Logger.println(Logger.ERROR, this, "members()", "Error getting configuration members.", e);
		}
		// Reached only after an exception, so failure returns null rather than an empty array.
		return oMembers;
	}

	public void reload(IResource resource, IProgressMonitor monitor) throws ServerException
	{
		// A null resource is a silent no-op: nothing is loaded and no exception is thrown.
		if (resource == null)
			return;

		try
		{
			IPath loc = resource.getLocation();

			IProgressMonitor progressMonitor = ProgressUtil.getMonitorFor(monitor);
			progressMonitor.beginTask(WebSpherePlugin.getResourceStr("L-LoadingServerConfiguration"), 100);

			progressMonitor.worked(10);
			if (progressMonitor.isCanceled())
				throw new ServerException(new Status(IStatus.INFO, "com.ibm.etools.websphere.tools.common", 0, WebSpherePlugin.getResourceStr("L-ReloadCAncelledByUser"), null));
			ServerConfiguration.initializeMOFFactories();
			progressMonitor.worked(60);
			if (progressMonitor.isCanceled())
				throw new ServerException(new Status(IStatus.INFO, "com.ibm.etools.websphere.tools.common", 0, WebSpherePlugin.getResourceStr("L-ReloadCAncelledByUser"), null));
			Context def = new ContextImpl();
			URIConverter uriConverter = new URIConverterImpl();
			uriConverter.setInputFilepath(loc.toString());
			uriConverter.setOutputFilepath(loc.toString());
			def.setURIConverter(uriConverter);
			def.setResourceSet(new ResourceSetImpl());

			// Unlike replace(), the path is passed as an OS path without a "file:" prefix, built
			// by appending server-cfg.xml to the resource location.
			XMIResource res = (XMIResource) def.getResourceSet().load(loc.append("server-cfg.xml").toOSString());

			List extent = (List) res.getExtent();
			Iterator i = extent.iterator();

			// The domain field is set directly instead of through setDomain(), and the loaded
			// domain is used as is, without the default-config step that replace() applies.
			super.domain = (Domain) i.next();

			// Memento - uses configuration key to "remember" what resource
			// added the modules to the configuration, in order to know how
			// to resolve moduleURI to deployable id
			try
			{
				// The memento map and wps-info.xml are each optional: a missing or unreadable file
				// is logged at INFO and the reload goes on.
				getMementoStore().load(new URL("file:" + loc.append("memento.xml").toString()), progressMonitor);
			}
			catch (Exception e)
			{
				Logger.println(Logger.INFO, PortalServerConfiguration.class, "reload()", "Cannot load the configuration memento map: " + loc.append("memento.xml").toOSString(), e);
			}
			progressMonitor.worked(20);
			if (progressMonitor.isCanceled())
				throw new ServerException(new Status(IStatus.INFO, "com.ibm.etools.websphere.tools.common", 0, WebSpherePlugin.getResourceStr("L-ReloadCAncelledByUser"), null));

			try
			{
				getWpsInfo().loadFile(new URL("file:" + loc.append("wps-info.xml")));
			}
			catch (Exception e)
			{
				Logger.println(Logger.INFO, PortalServerConfiguration.class, "reload()", "Cannot load the configuration file: " + loc + "wps-info.xml", e);
			}
			progressMonitor.worked(10);
			if (progressMonitor.isCanceled())
				throw new ServerException(new Status(IStatus.INFO, "com.ibm.etools.websphere.tools.common", 0, WebSpherePlugin.getResourceStr("L-ReloadCAncelledByUser"), null));

			progressMonitor.done();
		}
		catch (Exception e)
		{
			Logger.println(Logger.ERROR, this, "reload()", "!", e);
			throw new ServerException(new Status(IStatus.ERROR, "com.ibm.etools.websphere.tools.common", 0, WebSpherePlugin.getResourceStr("E-CouldNotLoadConfiguration"), e));
		}
	}

	/**
	 * This is to save the server configuration to an external directory. All the members in IResources contained in this IServerConfiguration will be copied.
	 * 
	 * @param dir -
	 *            the directory to save the server configuration in
	 * @param sName -
	 *            the name of the configuration
	 */
	public void save(File dir, String sName, IProgressMonitor monitor) throws ServerException
	{
		if (Logger.isLog())
		{
			Logger.println(Logger.INFO, this, "save()", "Saving a server configuration: dir=" + dir + ", name=" + sName, null);
		}

		String saveDir = null;
		try
		{
			// The base configuration is written first; if it throws, wps-info.xml is not written
			// and the error is reported through the catch below.
			super.save(dir, sName, monitor);
			// The dir/sName subfolder is created after super.save() if missing; saveDir is then
			// used only in log messages.
			File saveDirFile = new File(dir.getAbsolutePath() + File.separator + sName);
			if (!saveDirFile.exists())
				saveDirFile.mkdirs();

			// make sure to obtain the canonical form by sticking the
			// File.separator
			// on the end
			saveDir = saveDirFile.getAbsolutePath();
			if (!saveDir.endsWith(File.separator))
				saveDir += File.separator;

			// save config file
			String sWpsInfoFile = dir.getAbsolutePath() + File.separator + "wps-info.xml";
			File fileWpsInfo = new File(sWpsInfoFile);
			try
			{
				wpsInfo.saveFile(fileWpsInfo);
			}
			catch (Exception e)
			{
				// A failed wps-info write is only a warning; save() still completes normally.
				Logger.println(Logger.WARNING, this, "save()", "Cannot save the wps-info: " + saveDir + "wps-info.xml", e);
			}
			if (Logger.isLog())
			{
				Logger.println(Logger.INFO, this, "save()", "The server configuration is saved successfully.");
			}
		}
		catch (Throwable e)
		{
			Logger.println(Logger.ERROR, this, "save()", "Cannot save the server configuration to " + saveDir, e);
			// The message falls back from the localized message to the plain message to
			// toString(), so the status text is never null.
			String message = e.getLocalizedMessage();
			if (message == null)
			{
				message = e.getMessage();
				if (message == null)
					message = e.toString();
			}
			throw new ServerException(new Status(IStatus.ERROR, "com.ibm.etools.websphere.tools.common", 0, WebSpherePlugin.getResourceStr(
					"E-CouldNotSaveConfiguration", message), e));
		}
	}

	/**
	 * @param project
	 * @param location
	 * @param monitor
	 * @throws ServerException
	 */
	public void save(IProject project, IPath location, IProgressMonitor monitor) throws ServerException
	{
		if (Logger.isLog())
		{
			Logger.println(Logger.INFO, this, "save()", "Saving a server configuration: project=" + project + ", path=" + location, null);
		}
		// With a null project or location nothing is saved and no error is raised.
		if (project != null && location != null)
		{
			IContainer loc = project;
			IFolder folder = loc.getFolder(location);
			try
			{
				super.save(project, location, monitor);

				// The folder is created after super.save() only if it still does not exist, so
				// wps-info.xml has somewhere to go.
				if (!folder.exists())
					folder.create(true, true, monitor);

				// save config file
				try
				{
					wpsInfo.saveFile(folder, "wps-info.xml");
				}
				catch (Exception e)
				{
					Logger.println(Logger.WARNING, this, "save()", "Cannot save the wps-info: " + folder.toString() + "wps-info.xml", e);
				}
				// Refreshing to full depth makes the workspace see files written by the save,
				// including wps-info.xml.
				folder.refreshLocal(IResource.DEPTH_INFINITE, monitor);

				if (Logger.isLog())
				{
					Logger.println(Logger.INFO, this, "save()", "The server configuration is saved successfully.");
				}
			}
			catch (Throwable e)
			{
				Logger.println(Logger.ERROR, this, "save()", "Cannot save the server configuration to " + folder.toString(), e);
				String message = e.getLocalizedMessage();
				if (message == null)
				{
					message = e.getMessage();
					if (message == null)
						message = e.toString();
				}
				throw new ServerException(new Status(IStatus.ERROR, "com.ibm.etools.websphere.tools.common", 0, WebSpherePlugin.getResourceStr(
						"E-CouldNotSaveConfiguration", message), e));
			}
		}
	}

	public String toString()
	{
		return "WebSphere Portal Configuration [" + getName() + "]";
	}

	/**
	 * Returns true if the given name is one of the portal base application names.
	 */
	public boolean isWpsEarName(String fileName)
	{
		// A null fileName throws NullPointerException inside the try, which is caught for each
		// element, so null always yields false. No extension elements also means false.
		IConfigurationElement[] acfg = getConfigurationElements();
		for (int j = 0, m = acfg.length; j < m; j++)
		{
			try
			{
				String earName = acfg[j].getAttribute("name");
				if (fileName.equals(earName))
					return true;
			}
			catch (Throwable e)
			{}
		}
		return false;
	}

	/**
	 * Remove the portal base applications that are marked as removable.
	 */
	public void removeBasePortlets()
	{
		IConfigurationElement[] acfg = getConfigurationElements();
		for (int j = 0, m = acfg.length; j < m; j++)
		{
			try
			{
				// Only elements whose "removable" attribute is exactly "true" are removed; other
				// base EARs stay installed.
				if ("true".equals(acfg[j].getAttribute("removable")))
					removeEarModule(acfg[j].getAttribute("name"));
			}
			catch (Throwable e)
			{}
		}
	}

	/**
	 * Return the extension attributes.
	 */
	protected IConfigurationElement[] getConfigurationElements()
	{
		// Reads every element contributed to the "wpsEarName" extension point of this plugin; each
		// carries a "name" and possibly a "removable" attribute.
		return Platform.getPluginRegistry().getConfigurationElementsFor("com.ibm.pvctools.wpsdebug.v4", "wpsEarName");
	}

	/**
	 * Remove admin console application
	 */
	public void removeAdminClient()
	{
		// If the admin client is already disabled, nothing is removed and no events are fired.
		boolean oldIsAdmin = getIsEnabledAdminClient();

		if (!oldIsAdmin)
			return;
			
		// The admin port is read before anything is removed, because the HTTP transports to drop
		// are found by matching this port.
		Integer oldPort = getAdminHostPort();
		
		this.firePropertyChangeEvent("isEnableAdminClient", new Boolean(oldIsAdmin), new Boolean(false) );
		removeEarModule("Server Administration Application");

		// remove the virtual host			
		WASConfigurationModifier.removeVirtualHost(this.domain, "admin_host");
			
		// remove the http transport
		int idx = 0;
		HttpTransportInfo hi = null;
		// Walks transports by index until getHttpTransportInfo() returns null, removing each one
		// whose port equals the saved admin port; the index grows by one after a removal too.
		do
		{
			hi = getHttpTransportInfo(idx);
			if (hi != null && hi.getPort().equals(oldPort))
				removeHttpTransport(idx);
			idx++;				
		}
		while (hi != null);
		
		// remove the admin host port
        firePropertyChangeEvent("setAdminHostPort", oldPort, null);		
	}

	/**
	 * Adds the module of the given enterprise application to the server configuration and records it in the memento map.
	 */
	public void addChildModule(IEnterpriseApplication parent, IJ2EEModule module)
	{
		if (module == null || parent == null)
			return;
		
		// The EAR name is both the app the module is added to and the folder name under
		// APP_INSTALL_ROOT.
		String earName = ((IPublishable)parent).getName();
		
		String modulePath = null;
		try
		{
			// modules inside the workspace are installed under APP_INSTALL_ROOT
			String projectPath = module.getLocation().toOSString();
			// A module stored under the workspace location gets "${APP_INSTALL_ROOT}/<EAR name>",
			// e.g. EAR "Shop" gives "${APP_INSTALL_ROOT}/Shop". A module outside the workspace
			// keeps its absolute OS path.
			if (projectPath
					.startsWith(org.eclipse.core.runtime.Platform.getLocation().toOSString()))
				modulePath = "${APP_INSTALL_ROOT}/" + earName;
			else
				modulePath = projectPath;
		}
		catch (Exception ex)
		{
			// If the location cannot be read, modulePath stays null and is still passed to the
			// modifier calls below.
			Logger.println(Logger.INFO, this, "addChildModule()", "Cannot get the module location: " + module, ex);
		}

		try 
		{
			// Each module kind is tried in its own block, so a failure for one kind is logged and
			// does not stop the others.
			if (J2EEUtil.isWebModule(module))
			{
				String warName = J2EEProjectsUtil.getModuleURI(parent, module);
				
				WASConfigurationModifier.addWebModule(domain, earName, modulePath, warName);
				// The memento entry maps the module URI to "<factory id>:<memento>", letting
				// reload() resolve the module URI back to its deployable.
				getMementoStore().addMementoMapEntry( warName , ((IDeployable)module).getFactoryId() + ":" +  ((IPublishable)module).getMemento() );			
			}
		}
		catch (Exception e)
		{
			Logger.println(Logger.ERROR, this, "addChildModule()", "Cannot add the web module: " + module, e);
		}

		try 
		{
			if (J2EEUtil.isEJBModule(module))
			{
				String jarName = J2EEProjectsUtil.getModuleURI(parent, module);
				
				WASConfigurationModifier.addEJBModule(domain, earName, modulePath, jarName);
				getMementoStore().addMementoMapEntry( jarName , ((IDeployable)module).getFactoryId() + ":" +  ((IPublishable)module).getMemento() );			
			}
		}
		catch (Exception e)
		{
			Logger.println(Logger.ERROR, this, "addChildModule()", "Cannot add the EJB module: " + module, e);
		}

		try 
		{
			if (J2EEUtil.isApplicationClientModule(module))
			{
				String jarName = J2EEProjectsUtil.getModuleURI(parent, module);
				
				WASConfigurationModifier.addJavaClientModule(domain, earName, modulePath, jarName);
				getMementoStore().addMementoMapEntry( jarName , ((IDeployable)module).getFactoryId() + ":" +  ((IPublishable)module).getMemento() );			
			}
		}
		catch (Exception e)
		{
			Logger.println(Logger.ERROR, this, "addChildModule()", "Cannot add the application client module: " + module, e);
		}
	}
}
