/*
 * Drives the portal page of the server editor for a portal 5 configuration, the way a user would,
 * and checks both the in-memory configuration and the files a save writes. Each test must call
 * open first: it creates a fresh server, opens its configuration in the editor and binds a Ui to
 * the editor's shell. The close method, run after each test, relies on the editor field that open
 * sets. Widgets are found through Ui by their labels, and the Text and List are found by type.
 */
package com.ibm.pvctools.wpsdebug.v5;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.junit.After;
import org.junit.Test;

import com.ibm.etools.server.core.ServerCore;
import com.ibm.etools.server.ui.internal.editor.ServerEditor;
import com.ibm.etools.server.ui.internal.editor.ServerEditorInput;
import com.ibm.pvctools.test.Ui;
import com.ibm.pvctools.wpsdebug.v5.server.PortalServerConfiguration;

/**
 * The portal page of the server editor on a portal 5 configuration.
 */
public class InfoEditorTest {
	/**
	 * Set by open; close dereferences it, so a test that never calls open fails in close.
	 */
	private ServerEditor editor;
	private Ui ui;

	private PortalServerConfiguration open(String name) throws Exception {
		PortalServerConfiguration configuration = Portal5.configuration(Portal5.newServer(name));
		editor = (ServerEditor) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().openEditor(new ServerEditorInput(configuration), ServerEditor.ID);
		ui = new Ui(editor.getSite().getShell());
		return configuration;
	}

	@After
	public void close() {
		editor.getSite().getShell().close();
	}

	@Test
	public void debuggerBasePortletsAndSharedLibrarySaved() throws Exception {
		PortalServerConfiguration configuration = open("Edited5");
		// The assertions that follow check that typing and pressing reach the configuration's
		// WpsInfo at once, before any save.
		ui.type("Debugger ID:", "dbg").type("Debugger password:", "secret").press("Enable the base portlets");
		assertEquals("dbg", configuration.getWpsInfo().getDebuggerId());
		assertTrue(configuration.getWpsInfo().getIsEnabledBasePortlets());

		Text entry = ui.last(Text.class);
		List entries = ui.last(List.class);
		entry.setText("/lib/a.jar");
		ui.press("Add");
		entry.setText("/lib/b.jar");
		ui.press("Add");
		// With the list [a.jar, b.jar], selecting index 1 and pressing Up gives [b.jar, a.jar].
		entries.select(1);
		ui.press("Up");
		assertArrayEquals(new String[] {"/lib/b.jar", "/lib/a.jar"}, entries.getItems());
		// Index 1 now holds a.jar, so Remove leaves only b.jar.
		entries.select(1);
		ui.press("Remove");
		assertArrayEquals(new String[] {"/lib/b.jar"}, entries.getItems());

		// A null monitor is passed; the save writes wasconfig.xml and wps-info.xml into the server
		// resource's folder.
		editor.doSave(null);
		File folder = ServerCore.getResourceManager().getServerResourceLocation(configuration).getLocation().toFile();
		String model = new String(Files.readAllBytes(new File(folder, "wasconfig.xml").toPath()), "UTF-8");
		assertTrue(model, model.contains("<classPath>/lib/b.jar</classPath>") && !model.contains("/lib/a.jar"));
		// The (?s) flag lets .* cross line breaks, so the WebSphere_Portal server must come before
		// the TestEnvironmentLib libraryRef anywhere in the file.
		assertTrue(model, model.matches("(?s).*name=\"WebSphere_Portal\".*<libraryRef libraryName=\"TestEnvironmentLib\"/>.*"));
		String info = new String(Files.readAllBytes(new File(folder, "wps-info.xml").toPath()), "UTF-8");
		assertTrue(info, info.contains("<debuggerId>dbg</debuggerId>") && info.contains("<isEnableBasePortlets>true</isEnableBasePortlets>"));
	}

	@Test
	public void anEmptyEntryChangesNothing() throws Exception {
		PortalServerConfiguration configuration = open("Empty5");
		// A whitespace-only entry must be ignored: no list item, no shared library, and no unsaved
		// change.
		ui.last(Text.class).setText("  ");
		ui.press("Add");
		assertEquals(0, ui.last(List.class).getItemCount());
		assertNull(configuration.getTestEnvironmentSharedLibrary());
		assertFalse(editor.isDirty());
	}
}
