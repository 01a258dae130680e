/*
 * Opens the server editor on a new remote 4.1 server's configuration and types a user id and a
 * base URI into the portal page. It checks that each edit reaches the configuration's WPSInfo at
 * once, that saving clears the editor's dirty state, and that the saved wps-info.xml in the
 * configuration's folder holds both values.
 */
package com.ibm.pvctools.wpsdebug.v4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.eclipse.ui.PlatformUI;
import org.junit.Test;

import com.ibm.etools.server.core.ServerCore;
import com.ibm.etools.server.ui.internal.editor.ServerEditor;
import com.ibm.etools.server.ui.internal.editor.ServerEditorInput;
import com.ibm.pvctools.test.Ui;
import com.ibm.pvctools.wpsdebug.v4.server.PortalServerConfiguration;
import com.ibm.pvctools.wpsdebug.common.wpsinfo.WPSInfo;

/**
 * The portal page of the server editor.
 */
public class InfoEditorTest {
	@Test
	public void editAndSave() throws Exception {
		PortalServerConfiguration configuration = (PortalServerConfiguration) Portal.configuration(Portal.newServer(Portal.V41_REMOTE, "Edited41"));
		WPSInfo info = configuration.getWpsInfo();
		info.setIsLocal(false);
		ServerEditor editor = (ServerEditor) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().openEditor(new ServerEditorInput(configuration), ServerEditor.ID);
		Ui ui = new Ui(editor.getSite().getShell());

		// Fields are found by their label text; the page's modify listeners push each change into
		// WPSInfo through a command, so the model holds the values before any save.
		ui.type("User ID:", "alice").type("Base URI:", "/portal2");
		assertEquals("alice", info.getAdminId());
		assertEquals("/portal2", info.getPortalBaseURI());
		// The page's own isDirty is always false, so the dirty state checked here is the
		// ServerEditor's.
		assertTrue(editor.isDirty());

		editor.doSave(null);
		assertFalse(editor.isDirty());
		File folder = ServerCore.getResourceManager().getServerResourceLocation(configuration).getLocation().toFile();
		String xml = Portal.read(new File(folder, "wps-info.xml"));
		assertTrue(xml, xml.contains("<adminId>alice</adminId>") && xml.contains("<portalBaseURI>/portal2</portalBaseURI>"));
		editor.getSite().getShell().close();
	}
}
