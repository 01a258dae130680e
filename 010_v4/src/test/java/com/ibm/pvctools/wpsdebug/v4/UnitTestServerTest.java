/*
 * Starts and stops a portal 4.2 unit test server and checks two results. One is the java
 * arguments, read back line by line from javaw.args in the runtime folder. The other is the XML
 * access requests collected in Portal.requests, each an array of path, credentials, content type
 * and body. Each test clears the requests after its own setup, so indexes count from its first
 * start.
 */
package com.ibm.pvctools.wpsdebug.v4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.debug.core.model.IProcess;
import org.junit.Test;

import com.ibm.etools.server.core.ServerCore;
import com.ibm.etools.server.core.internal.ServerLaunchConfigurationDelegate;
import com.ibm.etools.server.core.model.IServer;
import com.ibm.etools.websphere.tools.WebSpherePlugin;
import com.ibm.etools.websphere.tools.v4.UnitTestServer;

/**
 * Starting and stopping the portal 4.2 test server: the java command line, and the portal set up
 * and reset through its XML access.
 */
public class UnitTestServerTest {
	private static List<String> start(IServer server, int mode) throws Exception {
		// The previous args file is deleted so that the read below returns this start's arguments,
		// not those of an earlier one.
		File args = new File(Portal.RUNTIME, "javaw.args");
		args.delete();
		ServerCore.getServerControl(server).start((byte) mode, new NullProgressMonitor());
		// Mode 1 is debug and waits for SERVER_STARTED_DEBUG; any other mode waits for
		// SERVER_STARTED.
		Portal.waitFor("started", () -> server.getServerState() == (mode == 1 ? IServer.SERVER_STARTED_DEBUG : IServer.SERVER_STARTED));
		return Arrays.asList(Portal.read(args).split("\n"));
	}

	private static void stop(IServer server) throws Exception {
		ServerCore.getServerControl(server).stop();
		Portal.waitFor("stopped", () -> server.getServerState() == IServer.SERVER_STOPPED);
	}

