package com.ibm.pvctools.psp.web;

import static com.ibm.pvctools.psp.web.Ui.assertHas;
import static com.ibm.pvctools.psp.web.Ui.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.jar.JarFile;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.BeforeClass;
import org.junit.Test;

import com.ibm.iwt.webproject.J2EEWebProjectCreationOperation;
import com.ibm.iwt.webproject.WebProjectInfo;

/**
 * The jobs of the web tools: the new and convert wizards, the JSP builders, WAB export and import.
 */
public class WebJobsTest {
	static final String WEB_PROFILE = "Extension Services Web 1.0";
	static final String PSP = "Extension Services Content/";

	@BeforeClass
	public static void clean() {
		Ui.clean();
	}

	/**
	 * A new Extension Services web project made with the wizard, on the web profile.
	 */
	static IProject newWebProject(String name) throws Exception {
		Ui ui = Ui.wizard("com.ibm.pvctools.psp.web.NewWebPSPProjectWizard");
		ui.type("Project name:", name).press("Next >").choose("Platform profile:", WEB_PROFILE).press("Finish");
		assertFalse(ui.isOpen());
		return Ui.project(name);
	}

	static IFile write(IProject project, String path, String text) throws Exception {
		IFile file = project.getFile(path);
		if (file.exists())
			file.setContents(new ByteArrayInputStream(text.getBytes("UTF-8")), true, false, null);
		else
			file.create(new ByteArrayInputStream(text.getBytes("UTF-8")), true, null);
		return file;
	}

	/**
	 * A PSP web project with a web project's natures, the JSP builder first and the marker builder
	 * last, and a web bundle.
	 */
	static void assertWebBundle(String name) throws Exception {
		String description = read(name, ".project");
		assertHas(description, "<nature>com.ibm.pvctools.psp.PSPNature</nature>", "<nature>com.ibm.etools.j2ee.WebNature</nature>");
		assertTrue(description, description.indexOf("pspjspbuilder") < description.indexOf("CorePSPBuilder"));
		assertTrue(description, description.indexOf("javabuilder") < description.indexOf("JspMarkerBuilder"));
		java.util.jar.Attributes manifest = new java.util.jar.Manifest(new ByteArrayInputStream(read(name, PSP + "META-INF/MANIFEST.MF").getBytes("UTF-8"))).getMainAttributes();
		assertEquals("org.osgi.service.log.LogService,com.ibm.pvc.webcontainer.WebContainer", manifest.getValue("Import-Service"));
		assertHas(read(name, ".applicationProfile"), "<UsesApplicationService ID=\"com.ibm.pvc.smf.webapplication\"");
		assertHas(read(name, PSP + "ExtensionServicesBundleActivator.java"), "web application bundle", "private void extensionServicesStartHook(BundleContext context)");
	}

	@Test
	public void newWebProject() throws Exception {
		Ui ui = Ui.wizard("com.ibm.pvctools.psp.web.NewWebPSPProjectWizard");
		ui.type("Project name:", "Shop");
		assertEquals("Shop", ((org.eclipse.swt.widgets.Text) ui.field("Context root:", 0)).getText());
		assertFalse(ui.enabled("Finish"));
		ui.press("Next >");
		ui.choose("Platform profile:", WEB_PROFILE).press("Finish");
		assertFalse(ui.isOpen());
		assertWebBundle("Shop");
		assertHas(read("Shop", ".websettings"), "context-root=Shop");
	}

	@Test
	public void convertWebProject() throws Exception {
		WebProjectInfo info = new WebProjectInfo();
		info.setProjectName("Plain");
		new J2EEWebProjectCreationOperation(info).run(new NullProgressMonitor());
		Ui ui = Ui.wizard("com.ibm.pvctools.psp.web.ConvertWebProjectWizard");
		ui.row("Plain").press("Next >").choose("Platform profile:", WEB_PROFILE).press("Finish");
		assertFalse(ui.isOpen());
		assertWebBundle("Plain");
	}
}
