/*
 * Runs the PSP server types end to end through the UI. The new-server wizard makes a local or a
 * remote server, the server editor changes and saves its settings, and start deploys a project
 * exported by WebJobsTest and waits for the browser to open its JSP. setUp points the default VM
 * install at a temporary folder whose bin/java script appends its arguments to calls.txt, so a
 * test can check the command lines of the VMs the server launches. Both tests share that static
 * script file and a workspace that Ui.clean empties once before them.
 */
package com.ibm.pvctools.psp.web;

import static com.ibm.pvctools.test.Ui.assertHas;
import static com.ibm.pvctools.test.Ui.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.launching.JavaRuntime;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.junit.BeforeClass;
import org.junit.Test;

import com.ibm.etools.server.core.Reference;
import com.ibm.etools.server.core.ServerCore;
import com.ibm.etools.server.core.ServerUtil;
import com.ibm.etools.server.core.internal.ResourceManager;
import com.ibm.etools.server.core.model.IServer;
import com.ibm.etools.server.j2ee.WebResource;
import com.ibm.etools.server.ui.internal.editor.ServerEditor;
import com.ibm.etools.server.ui.internal.editor.ServerEditorInput;
import com.ibm.etools.server.ui.internal.wizard.NewServerWizard;
import com.ibm.etools.webbrowser.WebBrowser;
import com.ibm.etools.webtools.server.J2EEWebDeployable;
import com.ibm.ive.eccomm.bde.client.ClientCore;
import com.ibm.ive.eccomm.bde.server.BundleServerCore;
import com.ibm.ive.eccomm.bde.server.LocalBundleServerCore;
import com.ibm.ive.eccomm.bde.server.internal.BundleServer;
import com.ibm.pvctools.psp.web.server.AbstractPSPServer;
import com.ibm.pvctools.psp.web.server.PSPServerConfiguration;
import com.ibm.pvctools.test.Ui;

/**
 * The bundle servers: made with the server wizard, edited in the server editor, started on the
 * stand-in bundle server and runtime, and the launch URL of a web resource.
 */
public class ServerJobsTest {
	/**
	 * The recording script; its parent folder is bin, and that folder's parent holds calls.txt.
	 */
	static File java;

	/**
	 * The JRE of the launched VMs is a folder whose bin/java records its arguments, a line a call.
	 */
	@BeforeClass
	public static void setUp() throws Exception {
		Ui.clean();
		File jre = Files.createTempDirectory("jre").toFile();
		java = new File(jre, "bin/java");
		java.getParentFile().mkdirs();
		// The script echoes "$@" and appends it to calls.txt in the JRE folder, so each launch
		// adds one line of arguments.
		Files.write(java.toPath(), ("#!/bin/sh\necho \"$@\" >> " + jre + "/calls.txt\n").getBytes());
		java.setExecutable(true);
		// From here on, every launch that uses the default VM install runs the script.
		JavaRuntime.getDefaultVMInstall().setInstallLocation(jre);
	}

	static String freePort() throws Exception {
		// Port 0 makes the OS choose a free port; the socket is closed on return, so the port
		// number can be handed to the wizard.
		try (ServerSocket socket = new ServerSocket(0)) {
			return String.valueOf(socket.getLocalPort());
		}
	}

	/**
	 * A server of the type made with its wizard; the settings page gets the ports first.
	 */
	static AbstractPSPServer create(String type, String... remoteBundleServer) throws Exception {
		NewServerWizard wizard = new NewServerWizard(type);
		Ui ui = Ui.open(wizard);
		// "1457x" is not a number, so the page must show its error and keep Next disabled before
		// valid ports are typed.
		ui.type("Port:", "1457x");
		assertEquals("The port of the Extension Services runtime must be a number.", ui.message());
		assertFalse(ui.enabled("Next >"));
		// Index 1 picks the second field with the label Port:, so each of the two ports gets its
		// own free port.
		ui.type("Port:", freePort()).type("Port:", 1, freePort());
		if (remoteBundleServer.length > 0)
			ui.press("Use a remote bundle server").type("Host name:", 1, remoteBundleServer[0]);
		ui.press("Next >").choose("Platform profile:", WebJobsTest.WEB_PROFILE).press("Finish");
		assertFalse(ui.isOpen());
		return (AbstractPSPServer) wizard.getServer();
	}

	/**
	 * Puts the web project on the server and starts it; waits until the installs are done.
	 */
	static void start(AbstractPSPServer server, IProject project) throws Exception {
		PSPServerConfiguration configuration = (PSPServerConfiguration) Reference.getServerConfigurationByRef(server.getConfigurationRef());
		configuration.addDeployable(new J2EEWebDeployable(project));
		// The configuration is saved to the workspace and then given to the server, so the stored
		// and the live configuration both hold the new deployable.
		ResourceManager.getInstance().save(configuration, ".config", new NullProgressMonitor());
		server.updateConfiguration(configuration);
		// Cleared so the loop below waits only for a URL opened by this start.
		WebBrowser.getOpenedURLs().clear();
		// Checked before start: the server must already be able to launch the JSP at
		// /shop/cart.jsp.
		assertNotNull(ServerUtil.getLaunchable(server, new WebResource(new J2EEWebDeployable(project), new Path("/shop/cart.jsp"))));
		ServerCore.getServerControl(server).start((byte) 0, new NullProgressMonitor());
		// Handles the display's pending events between sleeps so work queued for the UI thread can
		// run; it gives up after 300 rounds of 20 ms, about six seconds, and the asserts below
		// then fail.
		for (int i = 0; i < 300 && WebBrowser.getOpenedURLs().isEmpty(); i++) {
			Display.getCurrent().readAndDispatch();
			Thread.sleep(20);
		}
		assertEquals(IServer.SERVER_STARTED, server.getServerState());
		String url = WebBrowser.getOpenedURLs().get(0).toString();
		assertTrue(url, url.matches("http://" + server.getStringProperty(AbstractPSPServer.PSP_SERVER_HOSTNAME) + "(:[0-9]+)?/" + project.getName() + "/shop/cart.jsp"));
	}

