/*
 * Runs the web PSP wizards and builders through the UI, in one workspace that clean empties before
 * the class. Projects are made with the new-project wizard, or with the plain web project
 * operation followed by the convert wizard, and checked by assertWebBundle. jspBuilder writes JSPs
 * straight to disk and runs incremental builds to check translated servlets, class output and
 * problem markers. export builds a project once and runs the WAB export wizard; wabExport inspects
 * the archives and wabImport imports them again. ServerJobsTest uses newWebProject and export too,
 * and export reuses an existing project of the same name, so every call with one name shares that
 * project's state.
 */
package com.ibm.pvctools.psp.web;

import static com.ibm.pvctools.test.Ui.assertHas;
import static com.ibm.pvctools.test.Ui.read;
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
import com.ibm.pvctools.test.Ui;

/**
 * The jobs of the web tools: the new and convert wizards, the JSP builders, WAB export and import.
 */
public class WebJobsTest {
	/**
	 * The profile as it appears in the Platform profile: combo.
	 */
	static final String WEB_PROFILE = "Extension Services Web 1.0";
	/**
	 * Project folder of the generated bundle files: the manifest, the activator and the translated
	 * JSP servlets.
	 */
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

	/**
	 * Counts the writes, so each one gets a later time stamp than the one before.
	 */
	private static int edits;

	static IFile write(IProject project, String path, String text) throws Exception {
		IFile file = project.getFile(path);
		// Writes straight to the file behind the workspace resource instead of through the IFile
		// API.
		java.nio.file.Path disk = file.getLocation().toFile().toPath();
		java.nio.file.Files.createDirectories(disk.getParent());
		java.nio.file.Files.write(disk, text.getBytes("UTF-8"));
		// Sets the modification time one second per call into the future: on the third call it is
		// now + 3000 ms, so a rewrite within the same clock tick still looks newer and the build
		// sees the change.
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
		// Builder order in .project: the JSP builder before CorePSPBuilder and the Java builder
		// before the marker builder, compared by the first place each name appears.
		assertTrue(description, description.indexOf("pspjspbuilder") < description.indexOf("CorePSPBuilder"));
		assertTrue(description, description.indexOf("javabuilder") < description.indexOf("JspMarkerBuilder"));
		// The manifest text is parsed with java.util.jar.Manifest to read its main Import-Service
		// header.
		java.util.jar.Attributes manifest = new java.util.jar.Manifest(new ByteArrayInputStream(read(name, PSP + "META-INF/MANIFEST.MF").getBytes("UTF-8"))).getMainAttributes();
		assertEquals("org.osgi.service.log.LogService,com.ibm.pvc.webcontainer.WebContainer", manifest.getValue("Import-Service"));
		assertHas(read(name, ".applicationProfile"), "<UsesApplicationService ID=\"com.ibm.pvc.smf.webapplication\"");
		assertHas(read(name, PSP + "ExtensionServicesBundleActivator.java"), "web application bundle", "private void extensionServicesStartHook(BundleContext context)");
	}

	@Test
	public void newWebProject() throws Exception {
		Ui ui = Ui.wizard("com.ibm.pvctools.psp.web.NewWebPSPProjectWizard");
		ui.type("Project name:", "Shop");
		// The context root follows the project name as it is typed.
		assertEquals("Shop", ((org.eclipse.swt.widgets.Text) ui.field("Context root:", 0)).getText());
		// Finish stays disabled on the first page until a profile is chosen on the next.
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
		// A plain web project without the PSP natures, made without the UI, for the convert wizard
		// to take.
		new J2EEWebProjectCreationOperation(info).run(new NullProgressMonitor());
		Ui ui = Ui.wizard("com.ibm.pvctools.psp.web.ConvertWebProjectWizard");
		ui.row("Plain");
		ui.press("Next >").choose("Platform profile:", WEB_PROFILE).press("Finish");
		assertFalse(ui.isOpen());
		assertWebBundle("Plain");
	}

	static IMarker[] markers(IResource resource) throws Exception {
		// Only markers of exactly this type, not its subtypes, and only on the resource itself,
		// not its children.
		return resource.findMarkers("com.ibm.pvctools.psp.web.JspProblemMarker", false, IResource.DEPTH_ZERO);
	}

