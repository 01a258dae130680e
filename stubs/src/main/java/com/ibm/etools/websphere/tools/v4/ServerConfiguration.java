// Stand-in for the host's application server 4 configuration: the Domain of server-cfg.xml and the
// memento map (memento.xml), kept in a configuration folder. The enterprise applications it runs
// are its deployables; each is installed in the Domain and named in the memento map.
package com.ibm.etools.websphere.tools.v4;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.w3c.dom.Element;

import com.ibm.ejs.models.base.config.applicationserver.ApplicationRef;
import com.ibm.ejs.models.base.config.applicationserver.Domain;
import com.ibm.etools.emf.resource.impl.ResourceSetImpl;
import com.ibm.etools.server.core.ServerException;
import com.ibm.etools.server.core.model.IDeployable;
import com.ibm.etools.server.core.model.IPublishable;
import com.ibm.etools.server.j2ee.IEnterpriseApplication;
import com.ibm.etools.server.j2ee.IJ2EEModule;
import com.ibm.etools.websphere.tools.internal.util.DeployableUtil;
import com.ibm.etools.websphere.tools.internal.util.FileUtil;
import com.ibm.etools.websphere.tools.v4.internal.util.HttpTransportInfo;
import com.ibm.etools.websphere.tools.v4.internal.util.WASConfigurationModifier;

/**
 * An application server 4 configuration.
 */
public class ServerConfiguration extends com.ibm.etools.server.core.util.ServerConfiguration {
	public static final String CONFIG_FILE = "server-cfg.xml";
	public static final String MEMENTO_FILE = "memento.xml";

	protected Domain domain;
	private MementoStore mementoStore = new MementoStore();

	public String getFactoryId() {
		return "com.ibm.etools.websphere.tools.v4.configuration";
	}

	public Domain getDomain() {
		return domain;
	}

	public void setDomain(Domain domain) {
		this.domain = domain;
	}

	public MementoStore getMementoStore() {
		return mementoStore;
	}

	/**
	 * The model needs no set-up in the stand-in.
	 */
	public static void initializeMOFFactories() {
	}

