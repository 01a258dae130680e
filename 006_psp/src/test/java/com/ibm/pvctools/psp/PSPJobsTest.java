/*
 * Drives the Extension Services wizards, property page and builder through the Ui helper, then
 * checks the files they leave in the workspace: .project, .classpath, the bundle manifest,
 * .bndldesc, .applicationProfile and the generated activator. The static helpers newProject and
 * javaProject build the two starting points: a finished run of the new-project wizard, and a plain
 * Java project with a src folder. assertBundle holds the expectations shared by every project that
 * uses only the required log service. Ui.clean runs once before the class, so the tests share one
 * workspace and each uses its own project names; mistakesBlockFinish cleans again before it
 * starts.
 */
package com.ibm.pvctools.psp;

import static com.ibm.pvctools.test.Ui.assertHas;
import static com.ibm.pvctools.test.Ui.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.ui.wizards.JavaCapabilityConfigurationPage;
import org.eclipse.swt.widgets.Combo;
import org.junit.BeforeClass;
import org.junit.Test;

import com.ibm.ive.eccomm.bde.CDSPlugin;
import com.ibm.pvctools.psp.core.ApplicationProfile;
import com.ibm.pvctools.psp.core.ApplicationService;
import com.ibm.pvctools.psp.core.PlatformProfile;
import com.ibm.pvctools.psp.core.PlatformProfileReader;
import com.ibm.pvctools.psp.core.ProjectUtility;
import com.ibm.pvctools.test.Ui;

/**
 * The jobs of the Extension Services tools: profiles, the new and convert wizards, the property
 * page, the builder and the application profile file.
 */
public class PSPJobsTest {
	/**
	 * Wizard IDs handed to Ui.wizard: NEW asks for a project name and creates the project, while
	 * CONVERT lists existing Java projects to pick from.
	 */
	private static final String NEW = "com.ibm.pvctools.psp.NewPSPProjectWizard";
	private static final String CONVERT = "com.ibm.pvctools.psp.ConvertJavaProjectWizard";

	@BeforeClass
	public static void clean() {
		Ui.clean();
	}

	/**
	 * A new Extension Services project made with the new project wizard and the profile's required
	 * services.
	 */
	static IProject newProject(String name) throws Exception {
		// Finish from the second page keeps the default platform profile and its preselected
		// services, which is log but not HTTP (see profilesAreReadAndOffered), so the project uses
		// only the log service, as assertBundle expects.
		Ui ui = Ui.wizard(NEW);
		ui.type("Project name:", name).press("Next >").press("Finish");
		// A wizard still open here would mean Finish was refused, as it is in mistakesBlockFinish.
		assertTrue(!ui.isOpen());
		return Ui.project(name);
	}

	/**
	 * A Java project with a src folder.
	 */
	static IProject javaProject(String name) throws Exception {
		IProject project = Ui.project(name);
		project.create(null);
		project.getFolder("src").create(true, true, null);
		// The JDT capability page makes the bare project a Java project whose only source entry is
		// src; configureJavaProject runs with a NullProgressMonitor, so the Java setup is in place
		// before this method returns.
		JavaCapabilityConfigurationPage page = new JavaCapabilityConfigurationPage();
		page.init(JavaCore.create(project), null, new org.eclipse.jdt.core.IClasspathEntry[] {JavaCore.newSourceEntry(project.getFullPath().append("src"))}, false);
		page.configureJavaProject(new NullProgressMonitor());
		return project;
	}

	static Attributes manifest(String project, String folder) throws Exception {
		// Parses META-INF/MANIFEST.MF under folder and returns its main section; folder is
		// prefixed as is, so it must be empty (new project) or end with a slash, like "Extension
		// Services Content/" for a converted one.
		return new Manifest(new ByteArrayInputStream(read(project, folder + "META-INF/MANIFEST.MF").getBytes("UTF-8"))).getMainAttributes();
	}

