package com.ibm.pvctools.psp.web.server;

import com.ibm.etools.server.core.IMemento;
import com.ibm.etools.server.core.IResourceManager;
import com.ibm.etools.server.core.ServerCore;
import com.ibm.etools.server.core.ServerException;
import com.ibm.etools.server.core.model.IDeployable;
import com.ibm.etools.server.core.resources.IPublishableResource;
import com.ibm.etools.server.core.util.DeployableProject;
import com.ibm.etools.server.core.util.ProgressUtil;
import com.ibm.etools.server.core.util.ServerConfiguration;
import com.ibm.etools.server.j2ee.IWebModule;
import com.ibm.pvctools.psp.web.WebPSPPlugin;
import com.ibm.pvctools.psp.core.ApplicationProfile;
import com.ibm.pvctools.psp.core.ProjectUtility;
import com.ibm.pvctools.psp.core.XMLParseException;
import com.ibm.pvctools.psp.nature.PSPNature;

import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;

/**
 * Persists its name and deployables in server.properties, plus an optional
 * server.applicationProfile, in a workspace folder. When server.properties is absent, reload reads
 * the older XML file server.xml instead.
 */
public class PSPServerConfiguration extends ServerConfiguration implements Cloneable {
	
	public static final String MEMENTO = "config";
	public static final String NAME = "Name";
	public static final String DEPLOYABLES = "Deployables";
	protected static final String APP_FILE_NAME = "server.applicationProfile";
	protected static final String SERVER_FILE_NAME = "server.properties";
	protected static final String OLD_SERVER_FILE_NAME = "server.xml";
	
	
	protected String name;
	
	protected ApplicationProfile applicationProfile = null;
	
	/**
	 * Raw list of IDeployable. It may hold entries that canAddDeployable now rejects;
	 * getDeployables filters these out on every call.
	 */
	protected Vector deployables;
	
	public PSPServerConfiguration() {
		super();
		name = "";
		deployables = new Vector();
		applicationProfile = null;
	}
	
