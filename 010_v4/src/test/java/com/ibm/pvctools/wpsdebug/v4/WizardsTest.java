package com.ibm.pvctools.wpsdebug.v4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.function.Predicate;

import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;

import com.ibm.etools.server.ui.IServerResourceWizard;
import com.ibm.etools.server.ui.internal.wizard.ServerResourceWizards;
import com.ibm.etools.websphere.tools.v4.internal.util.WASConfigurationModifier;
import com.ibm.pvctools.wpsdebug.v4.server.PortalServerConfiguration;
import com.ibm.pvctools.wpsdebug.common.wpsinfo.WPSInfo;

/**
 * The wizards of new portal server configurations.
 */
public class WizardsTest {
	private WizardDialog dialog;

	private WizardDialog open(PortalServerConfiguration configuration) {
		PlatformUI.getWorkbench();
		IServerResourceWizard wizard = ServerResourceWizards.create(configuration.getFactoryId());
		wizard.setServerResource(configuration);
		dialog = new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), wizard);
		dialog.setBlockOnOpen(false);
		dialog.open();
		return dialog;
	}

	/**
	 * Types into the text after the label (or the first text of the composite after it).
	 */
	private void type(String label, String text) {
		Control field = find(dialog.getShell(), c -> c instanceof Label && label.equals(((Label) c).getText()), 1);
		((Text) ((field instanceof Composite) ? ((Composite) field).getChildren()[0] : field)).setText(text);
	}

	/**
	 * The control the offset after the first one that matches, in the tree under the parent.
	 */
	private static Control find(Composite parent, Predicate<Control> match, int offset) {
		Control[] children = parent.getChildren();
		for (int i = 0; i < children.length; i++) {
			if (match.test(children[i]))
				return children[i + offset];
			Control found = (children[i] instanceof Composite) ? find((Composite) children[i], match, offset) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	private Button finish() {
		return (Button) find(dialog.getShell(), c -> c instanceof Button && ((Button) c).getText().replace("&", "").equals("Finish"), 0);
	}

	private void pressFinish() {
		finish().notifyListeners(SWT.Selection, new Event());
		while (Display.getCurrent().readAndDispatch()) {
		}
	}

	@Test
	public void remoteConfigurationFromThePortalsServerCfg() throws Exception {
		PortalServerConfiguration configuration = (PortalServerConfiguration) Portal.configuration(Portal.newServer(Portal.V42_REMOTE, "Wizard42"));
		File copied = new File(Portal.ROOT, "copied/server-cfg.xml");
		copied.getParentFile().mkdirs();
		Files.copy(new File(Portal.RUNTIME, "config/WebSpherePortal-cfg.xml").toPath(), copied.toPath());
		open(configuration);
		String invalid = WPSDebugPlugin.getResourceStr("E-InvalidConfigurationParams");

		type("Server configuration file (server-cfg.xml) of the portal:", new File(Portal.INSTALL, "SetupPortal.xml").getPath());
		assertEquals(invalid, dialog.getCurrentPage().getErrorMessage());
		assertFalse(finish().isEnabled());
		type("Server configuration file (server-cfg.xml) of the portal:", copied.getPath());
		assertNull(dialog.getCurrentPage().getErrorMessage());
		type("User ID:", "");
		assertEquals(invalid, dialog.getCurrentPage().getErrorMessage());
		assertFalse(finish().isEnabled());
		type("User ID:", "portaladmin");
		type("Base URI:", "/myportal");
		pressFinish();

		WPSInfo info = configuration.getWpsInfo();
		assertEquals("portaladmin", info.getAdminId());
		assertEquals("/myportal", info.getPortalBaseURI());
		assertFalse(info.getIsLocal());
		assertEquals(Arrays.asList("wps", "wpsBasePortlets"), WASConfigurationModifier.getInstalledAppEarNames(configuration.getDomain()));
		assertEquals("${APP_INSTALL_ROOT}/wps.ear", WASConfigurationModifier.getInstalledApp(configuration.getDomain(), "wps").getArchiveURL());
	}

	@Test
	public void unitTestConfigurationTakesTheLocalPortalsSettings() throws Exception {
		PortalServerConfiguration configuration = (PortalServerConfiguration) Portal.configuration(Portal.newServer(Portal.V42_UNIT_TEST, "WizardTest42"));
		configuration.getWpsInfo().setPortalBaseURI("/other");
		open(configuration);
		pressFinish();
		assertTrue(dialog.getShell() == null);
		assertEquals("/wps", configuration.getWpsInfo().getPortalBaseURI());
		assertTrue(configuration.getWpsInfo().getIsLocal());
	}
}
