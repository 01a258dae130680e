package com.ibm.pvctools.wpsdebug.v4.serverwizard.page;

import com.ibm.etools.rft.internal.wizard.page.EditConnectionDataWizardPage;
import com.ibm.etools.websphere.tools.IActionWizardPage;
import com.ibm.etools.websphere.tools.model.IWebSphereRemoteServer;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.IWizardPage;

/**
 * Extension used to override the next page from a RemoteFileTransfer extension point.
 */
public class SetPortalRemoteFileTransferWizardPage extends CreatePortalSelectRemoteFileTransferWizardPage implements IActionWizardPage {
	IWebSphereRemoteServer remoteInstance = null;
    IWizard parentWizard = null;
    
public SetPortalRemoteFileTransferWizardPage(String pageName,String id, IWebSphereRemoteServer remoteInstance, IWizard parentWizard) {
	super(pageName, id);
	this.remoteInstance = remoteInstance;
    this.parentWizard = parentWizard;
}
    /**
     * Next is enabled when the base page refuses, as long as this page is complete on its own and
     * the parent wizard has a page after it.
     */
    public boolean canFlipToNextPage() {
        boolean canFlip = super.canFlipToNextPage();
        if (!canFlip && super.isPageComplete()) {
            // Allow for forward page flipping, if next page flip has any more pages
            if (parentWizard != null) {
                IWizardPage next = parentWizard.getNextPage(this);
                if (next != null) {
                    canFlip = true;
                }
            }
        }
        return canFlip;
    }
	/**
	 * Return the next page in a Wizard or null if no other pages exist
	 */
	public IWizardPage getNextPage(){
		IWizardPage nextPage = super.getNextPage();
	    // When this page has no next page of its own, the next page comes from the parent wizard.
	    if (nextPage == null) {
            // Allow for forward page flipping, if next page flip has any more pages
            if (parentWizard != null) {
                nextPage = parentWizard.getNextPage(this);
            }
	    }
	  
		// An edit page is given this page's default container and host address before it is shown.
		if (nextPage instanceof EditConnectionDataWizardPage){
			((EditConnectionDataWizardPage)nextPage).setDefaultContainer(container);
			((EditConnectionDataWizardPage)nextPage).setDefaultHostAddress(defaultHostAddress);
		}
	    return nextPage;
	}
    /**
     * Returns null when there is no parent wizard.
     */
    public IWizardPage getParentNextPage(IWizardPage c) {
        IWizardPage next = null;
        if (parentWizard != null)
            next = parentWizard.getNextPage(c);
        return next;
    }	
	public boolean performFinish(){
		// The connection file name is stored on the remote server only when the creation succeeds.
		boolean rft = super.performFinish();
		IWebSphereRemoteServer instance = remoteInstance;
		if (rft){
			instance.setConnectDataFileName(getConnectDataFileName());
		}
		return rft;
	}
    /**
     * This page counts as complete only if every page after it in the parent wizard is also
     * complete.
     */
    public boolean isPageComplete() {
        boolean isComplete = super.isPageComplete();
        if (isComplete && parentWizard != null) {
            // Allow super pages to cause current page complete
            IWizardPage prev = this;
            IWizardPage next = parentWizard.getNextPage(prev);
            // The walk stops at the end of the chain or when a page returns itself as its own next
            // page.
            while (isComplete && next != null && prev != next) {
                isComplete &= next.isPageComplete();
                prev = next;
                next = parentWizard.getNextPage(prev);
            }
        }
        return isComplete;
    }	
}
