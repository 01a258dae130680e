/*
 * Wizard for editing a remote portal server configuration. setServerResource keeps the
 * configuration and its portal info, but only for the two remote configuration types. addPages
 * then builds a single edit page from those fields, so setServerResource must run first or the
 * page receives nulls.
 */
package com.ibm.pvctools.wpsdebug.v4.serverwizard;

import com.ibm.etools.server.core.model.IServerResource;
import com.ibm.etools.server.ui.IServerResourceWizard;
import com.ibm.etools.websphere.tools.AbstractActionWizard;
import com.ibm.pvctools.wpsdebug.v4.WPSDebugPlugin;
import com.ibm.pvctools.wpsdebug.v4.server.PortalServerConfiguration;
import com.ibm.pvctools.wpsdebug.v4.server.RemotePortalServer42Configuration;
import com.ibm.pvctools.wpsdebug.v4.server.RemotePortalServerConfiguration;
import com.ibm.pvctools.wpsdebug.v4.serverwizard.page.EditPortalServerConfigurationWizardPage;
import com.ibm.pvctools.wpsdebug.common.wpsinfo.WPSInfo;

import org.eclipse.jface.wizard.IWizard;

public class PortalRemoteServerConfigurationWizard extends AbstractActionWizard implements IServerResourceWizard
{
  /**
   * Set only by setServerResource; stays null for any other resource type.
   */
  protected PortalServerConfiguration serverConfig;
  protected WPSInfo wpsInfo;

  public PortalRemoteServerConfigurationWizard()
  {
	super();
	setNeedsProgressMonitor(true);
  }

  public void addPages()
  {
	// The guard stops repeated addPages calls from adding a second page.
	if (getPageCount() == 0)
	{
	  addPage(new EditPortalServerConfigurationWizardPage(serverConfig, wpsInfo));
	}
  }

  public void setParent(IWizard parent)
  {
	super.setParent(parent);

	String windowTitle = null;
	if (parent != null)
	{
	  windowTitle = parent.getWindowTitle();
	}
	// A missing or empty parent title falls back to the localized default title.
	if (windowTitle == null || windowTitle.length() <= 0)
	{ // Assign default title...
	  windowTitle = WPSDebugPlugin.getResourceStr("L-PortalServerConfigWizardTitle");
	}
	setWindowTitle(windowTitle);
  }

  public void setServerResource(IServerResource resource)
  {
	// Other resource types are ignored and leave both fields unchanged.
	if (resource instanceof RemotePortalServerConfiguration || resource instanceof RemotePortalServer42Configuration)
	{
	  this.serverConfig = (PortalServerConfiguration) resource;
	  this.wpsInfo = serverConfig.getWpsInfo();
	}
  }
}