	/**
	 * The bundle of a PSP project with only the required log service.
	 */
	static void assertBundle(String name, String folder) throws Exception {
		// Besides the builder and nature entries, the next line requires the CorePSPBuilder
		// command to come before javabuilder in .project.
		assertHas(read(name, ".project"), "<buildCommand>\n\t\t\t<name>com.ibm.pvctools.psp.CorePSPBuilder</name>", "<nature>com.ibm.pvctools.psp.PSPNature</nature>");
		assertTrue(read(name, ".project").indexOf("CorePSPBuilder") < read(name, ".project").indexOf("javabuilder"));
		Attributes manifest = manifest(name, folder);
		assertEquals(name, manifest.getValue("Bundle-Name"));
		assertEquals("org.osgi.service.log.LogService", manifest.getValue("Import-Service"));
		assertEquals(".", manifest.getValue("Bundle-ClassPath"));
		assertEquals("ExtensionServicesBundleActivator", manifest.getValue("Bundle-Activator"));
		assertEquals("org.osgi.service.log", manifest.getValue("DynamicImport-Package"));
		// .bndldesc includes the whole project by its workspace path, so a rename has to rewrite
		// it (see builderSetsPropertyAndFollowsRename).
		assertHas(read(name, folder + ".bndldesc"), "<include path=\"/" + name + "\"/>");
		assertHas(read(name, ".applicationProfile"), "ID=\"http://example.com/profiles/extension-services/1.0\"", "Name=\"Extension Services 1.0\"", "<UsesApplicationService ID=\"com.ibm.pvctools.psp.log\" Version=\"1.0.0\"/>");
		// The log jar must be on the classpath and the HTTP jar must not, because only the
		// required service is used.
		assertHas(read(name, ".classpath"), "profiles/bundles/log.jar\"/>", "kind=\"con\" path=\"org.eclipse.jdt.launching.JRE_CONTAINER\"");
		assertFalse(read(name, ".classpath").contains("http.jar"));
		assertHas(read(name, folder + "ExtensionServicesBundleActivator.java"), "public class ExtensionServicesBundleActivator implements BundleActivator", "private void extensionServicesStartHook(BundleContext context)");
	}

	@Test
	public void profilesAreReadAndOffered() throws Exception {
		List profiles = PlatformProfileReader.getPlatformProfiles();
		assertEquals(1, profiles.size());
		PlatformProfile profile = (PlatformProfile) profiles.get(0);
		assertEquals("Extension Services 1.0", profile.getName());
		assertEquals("Log service", ((ApplicationService) profile.getApplicationServices().get(0)).getName());
		assertEquals(1, profile.getRequiredApplicationServices().size());
		assertFalse(profile.isInError());

		// Opening the second page alone shows the offered defaults: the single installed profile
		// in the combo, the required log service ticked and HTTP not; Cancel then leaves the
		// wizard without finishing.
		Ui ui = Ui.wizard(NEW).type("Project name:", "Offered").press("Next >");
		assertEquals("Extension Services 1.0", ((Combo) ui.field("Platform profile:")).getText());
		assertTrue(ui.row("Log service").getChecked());
		assertFalse(ui.row("HTTP service").getChecked());
		assertEquals("HttpService\n", ((org.eclipse.swt.widgets.Text) ui.field("Bundles:")).getText());
		ui.press("Cancel");
	}

	@Test
	public void newProject() throws Exception {
		newProject("Hello");
		assertBundle("Hello", "");
	}

	@Test
	public void convertJavaProject() throws Exception {
		// Conversion keeps the project's src folder and adds an "Extension Services Content"
		// folder for the bundle files, so assertBundle gets that folder as its prefix and both
		// source entries must be on the classpath.
		javaProject("Plain");
		Ui ui = Ui.wizard(CONVERT);
		ui.row("Plain");
		ui.press("Next >").press("Finish");
		assertBundle("Plain", "Extension Services Content/");
		assertHas(read("Plain", ".classpath"), "kind=\"src\" path=\"src\"", "kind=\"src\" path=\"Extension Services Content\"");
	}

	@Test
	public void convertCopyFirst() throws Exception {
		// With the copy box ticked, the conversion works on a new project named Copy; the last
		// assertion checks that the original's .project never gains the PSP nature.
		javaProject("Original");
		Ui ui = Ui.wizard(CONVERT, JavaCore.create(Ui.project("Original")));
		ui.tick("Copy before converting:").type("New name:", "Copy").press("Next >").press("Finish");
		assertBundle("Copy", "Extension Services Content/");
		assertFalse(read("Original", ".project").contains("PSPNature"));
	}

