/*
 * Wizard for creating a remote portal server instance. Three pages in fixed order (host, server
 * settings, file transfer) all work on the inherited instance. getNextPage hands the inherited
 * default container to the file-transfer page each time that page is about to be shown, and
 * setParent titles the wizard from its parent or a default.
 */
package com.ibm.pvctools.wpsdebug.v4.serverwizard;

import com.ibm.etools.server.ui.IServerResourceWizard;
import com.ibm.etools.websphere.tools.EditRemoteServerHostWizardPage;
import com.ibm.etools.websphere.tools.EditRemoteServerWizardPage;
import com.ibm.etools.websphere.tools.RemoteServerWizard;
import com.ibm.etools.websphere.tools.WebSpherePlugin;
import com.ibm.pvctools.wpsdebug.v4.serverwizard.page.SetPortalRemoteFileTransferWizardPage;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.ui.IWorkbenchWizard;

public class PortalRemoteServerWizard extends RemoteServerWizard implements IWorkbenchWizard, IServerResourceWizard
{
  public PortalRemoteServerWizard()
  {
	super();
  }

  public void addPages()
  {
	// Pages are added once, in display order; the file-transfer page also receives this wizard.
	if (getPageCount() == 0)
	{
	  addPage(new EditRemoteServerHostWizardPage("wpsRemoteInstance0", instance)); //$NON-NLS-1$
	  addPage(new EditRemoteServerWizardPage("wpsRemoteInstance1", instance)); //$NON-NLS-1$
	  addPage(new SetPortalRemoteFileTransferWizardPage("wpsRemoteInstance2", "testId", instance, this)); //$NON-NLS-1$ //$NON-NLS-2$
	}
  }

  public IWizardPage getNextPage(IWizardPage currentPage)
  {
	// Page order comes from the superclass; this override only updates the file-transfer page
	// before returning it, so the container it shows is whatever defaultSelectedContainer holds
	// when the user moves forward.
	IWizardPage nextPage = super.getNextPage(currentPage);
	if (nextPage instanceof SetPortalRemoteFileTransferWizardPage)
	{
	  SetPortalRemoteFileTransferWizardPage remoteFTWizPage = (SetPortalRemoteFileTransferWizardPage)nextPage;
	  remoteFTWizPage.setContainer(defaultSelectedContainer);
	}
	return nextPage;
  }
  
  public void setParent(IWizard parent)
  {
	super.setParent(parent);

	String windowTitle = null;
	if (parent != null)
	{
	  windowTitle = parent.getWindowTitle();
	}
	// A missing or empty parent title falls back to the localized remote-instance title.
	if (windowTitle == null || windowTitle.length() <= 0)
	{ // Assign default title...
	  windowTitle = WebSpherePlugin.getResourceStr("L-CreateRemoteInstanceWizardTitle");
	}
	setWindowTitle(windowTitle);
  }
}