	@Test
	public void startSetUpAndStop() throws Exception {
		IServer server = Portal.newServer(Portal.V42_UNIT_TEST, "Test42");
		String shop = Portal.newPortletProject(server, "Shop").getLocation().toString();
		// Clearing after the project is created leaves only the requests the start itself sends.
		Portal.requests.clear();
		List<String> args = start(server, 0);

		String runtime = Portal.RUNTIME.getPath() + "/";
		String tools = WebSpherePlugin.getInstallLocation().toString();
		assertEquals("-cp", args.get(0));
		// The class path holds the runtime's properties folder and bootstrap jar, then two tools
		// jars, joined by ':'.
		assertEquals(runtime + "properties:" + runtime + "lib/bootstrap.jar:" + tools + "runtime/wteServers.jar:" + tools + "runtime/wasToolsCommon.jar", args.get(1));
		assertTrue(args.toString(), args.contains("-Dserver.root=" + Portal.RUNTIME.getPath()));
		assertTrue(args.contains("-Dcom.ibm.ws.classloader.J2EEApplicationMode=false"));
		assertTrue(args.contains("-Dwas.loose.config=file:" + ((UnitTestServer) server).getTempDirectory().append("looseconfig.xmi").toOSString()));
		assertFalse(args.toString(), args.toString().contains("jdwp"));
		int runner = args.indexOf("com.ibm.etools.websphere.tools.runner.UnitTestServerRunnerV4");
		IResource configuration = ServerCore.getResourceManager().getServerResourceLocation(Portal.configuration(server));
		// The element right after the runner class is skipped. The rest must be exactly: the
		// configuration's server-cfg.xml, a blank, -1 and two quoted "null" values.
		assertEquals(Arrays.asList(configuration.getLocation() + "/server-cfg.xml", " ", "-1", "\"null\"", "\"null\""), args.subList(runner + 2, args.size()));

		// reset (page, package), the local portal once, then the portlets
		assertEquals(4, Portal.requests.size());
		// Every request goes to /wps/config with the wpsadmin credentials as UTF-8 XML.
		for (String[] request : Portal.requests) {
			assertEquals("/wps/config", request[0]);
			assertEquals("wpsadmin:wpsadmin", request[1]);
			assertEquals("text/xml; charset=UTF-8", request[2]);
		}
		assertTrue(Portal.requests.get(0)[3].contains("<component action=\"delete\" name=\"PortletDebug\"/>"));
		assertTrue(Portal.requests.get(1)[3].contains("<package action=\"delete\" name=\"Shop application\"/>"));
		// The third request is the SetupLocalPortal.xml file unchanged.
		assertEquals(Portal.read(new File(Portal.INSTALL, "SetupLocalPortal.xml")), Portal.requests.get(2)[3]);
		String setup = Portal.requests.get(3)[3];
		// The portlet project is installed from a file URL to its workspace location, with context
		// root /Shop.
		assertTrue(setup, setup.contains("<url>file://localhost/" + shop + "</url><context-root>/Shop</context-root>"));
		assertTrue(setup, setup.contains("handle=\"x3\" name=\"Shop application\" removable=\"true\">"));
		assertTrue(setup, setup.contains("<portlet action=\"update\" active=\"true\" defaultlocale=\"en\" handle=\"x4\" name=\"Shop portlet\"><localedata locale=\"en\"><title>Shop portlet</title><description/>"));
		assertTrue(setup, setup.contains("<composition action=\"update\" active=\"true\" handle=\"PortletDebug\" name=\"PortletDebug\" owner=\"wpsadmin\">"));

		stop(server);
		// Stopping adds two requests at indexes 4 and 5; the last one deletes the Shop package
		// again.
		assertEquals(6, Portal.requests.size());
		assertTrue(Portal.requests.get(5)[3].contains("<package action=\"delete\" name=\"Shop application\"/>"));

		args = start(server, 1);
		assertTrue(args.toString(), args.containsAll(Arrays.asList("-Dwas.debug.enabled=true", "-Djava.compiler=NONE", "-Xdebug", "-Xnoagent")));
		// The debug port varies between runs, so only its form is matched.
		assertTrue(args.toString(), args.get(args.indexOf("-Xnoagent") + 1).matches("-Xrunjdwp:transport=dt_socket,server=y,address=\\d+"));
		// the local portal is set up once
		assertEquals(9, Portal.requests.size());
		// The second start adds three requests (6, 7, 8): the two resets and the portlet setup,
		// giving 6 + 3 = 9.
		assertTrue(Portal.requests.get(8)[3].contains("<url>file://localhost/" + shop + "</url>"));
		stop(server);
	}

	@Test
	public void portletParametersAreSetUp() throws Exception {
		IServer server = Portal.newServer(Portal.V42_UNIT_TEST, "Params42");
		// Inserts a config-param, color = blue, before default-locale in the portlet descriptor.
		Portal.deploy(server, "Inn", Portal.resource("portlet.xml").replace("<default-locale>", "<config-param><param-name>color</param-name><param-value>blue</param-value></config-param><default-locale>"));
		Portal.requests.clear();
		start(server, 0);
		// The last request of the start is the portlet setup.
		String setup = Portal.requests.get(Portal.requests.size() - 1)[3];
		stop(server);
		assertTrue(setup, setup.contains("<parameter name=\"color\" type=\"string\" update=\"set\">blue</parameter>"));
	}

	@Test
	public void portalRefusesTheSetUp() throws Exception {
		IServer server = Portal.newServer(Portal.V42_UNIT_TEST, "Refused42");
		Portal.deploy(server, "Bank", true);
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		PrintStream err = System.err;
		// Standard error is captured to read the message, and restored in finally together with
		// the refusal. Later tests are then unaffected even when the wait fails.
		System.setErr(new PrintStream(log, true));
		Portal.refusal = "Not allowed";
		try {
			ServerCore.getServerControl(server).start((byte) 0, new NullProgressMonitor());
			// A refused setup ends with the server in the stopped state.
			Portal.waitFor("stopped", () -> server.getServerState() == IServer.SERVER_STOPPED);
		} finally {
			Portal.refusal = null;
			System.setErr(err);
		}
		assertTrue(log.toString(), log.toString().contains("Cannot configure the server : Not allowed"));
		// The launched java process must terminate as well.
		IProcess process = ServerLaunchConfigurationDelegate.getRecentLaunch(server).getProcesses()[0];
		Portal.waitFor("terminated", () -> process.isTerminated());
	}
}
