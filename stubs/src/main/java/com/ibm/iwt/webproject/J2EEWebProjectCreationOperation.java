// Stand-in for the host's web project creation: a Java project with the web nature, a source
// folder, the web content folder with WEB-INF/web.xml, .websettings and .classpath (the JRE when
// the info names no other entries); the module goes into the enterprise application project named
// (see EnterpriseApplicationProject).
package com.ibm.iwt.webproject;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.eclipse.core.resources.ICommand;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.launching.JavaRuntime;

import com.ibm.etools.j2ee.operations.HeadlessJ2EEOperation;
import com.ibm.etools.websphere.tools.internal.util.EnterpriseApplicationProject;
import com.ibm.itp.wt.nature.J2EEWebNatureRuntime;

/**
 * Creates the web project a WebProjectInfo describes.
 */
public class J2EEWebProjectCreationOperation extends HeadlessJ2EEOperation {
	private final WebProjectInfo info;
	private IProject earProject;
	private String moduleUri;

	public J2EEWebProjectCreationOperation(WebProjectInfo info) {
		this.info = info;
	}

	/**
	 * The enterprise application project to add the module to (created when missing), and the
	 * module's URI in it (&lt;project name&gt;.war unless set).
	 */
	public void setReferencedEARProject(IProject project) {
		earProject = project;
	}

	public void setDefaultModuleUri(String uri) {
		moduleUri = uri;
	}

	protected void execute(IProgressMonitor monitor) throws CoreException, InvocationTargetException {
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		String name = info.getProjectName();
		IProject project = workspace.getRoot().getProject(name);
		IProjectDescription description = workspace.newProjectDescription(name);
		IPath location = info.getProjectLocation();
		// the workspace folder (or the project's folder in it) means the default location
		if (location != null && !location.equals(Platform.getLocation()) && !location.equals(Platform.getLocation().append(name)))
			description.setLocation(location);
		project.create(description, monitor);
		project.open(monitor);

		IFolder source = project.getFolder(info.getSourceFolderName());
		source.create(true, true, monitor);
		IFolder content = project.getFolder(info.getWebContentName());
		content.create(true, true, monitor);
		content.getFolder("META-INF").create(true, true, monitor);
		IFolder webInf = content.getFolder("WEB-INF");
		webInf.create(true, true, monitor);
		webInf.getFolder("lib").create(true, true, monitor);
		webInf.getFolder("classes").create(true, true, monitor);
		webInf.getFile("web.xml").create(new ByteArrayInputStream(webXML(name).getBytes()), true, monitor);

		List entries = new ArrayList();
		entries.add(JavaCore.newSourceEntry(source.getFullPath()));
		entries.addAll(info.getClasspathEntries());
		if (info.getClasspathEntries().isEmpty())
			entries.add(JavaCore.newContainerEntry(new Path(JavaRuntime.JRE_CONTAINER)));
		JavaCore.create(project).setRawClasspath((IClasspathEntry[]) entries.toArray(new IClasspathEntry[entries.size()]), webInf.getFolder("classes").getFullPath(), monitor);

		description = project.getDescription();
		description.setNatureIds(new String[] {JavaCore.NATURE_ID, J2EEWebNatureRuntime.WEB_NATURE_ID});
		ICommand command = description.newCommand();
		command.setBuilderName(JavaCore.BUILDER_ID);
		description.setBuildSpec(new ICommand[] {command});
		project.setDescription(description, monitor);

		Properties settings = new Properties();
		settings.setProperty("context-root", info.getContextRoot());
		settings.setProperty("webcontent", info.getWebContentName());
		settings.setProperty("jsp-level", info.getJSPLevel());
		settings.setProperty("servlet-level", info.getServletLevel());
		settings.setProperty("j2ee-level", info.getJ2EELevel());
		J2EEWebNatureRuntime.getRuntime(project).setSettings(settings);
		if (earProject != null)
			addToEAR(name, monitor);
	}

	/**
	 * Adds the web module with its context root to META-INF/application.xml of the enterprise
	 * application project, creating both when missing; a URI listed already is kept.
	 */
	private void addToEAR(String name, IProgressMonitor monitor) throws CoreException, InvocationTargetException {
		if (!earProject.exists()) {
			earProject.create(monitor);
			earProject.open(monitor);
		}
		String uri = (moduleUri != null) ? moduleUri : name + ".war";
		if (new EnterpriseApplicationProject(earProject).getModuleURIs().contains(uri))
			return;
		File descriptor = earProject.getFile(EnterpriseApplicationProject.DESCRIPTOR).getLocation().toFile();
		try {
			String text = descriptor.isFile() ? new String(Files.readAllBytes(descriptor.toPath()), "UTF-8") : "<application>\n</application>\n";
			descriptor.getParentFile().mkdirs();
			Files.write(descriptor.toPath(), text.replace("</application>", "\t<module>\n\t\t<web>\n\t\t\t<web-uri>" + uri + "</web-uri>\n\t\t\t<context-root>"
				+ info.getContextRoot() + "</context-root>\n\t\t</web>\n\t</module>\n</application>").getBytes("UTF-8"));
		} catch (IOException e) {
			throw new InvocationTargetException(e);
		}
	}

	/**
	 * Creates the web project at once, in the workspace's own folder, in the enterprise application
	 * project DefaultEAR when addToEAR is set; the web project type is not told apart by the stand-in.
	 */
	public static void createWebProject(WebProjectInfo info, boolean addToEAR, boolean webProjectType) throws java.lang.reflect.InvocationTargetException, InterruptedException {
		info.setWebProjectType(webProjectType);
		J2EEWebProjectCreationOperation operation = new J2EEWebProjectCreationOperation(info);
		if (addToEAR)
			operation.setReferencedEARProject(ResourcesPlugin.getWorkspace().getRoot().getProject("DefaultEAR"));
		operation.run(new org.eclipse.core.runtime.NullProgressMonitor());
	}

	/**
	 * A web.xml of the servlet level the info names.
	 */
	private String webXML(String name) {
		boolean level22 = info.getServletLevel().endsWith("2.2");
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
			+ (level22
				? "<!DOCTYPE web-app PUBLIC \"-//Sun Microsystems, Inc.//DTD Web Application 2.2//EN\" \"http://java.sun.com/j2ee/dtds/web-app_2_2.dtd\">\n"
				: "<!DOCTYPE web-app PUBLIC \"-//Sun Microsystems, Inc.//DTD Web Application 2.3//EN\" \"http://java.sun.com/dtd/web-app_2_3.dtd\">\n")
			+ "<web-app id=\"WebApp\">\n"
			+ "\t<display-name>" + name.replace("&", "&amp;").replace("<", "&lt;") + "</display-name>\n"
			+ "\t<welcome-file-list>\n\t\t<welcome-file>index.html</welcome-file>\n\t\t<welcome-file>index.jsp</welcome-file>\n\t</welcome-file-list>\n"
			+ "</web-app>\n";
	}
}
