/*
 * Drives the add-portlet wizard on a project made by the project wizard and checks the files it
 * writes. addPortlet adds a second basic portlet to a project that already holds one, so the new
 * entries are numbered 2. twoSelectedProjectsStillListed checks that selecting two projects leaves
 * the choice open.
 */
package com.ibm.pvctools.projects;

import static com.ibm.pvctools.projects.PortletProjectCreationWizardTest.newPortletProject;
import static com.ibm.pvctools.test.Ui.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;
import org.junit.BeforeClass;
import org.junit.Test;

import com.ibm.pvctools.test.Ui;

/**
 * Adding a portlet to a portlet project.
 */
public class PortletCreationWizardTest {
	@BeforeClass
	public static void clean() {
		Ui.clean();
	}

	@Test
	public void addPortlet() throws Exception {
		newPortletProject("Shop", "Basic portlet");
		Ui ui = Ui.wizard("PortletCreation");
		Combo projects = (Combo) ui.field("Portlet project:");
		projects.select(projects.indexOf("Shop"));
		// The listener is notified by hand so the wizard reacts to the choice as it would to a
		// user's.
		projects.notifyListeners(SWT.Modify, new Event());
		ui.press("Next >").press("Basic portlet").press("Next >");
		// The project already has MyPortlet, so the proposed name takes the suffix 2.
		assertEquals("MyPortlet2", ((Text) ui.field("Portlet class name:")).getText());
		ui.press("Finish");

		String portletXml = Ui.read("Shop", "WebContent/WEB-INF/portlet.xml");
		// There are two of each: the first portlet's entry and the added one's.
		assertEquals(2, count(portletXml, "<portlet "));
		assertEquals(2, count(portletXml, "<concrete-portlet-app "));
		assertTrue(portletXml, portletXml.contains("<portlet href=\"WEB-INF/web.xml#Servlet_2\" id=\"Portlet_2\""));
		assertTrue(portletXml, portletXml.contains("<concrete-portlet href=\"#Portlet_2\">"));
		assertTrue(portletXml, portletXml.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<!DOCTYPE portlet-app-def PUBLIC"));
		String webXml = Ui.read("Shop", "WebContent/WEB-INF/web.xml");
		// The servlet id matches the href Portlet_2 gives in portlet.xml.
		assertTrue(webXml, webXml.contains("<servlet id=\"Servlet_2\">\n\t\t<servlet-name>MyPortlet2</servlet-name>"));
		assertTrue(webXml, webXml.contains("<url-pattern>/MyPortlet2/*</url-pattern>"));
		assertTrue(Ui.exists("Shop", "JavaSource/portlet/MyPortlet2.java"));
		// The html view page names the new bean class, which is the portlet class name followed by
		// Bean.
		assertTrue(Ui.read("Shop", "WebContent/Portlet_2/jsp/html/View.jsp").contains("portlet.MyPortlet2Bean"));
	}

	@Test
	public void twoSelectedProjectsStillListed() throws Exception {
		newPortletProject("Store", "Empty portlet application");
		newPortletProject("Depot", "Empty portlet application");
		Ui ui = Ui.wizard("PortletCreation", Ui.project("Store"), Ui.project("Depot"));
		Combo projects = (Combo) ui.field("Portlet project:");
		assertTrue(projects.indexOf("Store") >= 0 && projects.indexOf("Depot") >= 0);
		// With two projects selected, neither is preselected; both are listed, but the text stays
		// empty until one is chosen.
		assertEquals("", projects.getText());
		projects.select(projects.indexOf("Depot"));
		projects.notifyListeners(SWT.Modify, new Event());
		assertTrue(ui.enabled("Next >"));
		ui.press("Cancel");
	}
}
