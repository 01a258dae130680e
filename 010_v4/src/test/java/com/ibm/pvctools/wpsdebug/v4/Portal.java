package com.ibm.pvctools.wpsdebug.v4;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.NullProgressMonitor;

import com.ibm.etools.server.core.IServerFactory;
import com.ibm.etools.server.core.ServerCore;
import com.ibm.etools.server.core.internal.ResourceManager;
import com.ibm.etools.server.core.model.IServer;
import com.ibm.etools.server.core.model.IServerConfiguration;
import com.ibm.etools.server.core.util.Server;
import com.ibm.etools.server.j2ee.IEnterpriseApplication;
import com.ibm.etools.websphere.tools.internal.util.J2EEUtil;
import com.ibm.pvctools.projects.PortletProjectCreationWizardTest;
import com.ibm.pvctools.test.Ui;
import com.sun.net.httpserver.HttpServer;

/**
 * The portal installation the tests run against, written before the plug-in starts: the
 * application server folder (system property websphere.runtime) with the portal's configuration,
 * ConfigService.properties and a java that records its arguments and plays the server runner; the
 * portal's SetupPortal.xml; and a loopback HTTP server as the portal's XML access, which records
 * each request, answers an export with the web applications in webApps, and any request with "ok"
 * (or the failure set in refusal). The workspace's projects are deleted.
 */
public class Portal {
	public static final File ROOT = new File("target/portal").getAbsoluteFile();
	public static final File RUNTIME = new File(ROOT, "AppServer");
	public static final File INSTALL = new File(ROOT, "PortalServer/install");
	public static final String V42_UNIT_TEST = "com.ibm.pvctools.wpsdebug.v4.factory.WPS42UnitTestServerFactory";
	public static final String V41_UNIT_TEST = "com.ibm.pvctools.wpsdebug.v4.factory.WPSUnitTestServerFactory";
	public static final String V42_REMOTE = "com.ibm.pvctools.wpsdebug.v4.factory.WPS42RemoteServerFactory";
	public static final String V41_REMOTE = "com.ibm.pvctools.wpsdebug.v4.factory.WPSRemoteServerFactory";

	/**
	 * The requests to the portal: path, WPS-Authorization, content type, body.
	 */
	public static final List<String[]> requests = Collections.synchronizedList(new ArrayList<String[]>());
	public static volatile String refusal;
	public static volatile String webApps = "";
	public static int port;

