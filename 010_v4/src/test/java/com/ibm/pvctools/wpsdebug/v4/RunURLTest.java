/*
 * Checks the root URLs a 4.1 unit test server gives on localhost at the test port. A portlet
 * project opens the portal's login command with the debugger's ID and password as parameters, and
 * a plain web project opens its context root.
 */
package com.ibm.pvctools.wpsdebug.v4;

import static org.junit.Assert.assertEquals;

import org.eclipse.core.resources.IProject;
import org.junit.Test;

import com.ibm.etools.server.core.model.IServer;
import com.ibm.etools.server.core.util.Server;
import com.ibm.etools.websphere.tools.internal.util.J2EEUtil;
import com.ibm.pvctools.wpsdebug.v4.server.PortalServerConfiguration;

/**
 * The address a project runs at on a portal test server.
 */
public class RunURLTest {
	@Test
	public void portletProjectsLogInToTheHomePage() throws Exception {
		IServer server = Portal.newServer(Portal.V41_UNIT_TEST, "Urls");
		IProject portlets = Portal.deploy(server, "Catalog", true);
		IProject web = Portal.deploy(server, "Pages", false);
		PortalServerConfiguration configuration = (PortalServerConfiguration) Portal.configuration(server);
		configuration.getWpsInfo().setDebuggerId("dbg");
		configuration.getWpsInfo().setDebuggerPassword("pw");
		String base = "http://localhost:" + Portal.port;
		// The debugger ID "dbg" and password "pw" become userid=dbg&password=pw after
		// /wps/portal/.cmd/LoginUserNoAuth.
		assertEquals(base + "/wps/portal/.cmd/LoginUserNoAuth?userid=dbg&password=pw", ((Server) server).getRootURL(J2EEUtil.getJ2EEModule(portlets)).toString());
		// a web project runs at its context root
		assertEquals(base + "/Pages/", ((Server) server).getRootURL(J2EEUtil.getJ2EEModule(web)).toString());
	}
}
