/*
 * Runs the new portlet project wizard once per portlet type and reads back what it generates:
 * portlet.xml, web.xml, Java sources, pages and the classpath. newPortletProject is the shared
 * driver; the other test classes also use it to make their projects. assertFiles checks only that
 * files exist. mistakesKeepFinishDisabled checks that an invalid class name turns Finish off and
 * that cancelling leaves no project.
 */
package com.ibm.pvctools.projects;

import static com.ibm.pvctools.test.Ui.assertHas;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.jdt.core.JavaCore;
import org.junit.BeforeClass;
import org.junit.Test;

import com.ibm.pvctools.test.Ui;
import com.ibm.sed.contentproperty.ContentSettings;

/**
 * The new portlet project wizard, once per portlet type, and the mistakes its pages catch.
 */
public class PortletProjectCreationWizardTest {
	@BeforeClass
	public static void clean() {
		Ui.clean();
	}

	/**
	 * Makes a portlet project with the new portlet project wizard: the name, the portlet type,
	 * and markups ticked beside HTML.
	 */
	public static IProject newPortletProject(String name, String type, String... markups) throws Exception {
		Ui ui = Ui.wizard("PortletProjectCreation");
		ui.type("Project name:", name).press("Next >").press(type);
		// Some portlet types have a second page and others do not, so Next is pressed only when
		// the wizard enables it.
		if (ui.enabled("Next >"))
			ui.press("Next >");
		// Each markup label is pressed once on that page, as a toggle.
		for (String markup : markups)
			ui.press(markup);
		ui.press("Finish");
		// Finish must close the wizard; if a page still reports an error, the wizard stays open
		// and this assertion fails.
		assertTrue(!ui.isOpen());
		return Ui.project(name);
	}

	/**
	 * Each path serves as its own failure message, so a failure names the first missing file.
	 */
	private static void assertFiles(String project, String... paths) {
		for (String path : paths)
			assertTrue(path, Ui.exists(project, path));
	}

	@Test
	public void noPortlet() throws Exception {
		newPortletProject("Empty", "Empty portlet application");
		// An empty application still declares one portlet, with an empty href, and one concrete
		// portlet pointing at it.
		assertHas(Ui.read("Empty", "WebContent/WEB-INF/portlet.xml"), "<!DOCTYPE portlet-app-def PUBLIC \"-//IBM//DTD Portlet Application 1.1//EN\" \"portlet_1.1.dtd\">", "<portlet id=\"Portlet_1\" href=\"\"", "<concrete-portlet href=\"#Portlet_1\">");
		// No portlet class is generated, so web.xml gets no servlet.
		assertFalse(Ui.read("Empty", "WebContent/WEB-INF/web.xml").contains("<servlet"));
		// The context root is the project name with a leading slash.
		assertEquals("/Empty", com.ibm.itp.wt.nature.J2EEWebNatureRuntime.getRuntime(Ui.project("Empty")).getContextRoot());
	}

	@Test
	public void basicPortlet() throws Exception {
		// WML is ticked, so portlet.xml lists both the html and wml markups.
		newPortletProject("Basic", "Basic portlet", "WML");
		assertHas(Ui.read("Basic", "WebContent/WEB-INF/portlet.xml"), "<portlet id=\"Portlet_1\" href=\"WEB-INF/web.xml#Servlet_1\"", "<markup name=\"html\">", "<markup name=\"wml\">", "<title>Basic portlet</title>");
		assertHas(Ui.read("Basic", "WebContent/WEB-INF/web.xml"), "<servlet id=\"Servlet_1\">", "<servlet-class>portlet.MyPortlet</servlet-class>", "<url-pattern>/MyPortlet/*</url-pattern>");
		String java = Ui.read("Basic", "JavaSource/portlet/MyPortlet.java");
		assertHas(java, "package portlet;", "public class MyPortlet extends PortletAdapter", "MyPortletBean bean", "\"/jsp/\"");
		// No % may be left anywhere in the generated source.
		assertFalse(java.contains("%"));
		assertHas(Ui.read("Basic", "WebContent/jsp/wml/Configure.jsp"), "class=\"portlet.MyPortletBean\"", "Configure page for WML");
		assertFiles("Basic", "JavaSource/portlet/MyPortletBean.java", "WebContent/jsp/View.jsp", "WebContent/jsp/html/Help.jsp", "WebContent/jsp/wml/Edit.jsp", "WebContent/WEB-INF/tld/portlet.tld");
		// Pages under jsp/wml carry the WML document type as a content setting.
		assertEquals("-//WAPFORUM//DTD WML 1.1//EN", ContentSettings.getInstance().getProperty(Ui.project("Basic").getFile("WebContent/jsp/wml/View.jsp"), "html-document-type"));
		assertHas(Ui.read("Basic", ".classpath"), "kind=\"var\" path=\"WPS_V5_PLUGINDIR/portlet-api.jar\"", "kind=\"var\" path=\"WPS_V5_PLUGINDIR/wpsportlets.jar\"", "kind=\"var\" path=\"WAS_50_PLUGINDIR/lib/dynacache.jar\"");
		// The classpath variable must resolve to a real folder that holds portlet.tld.
		assertTrue(JavaCore.getClasspathVariable("WPS_V5_PLUGINDIR").append("portlet.tld").toFile().isFile());
		// Finish asks for the portlet.xml editor, which is not in the build: reported, nothing opens
		assertEquals(0, Ui.page().getEditors().length);
	}