	@Test
	public void jspBuilder() throws Exception {
		IProject project = newWebProject("Jsps");
		write(project, "WebContent/inc.jsp", "<p>included</p>\n");
		// top.jsp in a subfolder includes ../inc.jsp, so the servlet records the include as
		// /sub/../inc.jsp, not normalised.
		write(project, "WebContent/sub/top.jsp", "<html>\n<%@ include file=\"../inc.jsp\" %>\n<%= new java.util.Date() %>\n</html>\n");
		project.build(IncrementalProjectBuilder.INCREMENTAL_BUILD, null);
		// sub/top.jsp translates to class top$jsp in package jsp.translate.sub under the PSP
		// folder.
		String servlet = read("Jsps", PSP + "jsp/translate/sub/top$jsp.java");
		assertHas(servlet, "package jsp.translate.sub;", "class top$jsp", "// HTML // begin [file=\"/sub/../inc.jsp\"", "included");
		// The included JSP is also translated as a page of its own.
		assertTrue(project.getFile(PSP + "jsp/translate/inc$jsp.java").exists());
		// No Java problem anywhere in the project after the build.
		assertEquals(0, project.findMarkers("org.eclipse.jdt.core.problem", true, IResource.DEPTH_INFINITE).length);
		assertTrue(Ui.exists("Jsps", "WebContent/WEB-INF/classes/jsp/translate/sub/top$jsp.class") && Ui.exists("Jsps", "WebContent/WEB-INF/classes/ExtensionServicesBundleActivator.class"));

		// a change of the included JSP translates the JSP that includes it again
		write(project, "WebContent/inc.jsp", "<p>changed</p>\n");
		project.build(IncrementalProjectBuilder.INCREMENTAL_BUILD, null);
		assertHas(read("Jsps", PSP + "jsp/translate/sub/top$jsp.java"), "changed");

		// a Java problem in a scriptlet is a marker on its JSP line
		IFile cart = write(project, "WebContent/cart.jsp", "<html>\n<%\n  int count = \"three\";\n%>\n</html>\n");
		project.build(IncrementalProjectBuilder.INCREMENTAL_BUILD, null);
		assertEquals(1, markers(cart).length);
		assertEquals(3, markers(cart)[0].getAttribute(IMarker.LINE_NUMBER, 0));
		assertHas((String) markers(cart)[0].getAttribute(IMarker.MESSAGE), "incompatible types");

		// an error of the JSP is a marker on its line
		IFile bad = write(project, "WebContent/bad.jsp", "<html>\n<%@ include file=\"missing.jsp\" %>\n</html>\n");
		project.build(IncrementalProjectBuilder.INCREMENTAL_BUILD, null);
		assertEquals(1, markers(bad).length);
		assertEquals(2, markers(bad)[0].getAttribute(IMarker.LINE_NUMBER, 0));
		assertHas((String) markers(bad)[0].getAttribute(IMarker.MESSAGE), "missing.jsp");

		// after a new start of the workspace, deleting a JSP deletes its servlet; the markers stay
		java.lang.reflect.Field workspace = org.eclipse.core.internal.resources.Workspace.class.getDeclaredField("workspace");
		workspace.setAccessible(true);
		workspace.set(null, null);
		project = Ui.project("Jsps");
		project.getFile("WebContent/sub/top.jsp").delete(true, null);
		project.build(IncrementalProjectBuilder.INCREMENTAL_BUILD, null);
		assertFalse(project.getFile(PSP + "jsp/translate/sub/top$jsp.java").exists());
		// The markers of cart.jsp keep their line numbers across the restart.
		assertEquals(3, markers(project.getFile("WebContent/cart.jsp"))[0].getAttribute(IMarker.LINE_NUMBER, 0));
	}

	static List<String> entries(File wab) throws Exception {
		try (JarFile jar = new JarFile(wab)) {
			// Entry names in the order the archive lists them.
			return Collections.list(jar.entries()).stream().map(e -> e.getName()).collect(java.util.stream.Collectors.toList());
		}
	}

	static String entry(File wab, String name) throws Exception {
		try (JarFile jar = new JarFile(wab)) {
			return new String(jar.getInputStream(jar.getEntry(name)).readAllBytes(), "UTF-8");
		}
	}

