/*
 * Exercises the bundle-server side and the runtime side through the BundleServer and
 * ClientCore.Client classes on the test classpath, whose getRequests lists what they were asked to
 * do. stockPlatformProfile is checked for the requests it sends, for a bundle file that does not
 * exist and for a bundle with no version. PSPRuntime is checked for the order of its property,
 * install and uninstall requests, and connect is checked against a server that refuses.
 */
package com.ibm.pvctools.psp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.Test;

import com.ibm.ive.eccomm.bde.base.BundleException;
import com.ibm.ive.eccomm.bde.client.ClientCore;
import com.ibm.ive.eccomm.bde.server.internal.BundleServer;
import com.ibm.pvctools.psp.core.ApplicationProfile;
import com.ibm.pvctools.psp.core.ApplicationService;
import com.ibm.pvctools.psp.core.Bundle;
import com.ibm.pvctools.psp.core.JCL;
import com.ibm.pvctools.psp.core.PlatformProfile;
import com.ibm.pvctools.psp.core.PlatformProfileReader;
import com.ibm.pvctools.psp.server.ESWEServerException;
import com.ibm.pvctools.psp.server.IPSPApplicationManager;
import com.ibm.pvctools.psp.server.PSPApplicationManagerFactory;
import com.ibm.pvctools.psp.server.PSPRuntime;

/**
 * The bundle server and the runtime on the stand-in bundle server and client.
 */
public class PSPServerTest {
	private static final NullProgressMonitor MONITOR = new NullProgressMonitor();

	@Test
	public void stockInstallUninstall() throws Exception {
		// Stocking the single installed profile must send five requests. One of them registers the
		// log bundle for the profile's platform ID with BundleVersion 1.0.0 and every other query
		// parameter empty, and the second must upload one of the profile's jars.
		PlatformProfile profile = (PlatformProfile) PlatformProfileReader.getPlatformProfiles().get(0);
		BundleServer server = new BundleServer("localhost", 8180, "admin", "", "/smf");
		IPSPApplicationManager manager = PSPApplicationManagerFactory.newApplicationManager(server);
		manager.connect(1000);
		assertTrue(manager.stockPlatformProfile(profile, MONITOR).isOK());
		List requests = server.getRequests();
		assertEquals(5, requests.size());
		String platform = "platform http://example.com/profiles/extension-services/1.0 for ";
		assertTrue(requests.toString(), requests.contains(platform + "/LogService?BundleVersion=1.0.0&Processor=&AddressLength=&Endian=&OS=&OSVersion=&VM=&ImplType=&Language=&Country="));
		assertTrue(requests.toString(), requests.get(1).toString().matches("upload .*/profiles/bundles/(log|http).jar"));

		ClientCore.Client client = new ClientCore.Client();
		PSPRuntime runtime = new PSPRuntime(client);
		// setRuntimePlatform must send the platform ID as a property first. Installing the
		// required services and then the whole application profile gives one install per service
		// bundle, with no second install of the log bundle, and uninstalling the same bundle twice
		// sends a single request.
		runtime.setRuntimePlatform(profile);
		runtime.installRequiredRuntimeServices(profile, MONITOR);
		runtime.installApplicationProfile(new ApplicationProfile(profile, profile.getApplicationServices()), MONITOR);
		Bundle log = (Bundle) ((ApplicationService) profile.getApplicationServices().get(0)).getBundles().get(0);
		runtime.uninstallBundle(log);
		runtime.uninstallBundle(log);
		assertEquals(Arrays.asList("property com.ibm.osg.smf.platformId=http://example.com/profiles/extension-services/1.0", "install smfbd:/LogService", "install smfbd:/HttpService", "uninstall smfbd:/LogService"), client.getRequests());
	}

	@Test
	public void missingBundleIsAWarning() throws Exception {
		// A bundle whose absolute path does not exist makes stocking return WARNING, with the
		// reason as the first child status, and no request at all reaches the server.
		ApplicationService service = new ApplicationService("s", "S", "1", null, Collections.singletonList(new Bundle(Bundle.TYPE_ABSOLUTE, "/no/such.jar")), null, null, null, null);
		PlatformProfile profile = new PlatformProfile(new URL("http://example.com/p"), null, "P", null, new JCL("J", JCL.TYPE_ECLIPSE_JRE, null), Collections.singletonList(service), null, null);
		BundleServer server = new BundleServer("localhost", 8180, "admin", "", "/smf");
		IStatus status = PSPApplicationManagerFactory.newApplicationManager(server).stockPlatformProfile(profile, MONITOR);
		assertEquals(IStatus.WARNING, status.getSeverity());
		assertEquals("The location of bundle /no/such.jar could not be found.", status.getChildren()[0].getMessage());
		assertEquals(Collections.EMPTY_LIST, server.getRequests());
	}

	@Test
	public void bundleWithoutVersionIsVersionZero() throws Exception {
		// The jar's manifest has a Bundle-Name but no Bundle-Version, so the registration request
		// must be made under the name NoVersion with BundleVersion=0.0.0.
		File jar = File.createTempFile("noversion", ".jar");
		jar.deleteOnExit();
		Manifest manifest = new Manifest();
		manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		manifest.getMainAttributes().putValue("Bundle-Name", "NoVersion");
		new JarOutputStream(new FileOutputStream(jar), manifest).close();
		ApplicationService service = new ApplicationService("s", "S", "1", null, Collections.singletonList(new Bundle(Bundle.TYPE_ABSOLUTE, jar.getPath())), null, null, null, null);
		PlatformProfile profile = new PlatformProfile(new URL("http://example.com/p"), null, "P", null, new JCL("J", JCL.TYPE_ECLIPSE_JRE, null), Collections.singletonList(service), null, null);
		BundleServer server = new BundleServer("localhost", 8180, "admin", "", "/smf");
		assertTrue(PSPApplicationManagerFactory.newApplicationManager(server).stockPlatformProfile(profile, MONITOR).isOK());
		assertTrue(server.getRequests().toString(), server.getRequests().contains("platform http://example.com/p for /NoVersion?BundleVersion=0.0.0&Processor=&AddressLength=&Endian=&OS=&OSVersion=&VM=&ImplType=&Language=&Country="));
	}

	@Test
	public void silentServerFailsToConnect() throws Exception {
		// listUsers is overridden to throw, and connect must then fail with an ESWEServerException
		// saying the bundle server does not answer, instead of passing the BundleException on.
		BundleServer server = new BundleServer("localhost", 8180, "admin", "", "/smf") {
			public String[] listUsers() throws BundleException {
				throw new BundleException("refused");
			}
		};
		try {
			PSPApplicationManagerFactory.newApplicationManager(server).connect(600);
			fail();
		} catch (ESWEServerException e) {
			assertEquals("The bundle server does not answer.", e.getMessage());
		}
	}
}
