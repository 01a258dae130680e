package com.ibm.pvctools.wpsdebug.v4;

import static com.ibm.pvctools.test.Ui.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

import com.ibm.pvctools.wpsdebug.v4.configurator.WpsPortletResetXml;
import com.ibm.pvctools.wpsdebug.v4.configurator.WpsPortletSetupXml;
import com.ibm.pvctools.wpsdebug.common.configurator.WpsResponseXml;
import com.ibm.pvctools.wpsdebug.v4.server.PortalServerConfiguration;
import com.ibm.pvctools.wpsdebug.v4.server.RemotePortalServer;

/**
 * Rules of the portal requests and replies.
 */
public class ConfiguratorRulesTest {
	@Test
	public void remotePortletsAreInstalledUnderTheDeployFolderWithRightsForBothUsers() throws Exception {
		RemotePortalServer server = (RemotePortalServer) Portal.newServer(Portal.V41_REMOTE, "Rules41");
		server.setAppDeployDir("/opt/apps/");
		PortalServerConfiguration configuration = (PortalServerConfiguration) Portal.configuration(server);
		assertNull(new WpsPortletResetXml(server, configuration).createPackageDelete());
		Portal.deploy(server, "Outlet", true);
		configuration.getWpsInfo().setDebuggerId("dbg");
		String xml = new WpsPortletSetupXml(server, configuration).create().toString("UTF-8");
		assertTrue(xml, xml.contains("<url>file://localhost//opt/apps/installedApps/OutletEAR.ear/Outlet.war</url>"));
		assertTrue(xml, xml.contains("<pageref ordinal=\"10\" page=\"PortletDebug\" update=\"set\"/>"));
		// delegate, manage, edit and view for the administrator and for the debugger, on each of the
		// application, the portlet, the page and the page group
		assertEquals(16, count(xml, "subjectid=\"wpsadmin\""));
		assertEquals(16, count(xml, "subjectid=\"dbg\""));
		// html and wml, each once, on the page and on the page group
		assertEquals(4, count(xml, "<supported-markup"));
	}

	@Test
	public void unreadableReplyGivesAMessage() throws Exception {
		Portal.start();
		ByteArrayInputStream reply = new ByteArrayInputStream("Internal error".getBytes(StandardCharsets.UTF_8));
		assertEquals("Cannot read the reply of the portal of Local.", new WpsResponseXml().parse(reply, "Local"));
	}
}
