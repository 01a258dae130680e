/*
 * Checks rules that sit below the UI: how BundleActivatorTemplate merges imports and per-key hook
 * code, and reads its own output back; how PSPProjectManager picks a project type from a project's
 * natures; and how loading an application profile reports a service reference it cannot match and
 * XML that does not parse. It builds its projects with PSPJobsTest's helpers and cleans the
 * workspace once before the class.
 */
package com.ibm.pvctools.psp;

import static com.ibm.pvctools.test.Ui.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;

import org.eclipse.core.runtime.Platform;
import org.junit.BeforeClass;
import org.junit.Test;

import com.ibm.pvctools.psp.bundleactivator.BundleActivatorTemplate;
import com.ibm.pvctools.psp.core.ProjectUtility;
import com.ibm.pvctools.psp.core.XMLParseException;
import com.ibm.pvctools.psp.project.ESWEProjectException;
import com.ibm.pvctools.psp.project.PSPProject;
import com.ibm.pvctools.psp.project.PSPProjectManager;
import com.ibm.pvctools.test.Ui;

/**
 * The rules of the activator generator, the project types and the application profile file.
 */
public class PSPRulesTest {
	@BeforeClass
	public static void clean() {
		Ui.clean();
	}

	@Test
	public void activatorHooksPerKey() throws Exception {
		Platform.getPlugin("com.ibm.pvctools.psp");
		BundleActivatorTemplate template = new BundleActivatorTemplate();
		template.addImportIfNecessary("org.osgi.service.log.LogService");
		template.addImportIfNecessary("org.osgi.framework.BundleContext");
		template.addCodeToStart("log", "log = null;");
		template.addCodeToClass("log", "private LogService log;");
		template.addCodeToStop("alarm", "alarm();");
		String text = template.getContents();
		assertEquals(text, 1, count(text, "import org.osgi.service.log.LogService;"));
		assertEquals(1, count(text, "import org.osgi.framework.BundleContext;"));
		assertTrue(text, text.indexOf("extensionServices_alarm_StartHook(context);") < text.indexOf("extensionServices_log_StartHook(context);"));
		assertTrue(text, text.indexOf("private LogService log;") < text.indexOf("private void extensionServices_log_StartHook(BundleContext context)"));
		assertTrue(text, text.contains("    /*extensionServices:log*/     log = null;\n"));
		assertTrue(text, text.contains("    /*extensionServices:alarm*/     alarm();\n"));

		// an activator read back knows its keys: the hooks are not added twice, a body is replaced
		BundleActivatorTemplate again = new BundleActivatorTemplate(text);
		again.addCodeToStart("log", "log = other;");
		text = again.getContents();
		assertEquals(text, 1, count(text, "private void extensionServices_log_ConstructorHook()"));
		assertEquals(1, count(text, "extensionServices_log_StopHook(context);"));
		assertFalse(text.contains("log = null;"));
		assertTrue(text.contains("log = other;"));
	}

	@Test
	public void projectTypeByNature() throws Exception {
		// A plain Java project has none of the natures of any project type, so getPSPProject must
		// throw ESWEProjectException; a project from the new wizard must come back as a
		// PSPProject.
		PSPJobsTest.javaProject("NoBundle");
		try {
			PSPProjectManager.getInstance().getPSPProject(Ui.project("NoBundle"));
			fail();
		} catch (ESWEProjectException e) {
			assertEquals("The project's natures fit no Extension Services project type.", e.getMessage());
		}
		assertTrue(PSPProjectManager.getInstance().getPSPProject(PSPJobsTest.newProject("Bundle")) instanceof PSPProject);
	}

	@Test
	public void unknownServiceInProfileFile() throws Exception {
		// The UsesApplicationService names ID a but gives no Version, while the only service has
		// version 1; loading must reject it with an XMLParseException whose message shows the
		// empty version.
		String xml = "<ApplicationProfile><PlatformProfile ID='http://example.com/p' Name='P'><JCL Name='J' Type='ECLIPSE_JRE'/>"
				+ "<ApplicationService ID='a' Name='A' Version='1'/></PlatformProfile><UsesApplicationService ID='a'/></ApplicationProfile>";
		try {
			ProjectUtility.loadApplicationProfile(new ByteArrayInputStream(xml.getBytes()));
			fail();
		} catch (XMLParseException e) {
			assertEquals("Could not match UsesApplicationService (ID=a Version=) with an ApplicationService in the PlatformProfile", e.getMessage());
		}
		try {
			// An unclosed root element must also come back as an XMLParseException, carrying the
			// XML parser's own message.
			ProjectUtility.loadApplicationProfile(new ByteArrayInputStream("<ApplicationProfile>".getBytes()));
			fail();
		} catch (XMLParseException e) {
			assertTrue(e.getMessage().contains("must start and end within the same entity"));
		}
	}
}