	/**
	 * The configuration in the folder, or null when its configuration file cannot be read.
	 */
	public static ServerConfiguration load(String dir, String configFileName, IProgressMonitor monitor) {
		try {
			ServerConfiguration configuration = new ServerConfiguration();
			configuration.read(new File(dir), configFileName);
			return configuration;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Reads the Domain of the file and the memento map beside it (when there is one).
	 */
	protected void read(File dir, String configFileName) throws Exception {
		domain = (Domain) new ResourceSetImpl().load(new File(dir, configFileName).getPath()).getExtent().get(0);
		File memento = new File(dir, MEMENTO_FILE);
		if (memento.isFile())
			mementoStore.load(memento.toURI().toURL(), null);
	}

	public static boolean isEarSupported(IEnterpriseApplication ear) {
		return ear != null;
	}

	/**
	 * The port of the first HTTP transport that is not the administration one, or null.
	 */
	public Integer getPortNum() {
		for (int i = 0; getHttpTransportInfo(i) != null; i++) {
			if (!getHttpTransportInfo(i).isAdmin())
				return getHttpTransportInfo(i).getPort();
		}
		return null;
	}

	public Integer getAdminHostPort() {
		for (int i = 0; getHttpTransportInfo(i) != null; i++) {
			if (getHttpTransportInfo(i).isAdmin())
				return getHttpTransportInfo(i).getPort();
		}
		return null;
	}

	public HttpTransportInfo getHttpTransportInfo(int index) {
		List transports = (domain == null) ? new ArrayList() : domain.children("httpTransport");
		if (index < 0 || index >= transports.size())
			return null;
		Element transport = (Element) transports.get(index);
		return new HttpTransportInfo(Integer.valueOf(transport.getAttribute("port")), "true".equals(transport.getAttribute("admin")));
	}

	public void removeHttpTransport(int index) {
		List transports = domain.children("httpTransport");
		if (index >= 0 && index < transports.size())
			domain.getElement().removeChild((Element) transports.get(index));
	}

	public boolean getIsEnabledAdminClient() {
		return WASConfigurationModifier.getInstalledApp(domain, "Server Administration Application") != null;
	}

	public boolean getIsEnabledTestClient() {
		return WASConfigurationModifier.getInstalledApp(domain, "IBMUTC") != null;
	}

	public void removeEarModule(String earName) {
		WASConfigurationModifier.removeEarModule(domain, earName);
		mementoStore.removeMementoMapEntry(earName);
	}

	/**
	 * The names of the installed applications.
	 */
	public String[] getProjectRefs() {
		return FileUtil.makeStringArrayFromVector(WASConfigurationModifier.getInstalledAppEarNames(domain), true, false);
	}

	/**
	 * The context path of the project's web module; "" when it is not installed.
	 */
	public String getProjectURL(IProject project) {
		return "";
	}

	public boolean canAddDeployable(IDeployable deployable) {
		return deployable instanceof IEnterpriseApplication || deployable instanceof IJ2EEModule;
	}

	/**
	 * The installed applications the memento map names, as deployables.
	 */
	public IDeployable[] getDeployables() {
		List list = new ArrayList();
		String[] names = getProjectRefs();
		for (int i = 0; i < names.length; i++) {
			IDeployable deployable = getDeployable(mementoStore.getMementoMapEntry(names[i]));
			if (deployable != null)
				list.add(deployable);
		}
		return (IDeployable[]) list.toArray(new IDeployable[list.size()]);
	}

	/**
	 * Installs the enterprise application with its modules.
	 */
	public void addDeployable(IDeployable deployable) {
		if (!(deployable instanceof IEnterpriseApplication) || domain == null)
			return;
		IEnterpriseApplication ear = (IEnterpriseApplication) deployable;
		String name = ((IPublishable) ear).getName();
		removeEarModule(name);
		Element app = domain.getDocument().createElement(ApplicationRef.TAG);
		app.setAttribute("name", name);
		app.setAttribute("archiveURL", DeployableUtil.getProject(ear).getLocation().toString());
		domain.getElement().appendChild(app);
		mementoStore.addMementoMapEntry(name, getDeployableKey(ear));
		IJ2EEModule[] modules = ear.getModules();
		for (int i = 0; i < modules.length; i++)
			addChildModule(ear, modules[i]);
		fireConfigurationChildProjectChangeEvent();
	}

	/**
	 * Adds the module to the installed application.
	 */
	public void addChildModule(IEnterpriseApplication parent, IJ2EEModule module) {
		String uri = com.ibm.etools.websphere.tools.internal.util.J2EEProjectsUtil.getModuleURI(parent, module);
		WASConfigurationModifier.addWebModule(domain, ((IPublishable) parent).getName(), DeployableUtil.getProject(module).getLocation().toString(), uri);
	}

	/**
	 * Writes server-cfg.xml and memento.xml into the folder.
	 */
	public void save(File dir, String name, IProgressMonitor monitor) throws ServerException {
		write(dir);
	}

	private void write(File dir) throws ServerException {
		try {
			dir.mkdirs();
			OutputStream out = new FileOutputStream(new File(dir, CONFIG_FILE));
			try {
				domain.save(out);
			} finally {
				out.close();
			}
			mementoStore.save(new File(dir, MEMENTO_FILE));
		} catch (Exception e) {
			throw new ServerException(new Status(IStatus.ERROR, WebSpherePluginV4.PLUGIN_ID, 0, "Cannot save the server configuration to " + dir + ": " + e, e));
		}
	}

	public void saveToDirectory(String dir) throws ServerException {
		save(new File(dir), getName(), null);
	}

	/**
	 * Writes the web server plug-in configuration (plugin-cfg.xml): the transports and the context
	 * roots of the installed applications.
	 */
	public void savePluginCfg(String dir, File folder, IProgressMonitor monitor) throws Exception {
		StringBuffer text = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Config>\n");
		for (int i = 0; getHttpTransportInfo(i) != null; i++)
			text.append("\t<Transport Port=\"").append(getHttpTransportInfo(i).getPort()).append("\"/>\n");
		String[] apps = getProjectRefs();
		for (int i = 0; i < apps.length; i++)
			text.append("\t<UriGroup Name=\"").append(apps[i]).append("\"/>\n");
		text.append("</Config>\n");
		java.nio.file.Files.write(new File(folder, "plugin-cfg.xml").toPath(), text.toString().getBytes("UTF-8"));
	}

	/**
	 * Writes the configuration into the folder of the project and refreshes it.
	 */
	public void save(IProject project, IPath path, IProgressMonitor monitor) throws ServerException {
		IFolder folder = project.getFolder(path);
		write(folder.getLocation().toFile());
		try {
			folder.refreshLocal(IResource.DEPTH_INFINITE, monitor);
		} catch (Exception e) {
		}
	}

	/**
	 * Reads the configuration from its folder; the name is the folder's name without extension.
	 */
	public void reload(IResource resource, IProgressMonitor monitor) throws ServerException {
		try {
			read(resource.getLocation().toFile(), CONFIG_FILE);
			if (name == null || name.length() == 0)
				name = resource.getFullPath().removeFileExtension().lastSegment();
		} catch (Exception e) {
			throw new ServerException(new Status(IStatus.ERROR, WebSpherePluginV4.PLUGIN_ID, 0, "Cannot read the server configuration " + resource + ": " + e, e));
		}
	}

}