	@Test
	public void jspPortlet() throws Exception {
		// This type writes no portlet class of its own: web.xml names a library portlet class, and
		// each markup gets its own view.jsp.
		newPortletProject("Jsp", "JSP portlet", "cHTML");
		assertHas(Ui.read("Jsp", "WebContent/WEB-INF/web.xml"), "<servlet-class>com.ibm.wps.portlets.JSPPortlet</servlet-class>");
		assertHas(Ui.read("Jsp", "WebContent/WEB-INF/portlet.xml"), "<markup name=\"chtml\">", "<param-name>url</param-name>", "<param-value>/jsp/view.jsp</param-value>");
		assertFiles("Jsp", "JavaSource/Dummy.java", "WebContent/jsp/view.jsp", "WebContent/jsp/html/view.jsp", "WebContent/jsp/chtml/view.jsp", "WebContent/WEB-INF/tld/portlet.tld");
	}

	@Test
	public void mvcPortlet() throws Exception {
		newPortletProject("Mvc", "MVC portlet", "WML");
		assertHas(Ui.read("Mvc", "WebContent/WEB-INF/web.xml"), "<servlet-class>portlet.MyMVCPortlet</servlet-class>", "<param-name>controller.html</param-name>", "<param-value>controller.MyControllerHtml</param-value>", "<param-value>controller.MyControllerWml</param-value>");
		assertHas(Ui.read("Mvc", "JavaSource/controller/MyControllerWml.java"), "package controller;", "public class MyControllerWml", "MyControllerBean bean");
		assertFiles("Mvc", "JavaSource/portlet/MyMVCPortlet.java", "JavaSource/controller/MyControllerBean.java", "JavaSource/controller/MyControllerHtml.java", "WebContent/jsp/wml/View.jsp", "WebContent/WEB-INF/tld/portlet.tld");
		// The generated controller code must compile with no Java problem markers anywhere in the
		// project.
		assertEquals(0, Ui.project("Mvc").findMarkers("org.eclipse.jdt.core.problem", true, IResource.DEPTH_INFINITE).length);
	}

	@Test
	public void servletInvokerPortlet() throws Exception {
		Ui ui = Ui.wizard("PortletProjectCreation");
		// This type has a page asking for a servlet URL, so it is driven by hand instead of
		// through newPortletProject.
		ui.type("Project name:", "Invoker").press("Next >").press("Servlet invoker portlet").press("Next >");
		ui.type("Servlet URL:", "http://localhost/hello").press("Finish");
		assertHas(Ui.read("Invoker", "WebContent/WEB-INF/web.xml"), "<servlet-class>com.ibm.wps.portlets.ServletInvokerPortlet</servlet-class>");
		// The URL typed on that page ends up as a parameter value in portlet.xml.
		assertHas(Ui.read("Invoker", "WebContent/WEB-INF/portlet.xml"), "<param-value>http://localhost/hello</param-value>");
		assertFiles("Invoker", "WebContent/WEB-INF/lib/servletinvoker.jar");
	}

	@Test
	public void xslPortlet() throws Exception {
		newPortletProject("Xsl", "XSL portlet", "WML");
		// Each ticked markup adds a parameter named stylesheet.<markup> that points to that
		// markup's stylesheet.
		assertHas(Ui.read("Xsl", "WebContent/WEB-INF/portlet.xml"), "<param-value>/WEB-INF/xml/data.xml</param-value>", "<param-name>stylesheet.wml</param-name>", "<param-value>/WEB-INF/xsl/wml/stylesheet.xsl</param-value>");
		assertHas(Ui.read("Xsl", "WebContent/WEB-INF/web.xml"), "<servlet-class>com.ibm.wps.portlets.xslt.WpsXSLTPortlet</servlet-class>");
		assertFiles("Xsl", "WebContent/WEB-INF/xml/data.xml", "WebContent/WEB-INF/xsl/html/stylesheet.xsl", "WebContent/WEB-INF/xsl/wml/stylesheet.xsl", "WebContent/WEB-INF/lib/xslt.jar");
	}

	@Test
	public void mistakesKeepFinishDisabled() throws Exception {
		Ui ui = Ui.wizard("PortletProjectCreation");
		ui.type("Project name:", "Oops").press("Next >").press("Basic portlet").press("Next >");
		assertTrue(ui.enabled("Finish"));
		// A hyphen makes the class name invalid; the message echoes the name and Finish turns off.
		ui.type("Portlet class name:", "my-portlet");
		assertEquals("my-portlet is not a valid Java class name.", ui.message());
		assertFalse(ui.enabled("Finish"));
		ui.press("Cancel");
		// Cancelling after the last page creates no project.
		assertFalse(Ui.project("Oops").exists());
	}
}