	/**
	 * A web project with a page, a JSP, a class, a library's tag library and a Java source,
	 * built, exported with the export wizard.
	 */
	static File export(String name, boolean source) throws Exception {
		IProject project = Ui.project(name);
		// Built only on the first call; later calls with the same name export the project as it
		// stands, with every earlier edit.
		if (!project.exists()) {
			project = newWebProject(name);
			write(project, "WebContent/index.html", "<html>index</html>");
			write(project, "WebContent/shop/cart.jsp", "<html><%= 1 + 1 %></html>");
			write(project, "JavaSource/demo/Cart.java", "package demo; public class Cart {}");
			// A library jar holding one tag library descriptor, written outside the workspace API.
			java.util.jar.JarOutputStream lib = new java.util.jar.JarOutputStream(new java.io.FileOutputStream(project.getFile("WebContent/WEB-INF/lib/tags.jar").getLocation().toFile()));
			lib.putNextEntry(new java.util.jar.JarEntry("META-INF/tags.tld"));
			lib.write("<taglib/>".getBytes());
			lib.close();
			project.build(IncrementalProjectBuilder.INCREMENTAL_BUILD, null);
		}
		// Written beside the project folder as Store.wab, or Store-src.wab with source, so the two
		// exports do not overwrite each other.
		File wab = new File(project.getLocation().toFile().getParentFile(), name + (source ? "-src" : "") + ".wab");
		// Deleted first, so a file left from an earlier run cannot pass the checks.
		wab.delete();
		Ui ui = Ui.wizard("com.ibm.pvctools.psp.web.WabExportWizard", project);
		ui.type("Destination:", wab.getPath());
		if (source)
			ui.press("Export source files");
		ui.press("Finish");
		assertFalse(ui.isOpen());
		return wab;
	}

	@Test
	public void wabExport() throws Exception {
		File wab = export("Store", false);
		List<String> names = entries(wab);
		// Translated JSPs ship as classes under jsp/translate and static files under WEB-DATA; the
		// library's TLD is extracted to WEB-INF/taglib0-0.tld.
		assertTrue(names.toString(), names.containsAll(java.util.Arrays.asList("META-INF/MANIFEST.MF", "WEB-INF/taglib0-0.tld", "WEB-INF/resource.lst", "WEB-INF/wab.properties", "WEB-INF/web.xml", "WEB-DATA/index.html", "demo/Cart.class", "WEB-INF/lib/tags.jar", "jsp/translate/shop/cart$jsp.class", "ExtensionServicesBundleActivator.class")));
		// Without source, the JSP itself, the original web.xml and the application profile are
		// left out.
		assertFalse(names.toString(), names.contains("WEB-DATA/shop/cart.jsp") || names.contains("WEB-INF/web.original.xml") || names.contains("META-INF/.applicationProfile"));
		java.util.jar.Attributes manifest = new JarFile(wab).getManifest().getMainAttributes();
		// The symbolic name is the project name twice, joined by a dot.
		assertEquals("Store.Store", manifest.getValue("Bundle-SymbolicName"));
		Properties properties = new Properties();
		// Read as ISO-8859-1, the encoding Properties.load uses for byte streams.
		properties.load(new ByteArrayInputStream(entry(wab, "WEB-INF/wab.properties").getBytes("ISO-8859-1")));
		assertEquals("/Store", properties.getProperty("webapp.context"));
		assertEquals("1.0.0", properties.getProperty("webapp.api.version"));
		assertEquals("true", properties.getProperty("webapp.tlds.extracted"));
		// resource.lst lists one web resource a line, folders ending in '/', and it lists the JSP
		// even though its source is not packed.
		assertHas(entry(wab, "WEB-INF/resource.lst"), "/index.html\n", "/shop/\n", "/shop/cart.jsp\n", "/WEB-INF/wab.properties\n");
		// The servlet name of shop/cart.jsp is its path with '/' and '.' turned to '_':
		// shop_cart_jsp.
		assertHas(entry(wab, "WEB-INF/web.xml"), "<servlet-name>shop_cart_jsp</servlet-name>", "<servlet-class>jsp.translate.shop.cart$jsp</servlet-class>", "<url-pattern>/shop/cart.jsp</url-pattern>");

		File withSource = export("Store", true);
		names = entries(withSource);
		assertTrue(names.toString(), names.containsAll(java.util.Arrays.asList("WEB-INF/web.original.xml", "WEB-DATA/shop/cart.jsp", "WEB-INF/source/demo/Cart.java", "WEB-INF/ESsource/ExtensionServicesBundleActivator.java", "WEB-INF/ESsource/jsp/translate/shop/cart$jsp.java", "META-INF/.applicationProfile")));
		assertFalse(names.contains("WEB-INF/ESsource/META-INF/.bndldesc"));
		// The original web.xml has no servlet entries; those are added only to the exported one.
		assertFalse(entry(withSource, "WEB-INF/web.original.xml").contains("servlet"));

		// two JSPs whose paths map to the same servlet name get a servlet each
		write(Ui.project("Store"), "WebContent/shop_cart.jsp", "<html>flat</html>");
		Ui.project("Store").build(IncrementalProjectBuilder.INCREMENTAL_BUILD, null);
		String webXml = entry(export("Store", false), "WEB-INF/web.xml");
		// Split with limit -1 gives n + 1 pieces for n matches, so 3 pieces mean the name appears
		// exactly twice.
		assertEquals(webXml, 2, webXml.split("<servlet-name>shop_cart_jsp</servlet-name>", -1).length - 1);
		assertEquals(webXml, 2, webXml.split("<servlet-name>shop_cart_jsp_1</servlet-name>", -1).length - 1);
	}

