/*
 * A connection data edit page whose Next button and completion state also take into account the
 * pages the parent creation page places after it. Both overrides ask the parent, through
 * getParentNextPage, for the page that follows.
 */
package com.ibm.pvctools.wpsdebug.v4.serverwizard.page;

import com.ibm.etools.rft.api.IConnectionData;
import com.ibm.etools.rft.event.IPropertyChangeListener;
import com.ibm.etools.rft.internal.wizard.page.CreationWizardPage;
import com.ibm.etools.rft.internal.wizard.page.EditConnectionDataWizardPage;
import com.ibm.etools.rft.internal.wizard.page.IActionWizardPage;
import com.ibm.etools.rft.internal.wizard.page.IRequiredWizardPage;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.widgets.Listener;

public class EditPortalConnectionDataWizardPage extends EditConnectionDataWizardPage implements Listener, IPropertyChangeListener, IRequiredWizardPage, IActionWizardPage {

	protected CreationWizardPage parentWizard = null;

	public EditPortalConnectionDataWizardPage(String pageName, IConnectionData connectionData, CreationWizardPage parentWizard) {
		super(pageName, connectionData, parentWizard);
		this.parentWizard = parentWizard;
	}

    public boolean canFlipToNextPage() {
        boolean canFlip = super.canFlipToNextPage();
        // When super forbids flipping but this page is complete in itself, Next is enabled as long
        // as the parent reports a following page.
        if (!canFlip && super.isPageComplete()) {
            // Allow for forward page flipping, if next page flip has any more pages
            if (parentWizard != null) {
                IWizardPage next = parentWizard.getParentNextPage(this);
                if (next != null) {
                    canFlip = true;
                }
            }
        }
        return canFlip;
    }
	
    public boolean isPageComplete() {
        boolean isComplete = super.isPageComplete();
        if (isComplete && parentWizard != null) {
            // Allow super pages to cause current page complete
            IWizardPage prev = this;
            IWizardPage next = parentWizard.getParentNextPage(prev);
            // Walks forward through the parent's page chain, ANDing each page's completion. It
            // stops at the first incomplete page, at the end of the chain, or when a page is its
            // own next page. For example, with pages this, A and B, where B is incomplete, the
            // result is false.
            while (isComplete && next != null && prev != next) {
                isComplete &= next.isPageComplete();
                prev = next;
                next = parentWizard.getParentNextPage(prev);
            }
        }
        return isComplete;
    }

}
