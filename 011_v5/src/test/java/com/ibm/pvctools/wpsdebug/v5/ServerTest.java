package com.ibm.pvctools.wpsdebug.v5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import com.ibm.etools.server.core.ServerCore;
import com.ibm.etools.server.core.model.IServer;
import com.ibm.pvctools.test.Ui;

/**
 * The portal 5 test environment started and stopped: the portlet projects set up in the portal
 * through its XML access, and removed again.
 */
public class ServerTest {
	@Test
	public void startSetsUpThePortletsStopRemovesThem() throws Exception {
		IServer server = Portal5.newServer("Test5");
		String shop = Portal5.newPortletProject(server, "Shop").getLocation().toString();
		// The regex replaces the whole portlet.xml with the first portlet-app uid. The portal's
		// requests must carry this value.
		String uid = Ui.read("Shop", "WebContent/WEB-INF/portlet.xml").replaceAll("(?s).*<portlet-app uid=\"([^\"]+)\".*", "$1");
		// This id must show up as the user who gets the view access right on the portlet.
		Portal5.configuration(server).getWpsInfo().setDebuggerId("dbg");
		Portal5.requests.clear();
		ServerCore.getServerControl(server).start((byte) 0, null);
		assertEquals(IServer.SERVER_STARTED, server.getServerState());
		// Start sends exactly one request: the update that locates the portal and sets up the
		// project's web app.
		assertEquals(1, Portal5.requests.size());
		String setup = Portal5.request(0);
		assertTrue(setup, setup.startsWith("wpsadmin:wpsadmin <?xml") && setup.contains("<request type=\"update\"><portal action=\"locate\">"));
		assertTrue(setup, setup.contains("<web-app action=\"update\" active=\"true\" removable=\"true\" uid=\"" + uid + "\">"));
		assertTrue(setup, setup.contains("<url>file://localhost/" + shop + "/WebContent</url><context-root>/Shop</context-root>"));
		// The concrete application's uid is the web app uid plus ".1", and both the application
		// and the portlet are named after the project.
		assertTrue(setup, setup.contains("<portlet-app action=\"update\" active=\"true\" name=\"Shop application\" uid=\"" + uid + ".1\">"));
		assertTrue(setup, setup.contains("<portlet action=\"update\" active=\"true\" name=\"Shop portlet\"><access-right permission=\"delegate\" subjectid=\"wpsadmin\""));
		assertTrue(setup, setup.contains("<access-right permission=\"view\" subjectid=\"dbg\" subjecttype=\"user\" update=\"set\"/></portlet>"));

		// the portal lists its own web application, the project's and another one
		Portal5.webApps = "<web-app uid=\"wps.home\"/><web-app uid=\"" + uid + "\"/><web-app uid=\"other.app\"/>";
		// On stop, the export lists three web apps, but only the project's uid is deleted. So
		// after the update there are exactly two requests: the export and one delete.
		ServerCore.getServerControl(server).stop();
		assertEquals(IServer.SERVER_STOPPED, server.getServerState());
		assertEquals(3, Portal5.requests.size());
		assertTrue(Portal5.request(1), Portal5.request(1).contains("<request type=\"export\"><portal action=\"locate\"><web-app action=\"export\" uid=\"*\"/></portal></request>"));
		assertTrue(Portal5.request(2), Portal5.request(2).contains("<portal action=\"locate\"><web-app action=\"delete\" uid=\"" + uid + "\"/></portal>"));
	}

	@Test
	public void withoutPortletsNothingIsSetUpOrRemoved() throws Exception {
		IServer server = Portal5.newServer("Plain5");
		Portal5.deploy(server, "Plain", false);
		Portal5.requests.clear();
		Portal5.webApps = "<web-app uid=\"shop.app\"/>";
		// Mode 1 ends in SERVER_STARTED_DEBUG, while mode 0 in the first test ends in
		// SERVER_STARTED.
		ServerCore.getServerControl(server).start((byte) 1, null);
		assertEquals(IServer.SERVER_STARTED_DEBUG, server.getServerState());
		ServerCore.getServerControl(server).stop();
		// the export only
		assertEquals(1, Portal5.requests.size());
	}

	@Test
	public void portalRefusesTheSetUp() throws Exception {
		IServer server = Portal5.newServer("Refused5");
		Portal5.deploy(server, "Bank", true);
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		PrintStream err = System.err;
		// Captures System.err so the refusal message can be checked. The finally block restores
		// the stream even if start throws.
		System.setErr(new PrintStream(log, true));
		Portal5.refusal = "Not allowed";
		try {
			ServerCore.getServerControl(server).start((byte) 0, null);
		} finally {
			Portal5.refusal = null;
			System.setErr(err);
		}
		assertEquals(IServer.SERVER_STOPPED, server.getServerState());
		assertTrue(log.toString(), log.toString().contains("Cannot configure the server : Not allowed"));
		// A refusal leaves the server stopped and logs only the portal's message, with no
		// exception trace.
		assertFalse(log.toString(), log.toString().contains("Exception"));
	}
}
