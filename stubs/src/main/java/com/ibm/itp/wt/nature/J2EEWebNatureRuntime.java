// Stand-in for the host's web project nature (registered as com.ibm.etools.j2ee.WebNature): reads the
// project's .websettings (web content folder, context root, levels) and gives the web.xml model.
package com.ibm.itp.wt.nature;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

import com.ibm.etools.j2ee.j2eeproject.J2EENature;

/**
 * The web nature of a project.
 */
public class J2EEWebNatureRuntime extends J2EENature implements IJ2EEWebNature {
	public static final String WEB_NATURE_ID = "com.ibm.etools.j2ee.WebNature";
	public static final String SETTINGS_FILE = ".websettings";
	public static final String DEFAULT_WEB_CONTENT = "WebContent";

	/**
	 * The web nature of the project, or null when it has none.
	 */
	public static J2EEWebNatureRuntime getRuntime(IProject project) {
		try {
			if (project != null && project.exists() && project.hasNature(WEB_NATURE_ID))
				return (J2EEWebNatureRuntime) project.getNature(WEB_NATURE_ID);
		} catch (CoreException e) {
		}
		return null;
	}

	/**
	 * The settings kept in .websettings.
	 */
	public Properties getSettings() {
		Properties settings = new Properties();
		IFile file = getProject().getFile(SETTINGS_FILE);
		if (file.exists()) {
			try {
				InputStream in = file.getContents();
				settings.load(in);
				in.close();
			} catch (Exception e) {
			}
		}
		return settings;
	}

	public void setSettings(Properties settings) throws CoreException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			settings.store(out, null);
		} catch (IOException e) {
		}
		IFile file = getProject().getFile(SETTINGS_FILE);
		if (file.exists())
			file.setContents(new ByteArrayInputStream(out.toByteArray()), true, false, null);
		else
			file.create(new ByteArrayInputStream(out.toByteArray()), true, null);
	}

	public IPath getBasicWebModulePath() {
		return new Path(getSettings().getProperty("webcontent", DEFAULT_WEB_CONTENT));
	}

	public String getContextRoot() {
		return getSettings().getProperty("context-root", getProject().getName());
	}

	public IContainer getRootPublishableFolder() {
		return getProject().getFolder(getBasicWebModulePath());
	}

	public IPath getWEBINFPath() {
		return getBasicWebModulePath().append("WEB-INF");
	}

	public IPath getWebModulePath() {
		return getProject().getFullPath().append(getBasicWebModulePath());
	}

	public IPath getWebXMLPath() {
		return getWebModulePath().append("WEB-INF").append("web.xml");
	}

	/**
	 * The web.xml model, to change and save.
	 */
	public WebEditModel getWebAppEditModelForWrite() {
		return new WebEditModel(getProject().getWorkspace().getRoot().getFile(getWebXMLPath()));
	}

	public WebEditModel getWebAppEditModelForRead() {
		return getWebAppEditModelForWrite();
	}

	public boolean isJ2EE1_3() {
		return "J2EE_1_3".equals(getSettings().getProperty("j2ee-level"));
	}

	/**
	 * The library modules kept in .websettings as lib-modules=uri=project,uri=project.
	 */
	public ILibModule[] getLibModules() {
		String value = getSettings().getProperty("lib-modules", "");
		java.util.List modules = new java.util.ArrayList();
		java.util.StringTokenizer tokens = new java.util.StringTokenizer(value, ",");
		while (tokens.hasMoreTokens()) {
			String token = tokens.nextToken().trim();
			int equals = token.indexOf('=');
			if (equals < 0)
				continue;
			final String uri = token.substring(0, equals);
			final IProject project = getProject().getWorkspace().getRoot().getProject(token.substring(equals + 1));
			modules.add(new ILibModule() {
				public String getURI() {
					return uri;
				}

				public IProject getProject() {
					return project;
				}
			});
		}
		return (ILibModule[]) modules.toArray(new ILibModule[modules.size()]);
	}
}
