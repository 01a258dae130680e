/*
 * Builds a temporary archive that holds only WEB-INF/web.xml and gives its path to the WAB import
 * wizard. The test checks the refusal message and the Finish button, then checks the message for a
 * path that does not exist, and then checks that cancelling creates no Unpacked project.
 */
package com.ibm.pvctools.psp.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.file.Files;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;

import com.ibm.pvctools.test.Ui;

/**
 * The mistakes the WAB import page checks: it shows the message and changes nothing.
 */
public class WebRulesTest {
	@BeforeClass
	public static void clean() {
		Ui.clean();
	}

	@Test
	public void archiveWithoutWabPropertiesIsRefused() throws Exception {
		File file = Files.createTempFile("plain", ".wab").toFile();
		// The jar is closed before the wizard reads the file, so that the archive is complete; it
		// has one entry and no manifest.
		try (JarOutputStream jar = new JarOutputStream(Files.newOutputStream(file.toPath()))) {
			jar.putNextEntry(new JarEntry("WEB-INF/web.xml"));
			jar.write("<web-app/>".getBytes());
		}
		Ui ui = Ui.wizard("com.ibm.pvctools.psp.web.WabImportWizard");
		ui.type("WAB file:", file.getPath()).typeAfter("New", "Unpacked");
		assertEquals("The file is not a web application bundle.", ui.message());
		assertFalse(ui.enabled("Finish"));
		// Appending ".missing" gives a path that was never created.
		ui.type("WAB file:", file.getPath() + ".missing");
		assertEquals("The WAB file does not exist.", ui.message());
		ui.press("Cancel");
		// Cancel after both refusals must leave no project behind.
		assertFalse(Ui.project("Unpacked").exists());
	}
}
