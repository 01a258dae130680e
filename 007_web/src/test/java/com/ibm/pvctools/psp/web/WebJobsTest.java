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

	private static int edits;

	static IFile write(IProject project, String path, String text) throws Exception {
		IFile file = project.getFile(path);
		java.nio.file.Path disk = file.getLocation().toFile().toPath();
		java.nio.file.Files.createDirectories(disk.getParent());
		java.nio.file.Files.write(disk, text.getBytes("UTF-8"));
		disk.toFile().setLastModified(System.currentTimeMillis() + 1000 * (++edits));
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

	static IMarker[] markers(IResource resource) throws Exception {
		return resource.findMarkers("com.ibm.pvctools.psp.web.JspProblemMarker", false, IResource.DEPTH_ZERO);
	}

	@Test
	public void jspBuilder() throws Exception {
		IProject project = newWebProject("Jsps");
		write(project, "WebContent/inc.jsp", "<p>included</p>\n");
		IFile top = write(project, "WebContent/sub/top.jsp", "<html>\n<%@ include file=\"../inc.jsp\" %>\n<%= new java.util.Date() %>\n</html>\n");
		project.build(IncrementalProjectBuilder.INCREMENTAL_BUILD, null);
		String servlet = read("Jsps", PSP + "jsp/translate/sub/top$jsp.java");
		assertHas(servlet, "package jsp.translate.sub;", "class top$jsp", "// HTML // begin [file=\"/sub/../inc.jsp\"", "included");
		assertTrue(project.getFile(PSP + "jsp/translate/inc$jsp.java").exists());

		// a change of the included JSP translates the JSP that includes it again
		write(project, "WebContent/inc.jsp", "<p>changed</p>\n");
		project.build(IncrementalProjectBuilder.INCREMENTAL_BUILD, null);
		assertHas(read("Jsps", PSP + "jsp/translate/sub/top$jsp.java"), "changed");

		// a Java problem in the servlet goes back to the JSP line it came from
		IFile servletFile = project.getFile(PSP + "jsp/translate/sub/top$jsp.java");
		List lines = java.util.Arrays.asList(read("Jsps", PSP + "jsp/translate/sub/top$jsp.java").split("\n"));
		int line = 0;
		while (!((String) lines.get(line)).contains("new java.util.Date()"))
			line++;
		IMarker problem = servletFile.createMarker(IMarker.PROBLEM);
		problem.setAttribute(IMarker.LINE_NUMBER, line + 1);
		problem.setAttribute(IMarker.MESSAGE, "Date is deprecated");
		problem.setAttribute(IMarker.SEVERITY, IMarker.SEVERITY_WARNING);
		write(project, "WebContent/sub/top.jsp", read("Jsps", "WebContent/sub/top.jsp") + " ");
		project.build(IncrementalProjectBuilder.INCREMENTAL_BUILD, null);
		IMarker[] mapped = markers(top);
		assertEquals(1, mapped.length);
		assertEquals(3, mapped[0].getAttribute(IMarker.LINE_NUMBER, 0));
		assertEquals("Date is deprecated", mapped[0].getAttribute(IMarker.MESSAGE));

		// an error of the JSP is a marker on its line
		IFile bad = write(project, "WebContent/bad.jsp", "<html>\n<%@ include file=\"missing.jsp\" %>\n</html>\n");
		project.build(IncrementalProjectBuilder.INCREMENTAL_BUILD, null);
		assertEquals(1, markers(bad).length);
		assertEquals(2, markers(bad)[0].getAttribute(IMarker.LINE_NUMBER, 0));
		assertHas((String) markers(bad)[0].getAttribute(IMarker.MESSAGE), "missing.jsp");

		// deleting a JSP deletes its servlet
		top.delete(true, null);
		project.build(IncrementalProjectBuilder.INCREMENTAL_BUILD, null);
		assertFalse(servletFile.exists());
	}
}
