/*
 * Runs the validators on generated projects and collects the validation markers as "severity path:
 * message" strings. It checks that a fresh project has none, and that a context root without a
 * slash or a uid shared by two projects is reported. validate is also used by the portlet.xml rule
 * tests. uid reads a uid out of portlet.xml so a test can copy it, and edit writes that copy back.
 */
package com.ibm.pvctools.validation;

import static com.ibm.pvctools.projects.PortletProjectCreationWizardTest.newPortletProject;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.junit.BeforeClass;
import org.junit.Test;

import com.ibm.etools.validate.ValidatorManager;
import com.ibm.pvctools.test.Ui;

/**
 * The three validators registered for web projects, run as the workbench runs them.
 */
public class ValidatorsTest {
	@BeforeClass
	public static void clean() {
		Ui.clean();
	}

	/**
	 * "severity path: message" of each validation marker in the project after validating it.
	 */
	static List<String> validate(IProject project) throws Exception {
		// Validation runs first so that the markers read below are current.
		ValidatorManager.getManager().validate(project);
		List<String> list = new ArrayList<String>();
		IMarker[] markers = project.findMarkers("com.ibm.etools.validation.problemmarker", true, IResource.DEPTH_INFINITE);
		for (int i = 0; i < markers.length; i++)
			list.add(markers[i].getAttribute(IMarker.SEVERITY, -1) + " " + markers[i].getResource().getProjectRelativePath() + ": " + markers[i].getAttribute(IMarker.MESSAGE, ""));
		return list;
	}

	static void edit(IProject project, String from, String to) throws Exception {
		String text = Ui.read(project.getName(), "WebContent/WEB-INF/portlet.xml");
		// The test fails early if the text is absent, since replace would otherwise change
		// nothing.
		assertTrue(from, text.contains(from));
		project.getFile("WebContent/WEB-INF/portlet.xml").setContents(new ByteArrayInputStream(text.replace(from, to).getBytes("UTF-8")), true, false, null);
	}

	@Test
	public void generatedProjectIsClean() throws Exception {
		// An MVC project with two extra markups must draw no report from any validator.
		IProject project = newPortletProject("Clean", "MVC portlet", "WML", "PDA");
		assertEquals(3, ValidatorManager.getManager().getValidators(project).length);
		assertEquals(new ArrayList<String>(), validate(project));
	}

	@Test
	public void contextRootWithoutSlash() throws Exception {
		IProject project = newPortletProject("Rooted", "Empty portlet application");
		// Removes the leading slash from the context root in the project's settings file.
		Ui.write("Rooted", ".websettings", Ui.read("Rooted", ".websettings").replace("context-root=/Rooted", "context-root=Rooted"));
		List<String> markers = validate(project);
		// The marker sits on the project itself, hence the empty path, at severity 1 (warning).
		assertTrue(markers.toString(), markers.contains("1 : The context root of a portlet application should start with \"/\"."));
		// Depth zero finds only markers on the project resource, and the first of them names the
		// setting as its location.
		IMarker marker = project.findMarkers(IMarker.PROBLEM, true, IResource.DEPTH_ZERO)[0];
		assertEquals("Context root", marker.getAttribute(IMarker.LOCATION));
	}

	@Test
	public void sameUidInTwoProjects() throws Exception {
		newPortletProject("First", "Empty portlet application");
		IProject second = newPortletProject("Second", "Empty portlet application");
		String uid = uid("First");
		// The second project's uid is replaced by the first's, so two applications share it.
		edit(second, uid("Second"), uid);
		List<String> markers = validate(second);
		assertTrue(markers.toString(), markers.contains("1 WebContent/WEB-INF/portlet.xml: The uid " + uid + " of element portlet-app is also used in another portlet application."));
	}

	static String uid(String project) throws Exception {
		String text = Ui.read(project, "WebContent/WEB-INF/portlet.xml");
		// Takes the text between the first uid=" and the first " major-version; the +5 skips the
		// five characters of uid=". With uid="abc" major-version, this gives abc.
		return text.substring(text.indexOf("uid=\"") + 5, text.indexOf("\" major-version"));
	}
}
