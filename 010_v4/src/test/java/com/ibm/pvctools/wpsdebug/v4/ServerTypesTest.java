/*
 * For each of the four portal server type ids, creates a server and checks the server and
 * configuration classes that result. It then sets the portal settings, saves the configuration,
 * and loads both configuration and server back through their factories' delegates. The saved
 * wps-info.xml must leave both passwords out, yet the reloaded settings still hold them. The
 * debugger ID, which is never set, comes back as wpsadmin.
 */
package com.ibm.pvctools.wpsdebug.v4;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.Test;

import com.ibm.etools.server.core.ServerCore;
import com.ibm.etools.server.core.model.IServer;
import com.ibm.etools.websphere.tools.v4.internal.util.WASConfigurationModifier;
import com.ibm.pvctools.wpsdebug.v4.server.PortalServerConfiguration;
import com.ibm.pvctools.wpsdebug.v4.server.RemotePortalServer;
import com.ibm.pvctools.wpsdebug.v4.server.RemotePortalServer42;
import com.ibm.pvctools.wpsdebug.v4.server.RemotePortalServer42Configuration;
import com.ibm.pvctools.wpsdebug.v4.server.RemotePortalServerConfiguration;
import com.ibm.pvctools.wpsdebug.v4.server.UnitTestPortalServer;
import com.ibm.pvctools.wpsdebug.v4.server.UnitTestPortalServer42;
import com.ibm.pvctools.wpsdebug.v4.server.UnitTestPortalServer42Configuration;
import com.ibm.pvctools.wpsdebug.v4.server.UnitTestPortalServerConfiguration;
import com.ibm.pvctools.wpsdebug.common.wpsinfo.WPSInfo;

/**
 * The four server types and their configurations, created from their factories, saved and read
 * back.
 */
public class ServerTypesTest {
	@Test
	public void createSaveAndReload() throws Exception {
		// The three arrays are indexed together, so entry i of each belongs to one type: the first
		// two are unit test types, the last two remote.
		String[] ids = {Portal.V41_UNIT_TEST, Portal.V42_UNIT_TEST, Portal.V41_REMOTE, Portal.V42_REMOTE};
		Class[] servers = {UnitTestPortalServer.class, UnitTestPortalServer42.class, RemotePortalServer.class, RemotePortalServer42.class};
		Class[] configurations = {UnitTestPortalServerConfiguration.class, UnitTestPortalServer42Configuration.class, RemotePortalServerConfiguration.class, RemotePortalServer42Configuration.class};
		for (int i = 0; i < ids.length; i++) {
			IServer server = Portal.newServer(ids[i], "Types" + i);
			PortalServerConfiguration configuration = (PortalServerConfiguration) Portal.configuration(server);
			assertSame(servers[i], server.getClass());
			assertSame(configurations[i], configuration.getClass());
			// The two unit test types take the test port, only the wps and wpsBasePortlets
			// applications, and no admin host port.
			if (i < 2) {
				// the local portal's configuration, without its other applications and the admin client
				assertEquals(Integer.valueOf(Portal.port), configuration.getPortNum());
				assertEquals(Arrays.asList("wps", "wpsBasePortlets"), WASConfigurationModifier.getInstalledAppEarNames(configuration.getDomain()));
				assertNull(configuration.getAdminHostPort());
			} else {
				// The remote types start on port 9080.
				assertEquals(Integer.valueOf(9080), configuration.getPortNum());
			}

			WPSInfo info = configuration.getWpsInfo();
			info.setAdminId("admin" + i);
			info.setAdminPassword("secret" + i);
			info.setDebuggerPassword("debug" + i);
			info.setPortalBaseURI("/portal" + i);
			info.setPortalHomePage("/home" + i);
			info.setIsLocal(i < 2);
			com.ibm.etools.server.core.internal.ResourceManager.getInstance().save(configuration, ".config", null);
			IResource folder = ServerCore.getResourceManager().getServerResourceLocation(configuration);
			String xml = Portal.read(new File(folder.getLocation().toFile(), "wps-info.xml"));
			assertTrue(xml, xml.contains("<adminId>admin" + i + "</adminId>"));
			// Checks that "secret" appears nowhere and "debug" plus the index is absent, so
			// neither password is written in the file.
			assertFalse(xml, xml.contains("secret") || xml.contains("debug" + i));
			assertTrue(new File(folder.getLocation().toFile(), "server-cfg.xml").isFile());

			// Loads a new configuration from the same folder through the factory's delegate, so
			// what comes back is only what the save wrote.
			PortalServerConfiguration reloaded = (PortalServerConfiguration) ServerCore.getCreationManager().getServerConfigurationFactory(configuration.getFactoryId()).getDelegate().load(folder, new NullProgressMonitor());
			WPSInfo back = reloaded.getWpsInfo();
			assertArrayEquals(new String[] {"admin" + i, "secret" + i, "wpsadmin", "debug" + i, "/portal" + i, "/home" + i},
				new String[] {back.getAdminId(), back.getAdminPassword(), back.getDebuggerId(), back.getDebuggerPassword(), back.getPortalBaseURI(), back.getPortalHomePage()});
			assertEquals(i < 2, back.getIsLocal());
			assertEquals(configuration.getPortNum(), reloaded.getPortNum());

			// A server loaded again from its own resource must keep its class and its
			// configuration reference.
			IResource file = ServerCore.getResourceManager().getServerResourceLocation(server);
			IServer again = ServerCore.getCreationManager().getServerFactory(server.getFactoryId()).getDelegate().load(file, new NullProgressMonitor());
			assertSame(servers[i], again.getClass());
			assertEquals(server.getConfigurationRef(), again.getConfigurationRef());
		}
	}
}
