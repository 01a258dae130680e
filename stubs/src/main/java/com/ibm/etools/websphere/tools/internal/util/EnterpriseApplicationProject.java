// Stand-in for the host's enterprise application project as a deployable: a project holding
// META-INF/application.xml; each <web-uri>NAME.war</web-uri> there is the web module of project
// NAME.
package com.ibm.etools.websphere.tools.internal.util;

import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.ibm.etools.server.core.util.DeployableProject;
import com.ibm.etools.server.j2ee.IJ2EEModule;
import com.ibm.etools.websphere.tools.model.ILooseArchive;
import com.ibm.etools.websphere.tools.model.IWebSphereEnterpriseApplication;
import com.ibm.etools.webtools.server.J2EEWebDeployable;
import com.ibm.itp.wt.nature.J2EEWebNatureRuntime;

/**
 * An enterprise application project and its web modules.
 */
public class EnterpriseApplicationProject extends DeployableProject implements IWebSphereEnterpriseApplication {
	public static final String FACTORY_ID = "com.ibm.etools.websphere.tools.ear";
	public static final String DESCRIPTOR = "META-INF/application.xml";

	public EnterpriseApplicationProject(IProject project) {
		super(project);
	}

	public String getFactoryId() {
		return FACTORY_ID;
	}

	/**
	 * The web-uri of each web module in the descriptor.
	 */
	public List getModuleURIs() {
		List uris = new ArrayList();
		IFile descriptor = project.getFile(DESCRIPTOR);
		if (!descriptor.exists())
			return uris;
		try {
			NodeList list = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(descriptor.getLocation().toFile()).getElementsByTagName("web-uri");
			for (int i = 0; i < list.getLength(); i++)
				uris.add(((Element) list.item(i)).getTextContent().trim());
		} catch (Exception e) {
		}
		return uris;
	}

	/**
	 * The web modules whose project exists with the web nature.
	 */
	public IJ2EEModule[] getModules() {
		List modules = new ArrayList();
		List uris = getModuleURIs();
		for (int i = 0; i < uris.size(); i++) {
			IProject module = ResourcesPlugin.getWorkspace().getRoot().getProject(moduleProjectName((String) uris.get(i)));
			if (J2EEWebNatureRuntime.getRuntime(module) != null)
				modules.add(new J2EEWebDeployable(module));
		}
		return (IJ2EEModule[]) modules.toArray(new IJ2EEModule[modules.size()]);
	}

	public ILooseArchive[] getLooseArchives() {
		return new ILooseArchive[0];
	}

	static String moduleProjectName(String uri) {
		int dot = uri.lastIndexOf('.');
		return (dot > 0) ? uri.substring(0, dot) : uri;
	}
}