	@Test
	public void propertyPageAddsService() throws Exception {
		// Ticking HTTP service and pressing OK must update the application profile, the classpath
		// and the manifest together.
		IProject project = newProject("Props");
		Ui ui = Ui.property("com.ibm.pvctools.psp.PSPPropertyPage", project);
		ui.check("HTTP service");
		ui.press("OK");
		assertFalse(ui.isOpen());
		assertHas(read("Props", ".applicationProfile"), "<UsesApplicationService ID=\"com.ibm.pvctools.psp.http\" Version=\"1.0.0\"/>");
		assertHas(read("Props", ".classpath"), "profiles/bundles/log.jar\"/>", "profiles/bundles/http.jar\"/>");
		Attributes manifest = manifest("Props", "");
		// Import-Service and DynamicImport-Package are split on commas and compared as sets, so
		// the order in which the two services are written does not matter.
		assertEquals(new HashSet(Arrays.asList("org.osgi.service.log.LogService", "org.osgi.service.http.HttpService")), new HashSet(Arrays.asList(manifest.getValue("Import-Service").split(","))));
		assertEquals(new HashSet(Arrays.asList("org.osgi.service.log", "org.osgi.service.http")), new HashSet(Arrays.asList(manifest.getValue("DynamicImport-Package").split(","))));
	}

	@Test
	public void builderSetsPropertyAndFollowsRename() throws Exception {
		IProject project = newProject("Before");
		// An auto build must compile the activator into bin, set the CDS
		// auto-manage-import-packages property to "true" and write the project name into
		// Bundle-Name.
		project.build(IncrementalProjectBuilder.AUTO_BUILD, null);
		assertTrue(Ui.exists("Before", "bin/ExtensionServicesBundleActivator.class"));
		assertEquals("true", project.getPersistentProperty(CDSPlugin.AUTO_MANAGE_IMPORT_PACKAGES));
		assertEquals("Before", manifest("Before", "").getValue("Bundle-Name"));

		// The folder is renamed on disk with File.renameTo, so the manifest and .bndldesc still
		// say Before; building the project found under the name After must rewrite both
		// Bundle-Name and the include path.
		project.getLocation().toFile().renameTo(project.getLocation().removeLastSegments(1).append("After").toFile());
		Ui.project("After").build(IncrementalProjectBuilder.AUTO_BUILD, null);
		assertEquals("After", manifest("After", "").getValue("Bundle-Name"));
		assertHas(read("After", ".bndldesc"), "<include path=\"/After\"/>");
	}

	@Test
	public void applicationProfileRoundTrip() throws Exception {
		IProject project = newProject("Trip");
		ApplicationProfile loaded = ProjectUtility.loadApplicationProfile(project);
		PlatformProfile profile = loaded.getPlatformProfile();
		// Saves a profile that uses every service the platform profile offers, in the platform
		// profile's order (log, then HTTP), so reading it back must give an equal
		// ApplicationProfile with HTTP second and two bundles.
		ApplicationProfile both = new ApplicationProfile(profile, profile.getApplicationServices());
		ProjectUtility.saveApplicationProfile(both, project.getFile(".applicationProfile"), new NullProgressMonitor());
		ApplicationProfile again = ProjectUtility.loadApplicationProfile(project);
		assertEquals(both, again);
		assertEquals("Extension Services 1.0", again.getPlatformProfile().getName());
		assertEquals(2, again.getBundles().size());
		assertEquals("HTTP service", ((ApplicationService) again.getUsesApplicationServices().get(1)).getName());
	}

	@Test
	public void mistakesBlockFinish() throws Exception {
		// After cleaning there is no Java project, so the convert wizard has nothing to select: it
		// shows the prompt and keeps both Next and Finish disabled.
		Ui.clean();
		// A plain project with no Java nature, made only so that the copy name below clashes with
		// it.
		Ui.project("Taken").create(null);
		// no Java project to convert
		Ui ui = Ui.wizard(CONVERT);
		assertEquals("Select a project to convert.", ui.message());
		assertFalse(ui.enabled("Next >") || ui.enabled("Finish"));
		ui.press("Cancel");

		javaProject("Source");
		ui = Ui.wizard(CONVERT);
		ui.row("Source");
		// Asking to copy under an existing project's name shows the clash message and blocks
		// Finish; after Cancel, Source must still lack the PSP nature.
		ui.tick("Copy before converting:").type("New name:", "Taken");
		assertEquals("A project with that name already exists.", ui.message());
		assertFalse(ui.enabled("Finish"));
		ui.press("Cancel");
		assertFalse(Ui.project("Source").hasNature("com.ibm.pvctools.psp.PSPNature"));
	}
}