	@Test
	public void wabImport() throws Exception {
		File wab = export("Mall", true);
		Ui ui = Ui.wizard("com.ibm.pvctools.psp.web.WabImportWizard");
		// typeAfter types the new project's name into the field after the New choice.
		ui.type("WAB file:", wab.getPath()).typeAfter("New", "Copy");
		assertEquals("Copy", ((org.eclipse.swt.widgets.Text) ui.field("Context root:", 0)).getText());
		ui.press("Finish");
		assertFalse(ui.isOpen());
		assertWebBundle("Copy");
		assertEquals("<html>index</html>", read("Copy", "WebContent/index.html"));
		// The imported web.xml equals the source project's own web.xml, not the exported one with
		// its servlet entries.
		assertEquals(read("Mall", "WebContent/WEB-INF/web.xml"), read("Copy", "WebContent/WEB-INF/web.xml"));
		assertHas(read("Copy", "JavaSource/demo/Cart.java"), "class Cart");
		assertTrue(Ui.project("Copy").getFile(PSP + "jsp/translate/shop/cart$jsp.java").exists());
		assertTrue(Ui.project("Copy").getFile("WebContent/shop/cart.jsp").exists());
		assertHas(read("Copy", ".classpath"), "org.eclipse.jdt.launching.JRE_CONTAINER");
		// the imported project builds and exports again
		assertTrue(entries(export("Copy", false)).contains("jsp/translate/shop/cart$jsp.class"));

		// into the existing project, asking before each file that is there
		write(Ui.project("Copy"), "WebContent/index.html", "mine");
		ui = Ui.wizard("com.ibm.pvctools.psp.web.WabImportWizard");
		ui.type("WAB file:", wab.getPath()).press("Existing").typeAfter("Existing", "Copy");
		// Twenty No answers are queued, enough for each overwrite question; more than three
		// questions shows the wizard asks file by file.
		Ui.answer("No", "No", "No", "No", "No", "No", "No", "No", "No", "No", "No", "No", "No", "No", "No", "No", "No", "No", "No", "No");
		ui.press("Finish");
		int asked = Ui.questions.size();
		assertTrue(asked > 3);
		assertEquals("mine", read("Copy", "WebContent/index.html"));
		ui = Ui.wizard("com.ibm.pvctools.psp.web.WabImportWizard");
		ui.type("WAB file:", wab.getPath()).press("Existing").typeAfter("Existing", "Copy");
		Ui.answer("Yes to All");
		ui.press("Finish");
		// Yes to All ends the questions after the first, and the WAB's file replaces the local
		// edit.
		assertEquals(1, Ui.questions.size());
		assertEquals("<html>index</html>", read("Copy", "WebContent/index.html"));
		write(Ui.project("Copy"), "WebContent/index.html", "mine");
		ui = Ui.wizard("com.ibm.pvctools.psp.web.WabImportWizard");
		ui.type("WAB file:", wab.getPath()).press("Existing").typeAfter("Existing", "Copy");
		// Cancel at the first question ends the import after that one question and closes the
		// wizard.
		Ui.answer("Cancel");
		ui.press("Finish");
		assertEquals(1, Ui.questions.size());
		assertFalse(ui.isOpen());
	}
}