	static {
		try {
			delete(ROOT);
			HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			http.createContext("/", exchange -> {
				String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				requests.add(new String[] {exchange.getRequestURI().getPath(), exchange.getRequestHeaders().getFirst("WPS-Authorization"), exchange.getRequestHeaders().getFirst("Content-Type"), body});
				String status = (refusal == null) ? "<status result=\"ok\"/>" : "<status result=\"fail\"><message>" + refusal + "</message></status>";
				String portal = body.contains("type=\"export\"") ? "<portal action=\"locate\">" + webApps + "</portal>" : "";
				byte[] reply = ("<?xml version=\"1.0\"?><request>" + portal + status + "</request>").getBytes(StandardCharsets.UTF_8);
				exchange.sendResponseHeaders(200, reply.length);
				OutputStream out = exchange.getResponseBody();
				out.write(reply);
				out.close();
			});
			http.start();
			port = http.getAddress().getPort();
			new File(RUNTIME, "config").mkdirs();
			Files.write(new File(RUNTIME, "config/WebSpherePortal-cfg.xml").toPath(), resource("WebSpherePortal-cfg.xml").replace("@PORT@", String.valueOf(port)).getBytes(StandardCharsets.UTF_8));
			File services = new File(RUNTIME, "lib/app/config/services");
			services.mkdirs();
			Files.write(new File(services, "ConfigService.properties").toPath(), "# portal services\nhost.name = localhost\n".getBytes(StandardCharsets.UTF_8));
			File java = new File(RUNTIME, "java/jre/bin/javaw");
			java.getParentFile().mkdirs();
			Files.write(java.toPath(), resource("javaw").getBytes(StandardCharsets.UTF_8));
			java.setExecutable(true);
			INSTALL.mkdirs();
			Files.write(new File(INSTALL, "SetupPortal.xml").toPath(), resource("SetupPortal.xml").getBytes(StandardCharsets.UTF_8));
			System.setProperty("websphere.runtime", RUNTIME.getPath());
			Ui.clean();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		for (int i = 0; children != null && i < children.length; i++)
			delete(children[i]);
		file.delete();
	}

	/**
	 * Starts the plug-in (it writes SetupLocalPortal.xml and reads its texts).
	 */
	public static void start() {
		org.eclipse.core.runtime.Platform.getPlugin("com.ibm.pvctools.wpsdebug.v4");
	}

	public static String resource(String name) throws Exception {
		return new String(Portal.class.getResourceAsStream("/portal/" + name).readAllBytes(), StandardCharsets.UTF_8);
	}

	public static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	/**
	 * A server of the type with its default configuration, both kept in the Servers project.
	 */
	public static IServer newServer(String factoryId, String name) throws Exception {
		NullProgressMonitor monitor = new NullProgressMonitor();
		IServerFactory factory = ServerCore.getCreationManager().getServerFactory(factoryId);
		IServer server = factory.getDelegate().create(monitor);
		server.setName(name);
		IServerConfiguration configuration = factory.getDefaultConfigurationFactory().getDelegate().create(monitor);
		configuration.setName(name);
		ResourceManager.getInstance().save(configuration, ".config", monitor);
		((Server) server).setConfigurationRef(ResourceManager.getInstance().getRef(configuration));
		ResourceManager.getInstance().save(server, ".server", monitor);
		return server;
	}

	public static IServerConfiguration configuration(IServer server) {
		return com.ibm.etools.server.core.Reference.getServerConfigurationByRef(server.getConfigurationRef());
	}

	/**
	 * A web project with the portal's WEB-INF/portlet.xml when portlet is set, in the enterprise
	 * application project &lt;name&gt;EAR, which the server's configuration runs.
	 */
	public static IProject deploy(IServer server, String name, boolean portlet) throws Exception {
		return deploy(server, name, portlet ? resource("portlet.xml") : null);
	}

	/**
	 * A web project with WEB-INF/portlet.xml when it is given, in the enterprise application
	 * project &lt;name&gt;EAR (context root /shop), which the server's configuration runs.
	 */
	public static IProject deploy(IServer server, String name, String portletXml) throws Exception {
		IProject web = Ui.webProject(name);
		for (String folder : new String[] {"WebContent", "WebContent/WEB-INF"}) {
			if (!web.getFolder(folder).exists())
				web.getFolder(folder).create(true, true, null);
		}
		if (portletXml != null)
			web.getFile("WebContent/WEB-INF/portlet.xml").create(new ByteArrayInputStream(portletXml.getBytes(StandardCharsets.UTF_8)), true, null);
		IProject ear = Ui.project(name + "EAR");
		ear.create(null);
		ear.open(null);
		ear.getFolder("META-INF").create(true, true, null);
		String application = "<application><module><web><web-uri>" + name + ".war</web-uri><context-root>/shop</context-root></web></module></application>";
		ear.getFile("META-INF/application.xml").create(new ByteArrayInputStream(application.getBytes(StandardCharsets.UTF_8)), true, null);
		IServerConfiguration configuration = configuration(server);
		configuration.addDeployable(J2EEUtil.getEnterpriseApplication(ear));
		ResourceManager.getInstance().save(configuration, ".config", null);
		return web;
	}

	/**
	 * A portlet project (a basic portlet) made by 001's wizard, which puts it into an enterprise
	 * application project; the server's configuration takes that application, as ./run adds it.
	 */
	public static IProject newPortletProject(IServer server, String name) throws Exception {
		IProject project = PortletProjectCreationWizardTest.newPortletProject(name, "Basic portlet");
		IEnterpriseApplication ear = J2EEUtil.getEnterpriseApplications(J2EEUtil.getJ2EEModule(project))[0];
		IServerConfiguration configuration = configuration(server);
		assertTrue(configuration.canAddDeployable(ear));
		configuration.addDeployable(ear);
		ResourceManager.getInstance().save(configuration, ".config", null);
		return project;
	}

	public static void waitFor(String what, BooleanSupplier condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			assertTrue("waiting for " + what, System.currentTimeMillis() < end);
			Thread.sleep(50);
		}
	}
}