	/**
	 * Remove the given deployable from the list of
	 * deployables to run in this run-time.
	 *
	 * @param deployable IDeployable
	 */
	public void removeDeployable(IDeployable deployable) {
		deployables.remove(deployable);
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.etools.server.core.model.IServerConfiguration#getDeployables()
	 */
	public IDeployable[] getDeployables() {
		// Keeps the stored order but drops entries that fail canAddDeployable, so the array can be
		// shorter than the stored list.
		Vector retVec = new Vector();
		for (int i=0; i<deployables.size(); i++) {
			IDeployable dep = (IDeployable)deployables.elementAt(i);
				if (canAddDeployable(dep)) retVec.addElement(dep);
		}
		IDeployable[] ret = new IDeployable[retVec.size()];
		for (int i=0; i<retVec.size(); i++) {
			ret[i] = (IDeployable)retVec.elementAt(i);
		}
		return ret;
	}
	
	public IProject getFirstDeployableProjectIgnoreProfile() {
		// Looks only at the first stored entry, without the profile check. Returns null when the
		// list is empty or that entry is not a DeployableProject.
		if (!this.deployables.isEmpty() && this.deployables.elementAt(0) != null && this.deployables.elementAt(0) instanceof DeployableProject) {
			return ((DeployableProject)this.deployables.elementAt(0)).getProject();
		}
		return null;
	}

	/**
	 * Add the given deployable to the list of deployables
	 * to run in this run-time.
	 *
	 * @param deployable com.ibm.etools.server.core.model.IDeployable
	 */
	public void addDeployable(IDeployable deployable) {
		deployables.add(deployable);
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.etools.server.core.model.IServerConfiguration#canAddDeployable(com.ibm.etools.server.core.model.IDeployable)
	 */
	public boolean canAddDeployable(IDeployable deployable) {
		// Only PSP-nature projects that are also web modules qualify. If the project's profile
		// cannot be loaded or parsed, the deployable is rejected.
		if (deployable instanceof IWebModule 
				&& deployable instanceof DeployableProject
				&& PSPNature.hasPSPNature(((DeployableProject)deployable).getProject())) {
			try {
				ApplicationProfile projectAppProfile = ProjectUtility.loadApplicationProfile(((DeployableProject)deployable).getProject());
				if (getApplicationProfile() != null) {
					// With a profile set, the project's platform profile must equal this
					// configuration's.
					return getApplicationProfile().getPlatformProfile().equals(projectAppProfile.getPlatformProfile());
				}
				// Without a profile, any PSP web module project is accepted.
				return true;
			} catch (CoreException e) {
			} catch (XMLParseException e) {} 
		}
		WebPSPPlugin.logOK("PSPServerConfiguration:canAddDeployable - is NOT WebModule", null);
		return false;
	}
	
	/**
	 * Set the name of this configuration. Valid names
	 * may be shown to the user and must be unique
	 * within the workspace. The name should not contain
	 * reserved characters (e.g. #, $, :) and should
	 * not have leading or trailing spaces.
	 *
	 * @param newName java.lang.String
	 */
	public void setName(String newName) {
		name = newName;
	}
	
	/**
	 * Return the name of this configuration.
	 *
	 * @return java.lang.String
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * Return the factory id dealing with this configuration resource.
	 *
	 * @return java.lang.String
	 */
	public String getFactoryId() {
		return "com.ibm.pvctools.psp.web.serverConfiguration";
	}
	
	/**
	 * Static, so shared by every configuration. The no-argument save() writes to the location of
	 * the most recent save(project, path, monitor) call on any instance.
	 */
	private static IProject lastProject = null;
	private static IPath lastPath = null;
	
	/* (non-Javadoc)
	 * @see com.ibm.etools.server.core.model.IServerConfiguration#save()
	 */
	public void save() throws ServerException {
		if ((lastProject != null) && (lastPath != null)) {
			save(lastProject, lastPath, new NullProgressMonitor());
		} else {
			WebPSPPlugin.logWarning("Could not use default settings for save.", null);
		}
	}
		/**
		 * While true, reload returns at once. Set for all of save(project, path, monitor) and
		 * cleared in finally, even when saving fails.
		 */
		private boolean updating = false;
	
	/**
	 * Save the contents of this configuration to the given resource.
	 *
	 * @param project IProject
	 * @param path IPath
	 * @param monitor IProgressMonitor
	 * @exception ServerException
	 */
	public void save(IProject project, IPath path, IProgressMonitor monitor) throws ServerException {
		
		try {
			//ensure that files don't get created while we're picking up
			//changes to them
			updating = true;
			//we stash away the path info in case someone does directly save...
			//it makes life easer!
			lastProject = project;
			lastPath = path;
			IFolder folder = project.getFolder(path);
			if (!folder.exists()) {
				// Both branches report the same 100 units, so progress does not depend on whether
				// the folder existed.
				folder.create(true, true, ProgressUtil.getSubMonitorFor(monitor, 100));
			} else {
				monitor.worked(100);
			}
			// 1. save name and deployables
			Properties info = new Properties();
			info.put(NAME, getName());
			DeployablesInfo depInfo = new DeployablesInfo(deployables);
			depInfo.writeTo(info);
			// Written as server.properties, which reload prefers over server.xml.
			ResourceManager.save(getName(), info, project, path.append(SERVER_FILE_NAME), monitor);
			// 2. save active profile
		
			if (getApplicationProfile() != null) { //We can have a null ApplicationProfile
				ProjectUtility.saveApplicationProfile(getApplicationProfile(), project.getFile(path.append(APP_FILE_NAME)), monitor);
			} 
		} catch (Exception e) {
			WebPSPPlugin.logError("", e);
			// Every failure, including I/O errors, reaches the caller as a ServerException
			// carrying the cause.
			throw new ServerException(new Status(Status.ERROR, "com.ibm.pvctools.psp.web", 0, 
				ServerMessages.getFormattedString("PSPServerConfiguration.Could_not_save_the_configuration_definition", 
				e.getLocalizedMessage()), e));
		} finally {
			updating = false;
		}
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.etools.server.core.model.IServerConfiguration#load(URL, IProgressMonitor)
	 */
	public void load(URL url, IProgressMonitor monitor) throws ServerException {
		WebPSPPlugin.logOK("PSPServerConfiguration:load(" + url + ", " + monitor + ")");
	}
	
		
	/* (non-Javadoc)
	 * @see com.ibm.etools.server.core.model.IServerConfiguration#load(IResource, IProgressMonitor)
	 */
	public void reload(IResource resource, IProgressMonitor monitor) throws ServerException {
		WebPSPPlugin.logOK("PSPServerConfiguration:reload [" + !updating + "](" + resource + ", "+ monitor + ")");
		if (updating) return;
		try {
			// The resource must be an IFolder. Any other type fails here and is reported as a
			// ServerException.
			IFolder folder = (IFolder) resource;
			// first, load the application profile from project.
			try {
				// A missing or unreadable profile is not an error. The profile becomes null, which
				// turns off the platform check in canAddDeployable and still fires a change event.
				setApplicationProfile(ProjectUtility.loadApplicationProfile(getProfileFileFromResource(resource)));
			} catch (Exception e) {
				setApplicationProfile(null);
			
			}
			
			// now load any other settings
			if (folder.getFile(SERVER_FILE_NAME).exists()) {
				Properties info = ResourceManager.load(folder.getFile(SERVER_FILE_NAME), monitor);
				// A server.properties without a Name entry fails here, and the load is reported as
				// a ServerException.
				setName(info.get(NAME).toString());
				deployables = new DeployablesInfo(info).getDeployables();
				
			} else {
				//the old one!
				IMemento memento = ResourceManager.loadStart(folder.getFile(OLD_SERVER_FILE_NAME), monitor);
				// initialize info to hold mapping from strings in xml to structures where we deserialize them
				HashMap info = new HashMap();
				// The seed values' types tell loadFinish how to read each key: a String seed reads
				// a string, a DeployablesInfo seed reads a child element.
				info.put(NAME, new String());
				info.put(DEPLOYABLES, new DeployablesInfo());
				ResourceManager.loadFinish(memento, info, monitor);
				setName(info.get(NAME).toString());
				deployables = ((DeployablesInfo) info.get(DEPLOYABLES)).getDeployables();
			}
			WebPSPPlugin.logOK("PSP config, got " + deployables.size() + " deps on the load");
		} catch (Exception e) {
			WebPSPPlugin.logError("", e);
			throw new ServerException(new Status(Status.ERROR, "com.ibm.pvctools.psp.web", 0, 
				ServerMessages.getFormattedString("PSPServerConfiguration.Could_not_load_server_configuration_instance", 
				e.getMessage()), e));
		}
	}
	
	protected IFile getProfileFileFromResource(IResource resource) {
		IFolder folder = (IFolder) resource;
		return folder.getFile(APP_FILE_NAME);
	}
	
	/**
	 * Attempt to determine the application profile file of this server configuration.
	 * If this configuration has no resource location of its own, the server
	 * configurations are searched for one with the same name and deployables.
	 *
	 * @return the IFile of the application profile in the configuration's folder, or null if no location is found
	 */
	public IFile determineProfileLocation() {
		// first use our own location, otherwise a matching configuration's.
		IResourceManager rm = ServerCore.getResourceManager();
		IResource resource = rm.getServerResourceLocation(this);
		
		// Fallback: take the location of a configuration with an equal name and an equal
		// deployable list; a later match overrides an earlier one.
		if (resource == null) {
			List lst = rm.getServerConfigurations();
			Object o;
			for (Iterator i = lst.iterator(); i.hasNext(); ) {
				o = i.next();
				if (o instanceof PSPServerConfiguration) {
					PSPServerConfiguration other = (PSPServerConfiguration) o;
					if (this.name.equals(other.name) &&
						this.deployables.equals(other.deployables)) {
						resource = rm.getServerResourceLocation(other);
					}
				}
			}
		}
		
		if (resource == null) {
			return null;
		}
		return getProfileFileFromResource(resource);
	}

	/**
	 * Return a list of publishable objects that this configuration
	 * is responsible for. This includes all the IPublishableResources
	 * that this configuration may contain such as IResource deployments
	 * or entire J2EE modules.
	 *
	 * @return com.ibm.etools.server.core.resources.IPublishableResource[]
	 * @exception com.ibm.etools.server.core.ServerException
	 */
	public IPublishableResource[] members() throws ServerException {
		WebPSPPlugin.logOK("PSPServerConfiguration:members()");
		// Always returns null.
		return null;
	}
	
	/**
	 * Return the memento used to represent this configuration
	 * (eg. "config").
	 * In order to allow extensions that find the 'global' back-end
	 * configuration NOT to support this, it is best return the same
	 * memento. This maintains consistancy between the workspace,
	 * backups, and multi-workspace usage.
	 *
	 * @return java.lang.String
	 */
	public String getMemento() {
		WebPSPPlugin.logOK("PSPServerConfiguration:getMemento()");
		return PSPServerConfiguration.MEMENTO;
	}
	
	/**
	 * Returns the applicationProfile.
	 * @return ApplicationProfile
	 */
	public ApplicationProfile getApplicationProfile() {
		return applicationProfile;
	}

	/**
	 * Sets the applicationProfile.
	 * @param applicationProfile The applicationProfile to set
	 */
	public void setApplicationProfile(ApplicationProfile applicationProfile) {
		WebPSPPlugin.logOK("PSPServerConfiguration:setApplicationProfile()");
		this.applicationProfile = applicationProfile;
		// Fires on every call, including when reload clears the profile to null.
		this.fireConfigurationChildProjectChangeEvent();
	}
	
	/**
	 * Entries in newConfiguration's raw list that are absent here, compared with equals and not
	 * filtered by canAddDeployable.
	 */
	public IDeployable[] getAddedDeployables(PSPServerConfiguration newConfiguration) {
		Vector retV = new Vector();
		for (int i=0; i<newConfiguration.deployables.size(); i++) {
			if (!deployables.contains(newConfiguration.deployables.elementAt(i))) {
				retV.addElement(newConfiguration.deployables.elementAt(i));
			}
		}
		IDeployable[] ret = new IDeployable[retV.size()];
		for (int i=0; i<retV.size(); i++) {
			ret[i] = (IDeployable)retV.elementAt(i);
		}
		return ret;
	}
	
	public IDeployable[] getRemovedDeployables(PSPServerConfiguration newConfiguration) {
		// Removed entries are those here but missing from newConfiguration, found by swapping the
		// two roles.
		return newConfiguration.getAddedDeployables(this);
	}
	
	public Object clone() throws CloneNotSupportedException {
		PSPServerConfiguration ret = (PSPServerConfiguration) super.clone();
		// The list is copied so adding or removing on the clone leaves this instance's list
		// untouched. The IDeployable elements themselves are shared.
		ret.deployables = (Vector)deployables.clone();
		return ret;
	}

}
