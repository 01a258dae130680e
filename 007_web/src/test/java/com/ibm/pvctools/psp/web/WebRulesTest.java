package com.ibm.pvctools.psp.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;

import com.ibm.pvctools.test.Ui;

/**
 * The mistakes the pages check: they show the message and change nothing.
 */
public class WebRulesTest {
	@BeforeClass
	public static void clean() {
		Ui.clean();
	}

	@Test
	public void invalidContextRootIsRefused() throws Exception {
		Ui ui = Ui.wizard("com.ibm.pvctools.psp.web.NewWebPSPProjectWizard");
		ui.type("Project name:", "Rooted").type("Context root:", "my shop");
		assertEquals("The context root my shop holds characters that are not allowed.", ui.message());
		assertFalse(ui.enabled("Next >"));
		ui.type("Context root:", "shop");
		assertTrue(ui.enabled("Next >"));
		ui.press("Cancel");
		assertFalse(Ui.project("Rooted").exists());
	}

	@Test
	public void archiveWithoutWabPropertiesIsRefused() throws Exception {
		File file = Files.createTempFile("plain", ".wab").toFile();
		try (JarOutputStream jar = new JarOutputStream(Files.newOutputStream(file.toPath()))) {
			jar.putNextEntry(new JarEntry("WEB-INF/web.xml"));
			jar.write("<web-app/>".getBytes());
		}
		Ui ui = Ui.wizard("com.ibm.pvctools.psp.web.WabImportWizard");
		ui.type("WAB file:", file.getPath()).typeAfter("New", "Unpacked");
		assertEquals("The file is not a web application bundle.", ui.message());
		assertFalse(ui.enabled("Finish"));
		ui.type("WAB file:", file.getPath() + ".missing");
		assertEquals("The WAB file does not exist.", ui.message());
		ui.press("Cancel");
		assertFalse(Ui.project("Unpacked").exists());
	}
}
