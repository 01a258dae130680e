/*
 * Exercises the portlet.xml validator on hand-made content. Each test overwrites the portlet.xml
 * of a generated project, validates the project, and compares the sorted marker strings with the
 * expected ones. Every message is prefixed with severity and path, as validate in ValidatorsTest
 * formats them.
 */
package com.ibm.pvctools.validation;

import static com.ibm.pvctools.projects.PortletProjectCreationWizardTest.newPortletProject;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.junit.BeforeClass;
import org.junit.Test;

import com.ibm.pvctools.test.Ui;

/**
 * The rules of the portlet.xml validator, on a portlet project whose portlet.xml is rewritten.
 */
public class PortletDocumentValidatorTest {
	@BeforeClass
	public static void clean() {
		Ui.clean();
	}

	/**
	 * HEAD opens the root element and messages closes it, so tests pass only the children.
	 */
	private static final String HEAD = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<portlet-app-def>\n";

	/**
	 * The sorted messages of portlet.xml after validating the project with that portlet.xml.
	 */
	private static List<String> messages(IProject project, String portletXml) throws Exception {
		// force true writes the contents even when the file is out of sync with the disk;
		// keepHistory false keeps no local history.
		project.getFile("WebContent/WEB-INF/portlet.xml").setContents(new ByteArrayInputStream((HEAD + portletXml + "</portlet-app-def>").getBytes("UTF-8")), true, false, null);
		List<String> list = ValidatorsTest.validate(project);
		// Sorting makes the comparison independent of the order in which the validator reports.
		Collections.sort(list);
		return list;
	}

	@Test
	public void portletsAndTheirServlets() throws Exception {
		IProject project = newPortletProject("Rules", "Basic portlet");
		// Each copy carries four faults: a non-numeric major-version, a negative expiry, a shared
		// value other than YES or NO, and html given twice. Three copies therefore give three of
		// each of these messages.
		String portlet = "<portlet id=\"%s\" href=\"WEB-INF/web.xml#Servlet_1\" major-version=\"x\"><portlet-name>p</portlet-name>"
			+ "<cache><expires>-5</expires><shared>maybe</shared></cache>"
			+ "<supports><markup name=\"html\"/><markup name=\"html\"/></supports></portlet>\n";
		// The ids P1, P1 and an empty one give one duplicate-id message and one missing-id
		// message. Three portlets on Servlet_1 give two servlet-reuse messages. The application
		// also has no name and no concrete application.
		String app = "<portlet-app uid=\"a\">" + String.format(portlet, "P1") + String.format(portlet, "P1") + String.format(portlet, "") + "</portlet-app>\n";
		// Severity 2 is the error level; the missing name is reported at 1 (warning) and the
		// missing concrete application at 0 (info).
		String p = "2 WebContent/WEB-INF/portlet.xml: ";
		// The expected list is sorted the same way, so it can be written grouped by rule.
		assertEquals(Arrays.asList(
			p + "A portlet has no id.",
			p + "The cache expiry must be -1 or more.", p + "The cache expiry must be -1 or more.", p + "The cache expiry must be -1 or more.",
			p + "The cache shared value must be YES or NO.", p + "The cache shared value must be YES or NO.", p + "The cache shared value must be YES or NO.",
			p + "The markup html is given more than once.", p + "The markup html is given more than once.", p + "The markup html is given more than once.",
			p + "The portlet id P1 is used more than once.",
			p + "The servlet Servlet_1 is used by more than one portlet.", p + "The servlet Servlet_1 is used by more than one portlet.",
			"0 WebContent/WEB-INF/portlet.xml: There is no concrete portlet application.",
			"1 WebContent/WEB-INF/portlet.xml: The portlet application has no name.",
			p + "A version number must be a whole number of 0 or more.", p + "A version number must be a whole number of 0 or more.", p + "A version number must be a whole number of 0 or more."
		).stream().sorted().collect(java.util.stream.Collectors.toList()), messages(project, app));
	}

	@Test
	public void concretePortletsAndLanguages() throws Exception {
		IProject project = newPortletProject("Concrete", "Empty portlet application");
		// This part is valid except for its href, since the web.xml of an empty application has no
		// servlet.
		String app = "<portlet-app uid=\"a\"><portlet-app-name>n</portlet-app-name><portlet id=\"P1\" href=\"WEB-INF/web.xml#Servlet_1\"><portlet-name>p</portlet-name></portlet></portlet-app>\n";
		// The concrete part has these faults: the href #P9 names no portlet, k is given twice, the
		// default locale xx is unknown and has no language, en is given twice with no title the
		// second time, and s has no value.
		String concrete = "<concrete-portlet-app uid=\"A\"><portlet-app-name>n</portlet-app-name>"
			+ "<context-param><param-name>k</param-name><param-value>v</param-value></context-param><context-param><param-name>k</param-name><param-value>w</param-value></context-param>"
			+ "<concrete-portlet href=\"#P9\"><portlet-name>c</portlet-name><default-locale>xx</default-locale>"
			+ "<language locale=\"en\"><title>t</title></language><language locale=\"en\"></language>"
			+ "<config-param><param-name>s</param-name></config-param></concrete-portlet></concrete-portlet-app>\n";
		List<String> messages = messages(project, app + concrete);
		String p = " WebContent/WEB-INF/portlet.xml: ";
		// Here the expected list is already in sorted order, so it is compared directly.
		assertEquals(Arrays.asList(
			"1" + p + "A portlet setting has no name or no value.",
			"1" + p + "The context parameter k is given more than once.",
			"1" + p + "The language en has no title.",
			"2" + p + "A concrete portlet href does not name a portlet.",
			"2" + p + "A portlet href does not name a servlet of WEB-INF/web.xml.",
			"2" + p + "A uid must be given and must be unique in portlet.xml.", "2" + p + "A uid must be given and must be unique in portlet.xml.",
			"2" + p + "The locale en is given more than once.",
			"2" + p + "The locale xx is not known.",
			"2" + p + "There is no language for the default locale."), messages);
	}
}
