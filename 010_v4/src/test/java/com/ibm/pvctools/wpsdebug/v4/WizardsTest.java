/*
 * Drives the wizard of a new portal server configuration through the Ui helper. In the remote 4.2
 * case, the page reports an error and keeps Finish disabled while the file is not a server
 * configuration or the user ID is empty. Finish then copies the typed settings and the portal's
 * applications into the configuration. In the unit test case, Finish replaces an earlier base URI
 * with the local portal's.
 */
package com.ibm.pvctools.wpsdebug.v4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

import com.ibm.etools.server.ui.IServerResourceWizard;
import com.ibm.etools.server.ui.internal.wizard.ServerResourceWizards;
import com.ibm.etools.websphere.tools.v4.internal.util.WASConfigurationModifier;
import com.ibm.pvctools.test.Ui;
import com.ibm.pvctools.wpsdebug.v4.server.PortalServerConfiguration;
import com.ibm.pvctools.wpsdebug.common.wpsinfo.WPSInfo;

/**
 * The wizards of new portal server configurations.
 */
public class WizardsTest {
	private Ui ui;

	private void open(PortalServerConfiguration configuration) {
		// Takes the first wizard registered for the configuration's factory id. It is given the
		// configuration before it opens, so the wizard edits that object.
		IServerResourceWizard wizard = (IServerResourceWizard) ServerResourceWizards.createAll(configuration.getFactoryId()).get(0);
		wizard.setServerResource(configuration);
		ui = Ui.open(wizard);
	}

	@Test
	public void remoteConfigurationFromThePortalsServerCfg() throws Exception {
		PortalServerConfiguration configuration = (PortalServerConfiguration) Portal.configuration(Portal.newServer(Portal.V42_REMOTE, "Wizard42"));
		File copied = new File(Portal.ROOT, "copied/server-cfg.xml");
		copied.getParentFile().mkdirs();
		// A copy of the portal's WebSpherePortal-cfg.xml under the name server-cfg.xml serves as a
		// valid file to choose.
		Files.copy(new File(Portal.RUNTIME, "config/WebSpherePortal-cfg.xml").toPath(), copied.toPath());
		open(configuration);
		String invalid = WPSDebugPlugin.getResourceStr("E-InvalidConfigurationParams");

		// SetupPortal.xml is XML but not a server configuration, so the page shows the
		// invalid-parameters message.
		ui.type("Server configuration file (server-cfg.xml) of the portal:", new File(Portal.INSTALL, "SetupPortal.xml").getPath());
		assertEquals(invalid, ui.dialogPage().getErrorMessage());
		assertFalse(ui.enabled("Finish"));
		ui.type("Server configuration file (server-cfg.xml) of the portal:", copied.getPath());
		assertNull(ui.dialogPage().getErrorMessage());
		ui.type("User ID:", "");
		assertEquals(invalid, ui.dialogPage().getErrorMessage());
		assertFalse(ui.enabled("Finish"));
		ui.type("User ID:", "portaladmin");
		ui.type("Base URI:", "/myportal");
		ui.press("Finish");

		WPSInfo info = configuration.getWpsInfo();
		assertEquals("portaladmin", info.getAdminId());
		assertEquals("/myportal", info.getPortalBaseURI());
		assertFalse(info.getIsLocal());
		// After Finish, the domain holds the applications from the chosen file, with wps.ear under
		// APP_INSTALL_ROOT.
		assertEquals(Arrays.asList("wps", "wpsBasePortlets"), WASConfigurationModifier.getInstalledAppEarNames(configuration.getDomain()));
		assertEquals("${APP_INSTALL_ROOT}/wps.ear", WASConfigurationModifier.getInstalledApp(configuration.getDomain(), "wps").getArchiveURL());
	}

	@Test
	public void unitTestConfigurationTakesTheLocalPortalsSettings() throws Exception {
		PortalServerConfiguration configuration = (PortalServerConfiguration) Portal.configuration(Portal.newServer(Portal.V42_UNIT_TEST, "WizardTest42"));
		// The base URI is set to /other first, so reading /wps afterwards shows that Finish
		// overwrote it.
		configuration.getWpsInfo().setPortalBaseURI("/other");
		open(configuration);
		ui.press("Finish");
		assertTrue(!ui.isOpen());
		assertEquals("/wps", configuration.getWpsInfo().getPortalBaseURI());
		assertTrue(configuration.getWpsInfo().getIsLocal());
	}
}
