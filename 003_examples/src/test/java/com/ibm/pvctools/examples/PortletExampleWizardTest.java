/*
 * Drives each example wizard to Finish and checks the project it creates. Both tests share
 * assertExample's checks of the descriptors, sources, class path variables and context root, then
 * differ on whether the view JSP uses the portlet tag library. The field ui holds the running
 * test's wizard and must be assigned before finish is called. Ui.clean runs once before all tests,
 * and the two tests create projects with different names.
 */
package com.ibm.pvctools.examples;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.junit.BeforeClass;
import org.junit.Test;

import com.ibm.itp.wt.nature.J2EEWebNatureRuntime;
import com.ibm.pvctools.test.Ui;

/**
 * The two example wizards of plugin.xml, driven through their page.
 */
public class PortletExampleWizardTest {
	private Ui ui;

	@BeforeClass
	public static void emptyWorkspace() throws Exception {
		Ui.clean();
	}

	/**
	 * Finish must already be enabled, and pressing it must close the wizard; it acts on the ui the
	 * calling test assigned.
	 */
	private void finish() {
		assertTrue(ui.enabled("Finish"));
		ui.press("Finish");
		assertTrue(!ui.isOpen());
	}

	private static String read(IProject project, String path) throws Exception {
		return Ui.read(project.getName(), path);
	}

	/**
	 * The example's files, the portal's class path entries and a context root with "/".
	 */
	private static IProject assertExample(String name) throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		assertTrue(read(project, "WebContent/WEB-INF/web.xml").contains("<servlet-class>example.HelloPortlet</servlet-class>"));
		// portlet.xml refers to the servlet by its web.xml id Servlet_1, so the two descriptors
		// must agree.
		assertTrue(read(project, "WebContent/WEB-INF/portlet.xml").contains("href=\"WEB-INF/web.xml#Servlet_1\""));
		assertTrue(project.getFile("JavaSource/example/HelloPortlet.java").exists());
		assertTrue(project.getFile("WebContent/jsp/View.jsp").exists());
		String classpath = read(project, ".classpath");
		// The classpath text is the failure message, so a missing variable entry shows the whole
		// file.
		assertTrue(classpath, classpath.contains("kind=\"var\" path=\"WPS_V5_PLUGINDIR/portlet-api.jar\"") && classpath.contains("kind=\"var\" path=\"WAS_50_PLUGINDIR/lib/dynacache.jar\""));
		// The context root is "/" plus the project name, e.g. "/Plain" for Plain, matching what
		// exampleWithoutTaglib types.
		assertEquals("/" + name, J2EEWebNatureRuntime.getRuntime(project).getContextRoot());
		return project;
	}

	@Test
	public void exampleWithTaglib() throws Exception {
		ui = Ui.wizard("PortletExampleCreation");
		assertEquals("Define the Portlet Application Project", ui.dialogPage().getTitle());
		// Finished with the page's defaults, so the project is named PortletExample.
		finish();
		IProject project = assertExample("PortletExample");
		assertTrue(read(project, "WebContent/jsp/View.jsp").contains("uri=\"/WEB-INF/tld/portlet.tld\""));
		assertTrue(read(project, "WebContent/WEB-INF/tld/portlet.tld").contains("<shortname>portletAPI</shortname>"));
	}

	@Test
	public void exampleWithoutTaglib() throws Exception {
		ui = Ui.wizard("PortletExampleNoTaglib");
		// type returns the ui, so both fields are filled in one chain.
		ui.type("Project name:", "Plain").type("Context root:", "/Plain");
		finish();
		IProject project = assertExample("Plain");
		assertFalse(read(project, "WebContent/jsp/View.jsp").contains("taglib"));
		assertFalse(project.getFolder("WebContent/WEB-INF/tld").exists());
	}
}
