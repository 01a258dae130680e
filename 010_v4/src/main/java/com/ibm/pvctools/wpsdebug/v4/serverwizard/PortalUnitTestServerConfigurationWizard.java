/*
 * Wizard for a unit-test portal server configuration. setServerResource accepts only the two
 * unit-test configuration types, keeps the configuration and its portal info, and resets that info
 * to fixed local defaults. addPages then shows one generic edit page for the configuration, so the
 * resource must be set before pages are added.
 */
package com.ibm.pvctools.wpsdebug.v4.serverwizard;

import com.ibm.etools.server.core.model.IServerResource;
import com.ibm.etools.server.ui.IServerResourceWizard;
import com.ibm.etools.websphere.tools.AbstractActionWizard;
import com.ibm.etools.websphere.tools.EditConfigurationWizardPage;
import com.ibm.pvctools.wpsdebug.v4.WPSDebugPlugin;
import com.ibm.pvctools.wpsdebug.v4.WPSDebugUtil;
import com.ibm.pvctools.wpsdebug.v4.server.PortalServerConfiguration;
import com.ibm.pvctools.wpsdebug.v4.server.UnitTestPortalServer42Configuration;
import com.ibm.pvctools.wpsdebug.v4.server.UnitTestPortalServerConfiguration;
import com.ibm.pvctools.wpsdebug.common.wpsinfo.WPSInfo;

import org.eclipse.jface.wizard.IWizard;

public class PortalUnitTestServerConfigurationWizard extends AbstractActionWizard implements IServerResourceWizard
{
  protected PortalServerConfiguration serverConfig;
  protected WPSInfo wpsInfo;

  public PortalUnitTestServerConfigurationWizard()
  {
	super();
	setNeedsProgressMonitor(true);
  }

  public void addPages()
  {
	if (getPageCount() == 0)
	{
	  // The page receives only serverConfig; wpsInfo is changed in place by setServerResource
	  // rather than passed here.
	  addPage(new EditConfigurationWizardPage("wpsConfig0", this.serverConfig));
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
	// A missing or empty parent title falls back to the localized configuration wizard title.
	if (windowTitle == null || windowTitle.length() <= 0)
	{ // Assign default title...
	  windowTitle = WPSDebugPlugin.getResourceStr("L-PortalServerConfigWizardTitle");
	}
	setWindowTitle(windowTitle);
  }

  public void setServerResource(IServerResource resource)
  {
	// Any other resource type is ignored, leaving the fields unchanged and writing no defaults.
	if (resource instanceof UnitTestPortalServerConfiguration || resource instanceof UnitTestPortalServer42Configuration)
	{
	  this.serverConfig = (PortalServerConfiguration) resource;
	  this.wpsInfo = serverConfig.getWpsInfo();
	  // Overwrites any existing portal info on every call: one fixed value for the admin and
	  // debugger ids and passwords, base URI and home page from WPSDebugUtil, base portlets
	  // disabled and the local flag set.
	  if (wpsInfo != null)
	  {
        wpsInfo.setAdminId("wpsadmin");
        wpsInfo.setAdminPassword("wpsadmin");
        wpsInfo.setDebuggerId("wpsadmin");
        wpsInfo.setDebuggerPassword("wpsadmin");
        wpsInfo.setPortalBaseURI(WPSDebugUtil.getBaseURI());
        wpsInfo.setPortalHomePage(WPSDebugUtil.getDefaultPage());
        wpsInfo.setIsEnableBasePortlets(false);
        wpsInfo.setIsLocal(true);
	  }
	}
  }
}
