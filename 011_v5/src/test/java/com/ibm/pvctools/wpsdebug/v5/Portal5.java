package com.ibm.pvctools.wpsdebug.v5;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.eclipse.core.resources.IProject;

import com.ibm.etools.server.core.model.IServer;
import com.ibm.pvctools.wpsdebug.v4.Portal;
import com.ibm.pvctools.wpsdebug.v5.server.PortalServerConfiguration;

/**
 * The portal installation of 010's tests (Portal) with the configuration of the portal 5 test
 * environment: servers server1 and WebSphere_Portal, the portal's on the port of the loopback XML
 * access.
 */
public class Portal5 extends Portal {
	public static final String UNIT_TEST = "com.ibm.pvctools.wpsdebug.v5.unitTestServer";

	static {
		try {
			File configuration = new File(RUNTIME, "config/wasconfig.xml");
			Files.write(configuration.toPath(), ("<wasConfiguration><server cell=\"portal\" node=\"portal\" name=\"server1\" port=\"9080\"><classloader/></server>"
				+ "<server cell=\"portal\" node=\"portal\" name=\"WebSphere_Portal\" port=\"" + port + "\"><classloader/></server></wasConfiguration>").getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The WPS-Authorization and the body of the i-th request to the portal.
	 */
	public static String request(int i) {
		return requests.get(i)[1] + " " + requests.get(i)[3];
	}

	/**
	 * A server of the v5 type with its default configuration, both kept in the Servers project.
	 */
	public static IServer newServer(String name) throws Exception {
		return newServer(UNIT_TEST, name);
	}

	public static PortalServerConfiguration configuration(IServer server) {
		return (PortalServerConfiguration) Portal.configuration(server);
	}

	/**
	 * A web project with WEB-INF/portlet.xml (web app shop.app, concrete application shop.app.1 with
	 * the portlet Cart) when portlet is set, in the enterprise application project &lt;name&gt;EAR,
	 * which the server's configuration runs.
	 */
	public static IProject deploy(IServer server, String name, boolean portlet) throws Exception {
		return deploy(server, name, portlet ? "<portlet-app-def><portlet-app uid=\"shop.app\"><portlet-app-name>Shop</portlet-app-name></portlet-app>"
			+ "<concrete-portlet-app uid=\"shop.app.1\"><portlet-app-name>Shop 1</portlet-app-name><concrete-portlet><portlet-name>Cart</portlet-name></concrete-portlet></concrete-portlet-app></portlet-app-def>" : null);
	}
}
