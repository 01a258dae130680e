package com.ibm.pvctools.wpsdebug.v5;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;

import com.ibm.etools.server.core.IServerFactory;
import com.ibm.etools.server.core.Reference;
import com.ibm.etools.server.core.ServerCore;
import com.ibm.etools.server.core.internal.ResourceManager;
import com.ibm.etools.server.core.model.IServer;
import com.ibm.etools.server.core.model.IServerConfiguration;
import com.ibm.etools.server.core.util.Server;
import com.ibm.etools.websphere.tools.internal.util.J2EEUtil;
import com.ibm.pvctools.wpsdebug.v5.server.PortalServerConfiguration;
import com.sun.net.httpserver.HttpServer;

/**
 * The portal 5 installation the tests run against, written before the plug-in starts: the
 * application server folder (system property websphere.runtime) with its configuration (servers
 * server1 and WebSphere_Portal, the portal's on the port of a loopback HTTP server) and
 * ConfigService.properties; the workspace's projects are deleted. The loopback server plays the portal's XML access: it records each
 * request body and answers an export with the web applications in webApps, any other request with
 * "ok" (or the failure set in refusal).
 */
public class Portal5 {
	public static final File RUNTIME = new File("target/portal/AppServer").getAbsoluteFile();
	public static final String UNIT_TEST = "com.ibm.pvctools.wpsdebug.v5.unitTestServer";

	public static final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	public static volatile String refusal;
	public static volatile String webApps = "";

	static {
		try {
			HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			http.createContext("/wps/config", exchange -> {
				String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				requests.add(exchange.getRequestHeaders().getFirst("WPS-Authorization") + " " + body);
				String status = (refusal == null) ? "<status result=\"ok\"/>" : "<status result=\"fail\"><message>" + refusal + "</message></status>";
				String portal = body.contains("type=\"export\"") ? "<portal action=\"locate\">" + webApps + "</portal>" : "";
				byte[] reply = ("<?xml version=\"1.0\"?><request>" + portal + status + "</request>").getBytes(StandardCharsets.UTF_8);
				exchange.sendResponseHeaders(200, reply.length);
				OutputStream out = exchange.getResponseBody();
				out.write(reply);
				out.close();
			});
			http.start();
			write(new File(RUNTIME, "config/wasconfig.xml"), "<wasConfiguration><server cell=\"portal\" node=\"portal\" name=\"server1\" port=\"9080\"><classloader/></server>"
				+ "<server cell=\"portal\" node=\"portal\" name=\"WebSphere_Portal\" port=\"" + http.getAddress().getPort() + "\"><classloader/></server></wasConfiguration>");
			write(new File(RUNTIME, "lib/app/config/services/ConfigService.properties"), "host.name = localhost\n");
			System.setProperty("websphere.runtime", RUNTIME.getPath());
			IProject[] projects = ResourcesPlugin.getWorkspace().getRoot().getProjects();
			for (int i = 0; i < projects.length; i++)
				projects[i].delete(true, true, null);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static void write(File file, String text) throws Exception {
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * A server of the v5 type with its default configuration, both kept in the Servers project.
	 */
	public static IServer newServer(String name) throws Exception {
		IServerFactory factory = ServerCore.getCreationManager().getServerFactory(UNIT_TEST);
		IServer server = factory.getDelegate().create(null);
		server.setName(name);
		IServerConfiguration configuration = factory.getDefaultConfigurationFactory().getDelegate().create(null);
		configuration.setName(name);
		ResourceManager.getInstance().save(configuration, ".config", null);
		((Server) server).setConfigurationRef(ResourceManager.getInstance().getRef(configuration));
		ResourceManager.getInstance().save(server, ".server", null);
		return server;
	}

	public static PortalServerConfiguration configuration(IServer server) {
		return (PortalServerConfiguration) Reference.getServerConfigurationByRef(server.getConfigurationRef());
	}

	/**
	 * A web project with WEB-INF/portlet.xml (web app shop.app, concrete application shop.app.1 with
	 * the portlet Cart) when portlet is set, in the enterprise application project &lt;name&gt;EAR,
	 * which the server's configuration runs.
	 */
	public static IProject deploy(IServer server, String name, boolean portlet) throws Exception {
		IProject web = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		web.create(null);
		web.open(null);
		IProjectDescription description = web.getDescription();
		description.setNatureIds(new String[] {"com.ibm.etools.j2ee.WebNature"});
		web.setDescription(description, null);
		if (portlet)
			write(web.getFile("WebContent/WEB-INF/portlet.xml").getLocation().toFile(), "<portlet-app-def><portlet-app uid=\"shop.app\"><portlet-app-name>Shop</portlet-app-name></portlet-app>"
				+ "<concrete-portlet-app uid=\"shop.app.1\"><portlet-app-name>Shop 1</portlet-app-name><concrete-portlet><portlet-name>Cart</portlet-name></concrete-portlet></concrete-portlet-app></portlet-app-def>");
		IProject ear = ResourcesPlugin.getWorkspace().getRoot().getProject(name + "EAR");
		ear.create(null);
		ear.open(null);
		write(ear.getFile("META-INF/application.xml").getLocation().toFile(), "<application><module><web><web-uri>" + name + ".war</web-uri></web></module></application>");
		IServerConfiguration configuration = configuration(server);
		configuration.addDeployable(J2EEUtil.getEnterpriseApplication(ear));
		ResourceManager.getInstance().save(configuration, ".config", null);
		return web;
	}
}