	@Test
	public void localServer() throws Exception {
		// The project is used only when the export produced a WAB file; otherwise null is passed
		// on.
		IProject project = WebJobsTest.export("Site", false).exists() ? Ui.project("Site") : null;
		AbstractPSPServer server = create("com.ibm.pvctools.psp.web.server.local");
		String psp = server.getStringProperty(AbstractPSPServer.PSP_SERVER_PORT), bundles = server.getStringProperty(AbstractPSPServer.BUNDLE_SERVER_PORT);

		ServerEditor editor = (ServerEditor) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().openEditor(new ServerEditorInput(server), ServerEditor.ID);
		Ui ui = new Ui(editor.getSite().getShell());
		// URI: sets the bundle server URI; the program arguments field is on the Environment tab.
		ui.type("URI:", "bundles").tab("Environment").type("Program arguments:", "-console");
		assertTrue(editor.isDirty());
		editor.doSave(null);
		assertFalse(editor.isDirty());
		editor.getSite().getShell().close();
		// file.substring(8) drops the 8 characters of "Servers/", leaving the file name inside the
		// Servers project.
		String file = "Servers/" + server.getName() + ".server";
		assertHas(read("Servers", file.substring(8)), "BundleServerUri=bundles", "PSPServerPort=" + psp, "ProgArgExtensions=-console");
		assertHas(read("Servers", server.getName() + ".config/server.applicationProfile"), "Extension Services Web 1.0");
		// Loading the saved file through the factory's delegate checks that the URI and the
		// configuration reference survive a save and load.
		AbstractPSPServer reloaded = (AbstractPSPServer) ServerCore.getCreationManager().getServerFactory(server.getFactoryId()).getDelegate().load(Ui.project("Servers").getFile(file.substring(8)), null);
		assertEquals("bundles", reloaded.getStringProperty(AbstractPSPServer.BUNDLE_SERVER_URI));
		assertEquals(server.getConfigurationRef(), reloaded.getConfigurationRef());

		start(server, project);
		ClientCore.Client client = (ClientCore.Client) ClientCore.getDefault().getClient();
		String line = String.join(" ", client.getCommandLine());
		// The runtime line ends with -ide:<PSP port> and then the program arguments, and it points
		// the bundle server at localhost with the bundle port and the /bundles URI from the
		// editor.
		assertHas(line, java.getPath() + " ", "-Dcom.ibm.osg.webcontainer.port=", " com.ibm.osg.smf.SMFLauncher -platform::reset -ide:" + psp + " -console", "-Dcom.ibm.osg.smf.bd.server=localhost:" + bundles, "-Dcom.ibm.osg.smf.bd.server.webappname=/bundles");
		List requests = client.getRequests();
		assertTrue(requests.toString(), requests.contains("property com.ibm.osg.smf.platformId=http://example.com/profiles/extension-services-web/1.0"));
		assertTrue(requests.toString(), requests.toString().contains("install smfbd:/Site"));
		BundleServer bundleServer = (BundleServer) LocalBundleServerCore.getInstance().getServer();
		assertTrue(bundleServer.getRequests().toString(), bundleServer.getRequests().toString().contains("Site.wab"));
		File calls = new File(java.getParentFile().getParentFile(), "calls.txt");
		// The script runs in its own process, so calls.txt is polled up to 100 times at 20 ms
		// until the HTTP port line appears.
		for (int i = 0; i < 100 && !(calls.exists() && new String(Files.readAllBytes(calls.toPath())).contains("-Dorg.osgi.service.http.port=")); i++)
			Thread.sleep(20);
		// The local bundle server's VM gets the bundle server port as its HTTP port.
		assertHas(new String(Files.readAllBytes(calls.toPath())), "com.ibm.osg.smf.SMF", "-Dorg.osgi.service.http.port=" + bundles);

		// Stopping must also remove the client and the local bundle server.
		server.stop();
		assertEquals(IServer.SERVER_STOPPED, server.getServerState());
		assertNull(ClientCore.getDefault().getClient());
		assertNull(LocalBundleServerCore.getInstance().getServer());
	}

	@Test
	public void remoteServer() throws Exception {
		IProject project = WebJobsTest.export("Remote", false).exists() ? Ui.project("Remote") : null;
		// localhost goes into the remote bundle server's Host name: field.
		AbstractPSPServer server = create("com.ibm.pvctools.psp.web.server.remote", "localhost");
		assertTrue(server.getBooleanProperty(AbstractPSPServer.IS_BUNDLE_SERVER_REMOTE));
		start(server, project);
		ClientCore.Client client = (ClientCore.Client) ClientCore.getDefault().getClient();
		// A remote server connects to the runtime on the PSP port instead of launching a VM, so
		// the command line is only the connect line.
		assertEquals("connect localhost:" + server.getStringProperty(AbstractPSPServer.PSP_SERVER_PORT), String.join(" ", client.getCommandLine()));
		assertTrue(client.getRequests().toString().contains("install smfbd:/Remote"));
		// Exactly one bundle server is registered, and no local one is started.
		assertEquals(1, BundleServerCore.getInstance().getBundleServers().length);
		assertNull(LocalBundleServerCore.getInstance().getServer());
		server.stop();
		assertNull(ClientCore.getDefault().getClient());
	}
}
