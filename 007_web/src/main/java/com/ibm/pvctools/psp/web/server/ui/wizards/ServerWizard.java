/*
 * Supplies the server-options step of a server-resource wizard nested in a parent wizard.
 * setServerResource stores the AbstractPSPServer and addPages wraps it in a single
 * ServerWizardPage. Once this wizard has no page left, navigation passes into the parent's pages.
 * canFinish looks at the page that follows, so finishing also depends on the parent's
 * WebApplicationProfileSelectionPage when that page comes next. performFinish only returns true.
 */
package com.ibm.pvctools.psp.web.server.ui.wizards;

import com.ibm.etools.server.core.model.IServerResource;
import com.ibm.etools.server.ui.IServerResourceWizard;
import com.ibm.etools.server.ui.internal.wizard.SelectServerWizard;
import com.ibm.pvctools.psp.web.WebPSPPlugin;
import com.ibm.pvctools.psp.web.server.AbstractPSPServer;
import com.ibm.pvctools.psp.web.ui.wizards.WebApplicationProfileSelectionPage;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardPage;

/**
 * com.ibm.pvctools.psp.web.server.ui.wizards:ServerWizard.java
 */
public class ServerWizard extends Wizard implements IServerResourceWizard {

    /**
     * Server resource handed to the options page; it must be set through setServerResource before
     * addPages.
     */
    protected AbstractPSPServer server;
    protected IWizard parent;
    /**
     * Options page; stays null until addPages runs, and canFinish dereferences it.
     */
    protected ServerWizardPage page = null;

    public ServerWizard() {
        super();
        WebPSPPlugin.logOK("ServerWizard:() - after super constructor");
    }

    public void setParent(IWizard wizard) {
        WebPSPPlugin.logOK(new StringBuffer().append("ServerWizard:setParent(").append(wizard).append(")").toString());
        this.parent = wizard;
        this.setWindowTitle(parent.getWindowTitle());

    }
    public void addPages() {
        // Skips creation if a ServerWizardPage is already among the pages, so repeated calls add
        // at most one.
        if(containsAServerPage()) { 
            return;
        }
        page = new ServerWizardPage(server);
        super.addPage(page);
    }

    private boolean containsAServerPage() {
        IWizardPage[] pages = super.getPages();
        for(int i=0;i<pages.length;i++) {
         if(pages[i] instanceof ServerWizardPage) {
             return true;
         } 
        }
        return false;
    }

    /**
     * @see com.ibm.etools.server.ui.IServerResourceWizard#setServerResource(com.ibm.etools.server.core.model.IServerResource)
     */
    public void setServerResource(IServerResource server) {
        // The cast accepts only an AbstractPSPServer; other resource types throw
        // ClassCastException.
        this.server = (AbstractPSPServer) server;
    }
    public IWizardPage getNextPage(IWizardPage page) {
        // With no following page of its own, the wizard asks the parent, which lets canFinish
        // below reach the parent's profile page.
        IWizardPage result = super.getNextPage(page);
        if (result == null) {
            return parent.getNextPage(page);
        } else {
            return result;
        }
    }
    /**
     * @return boolean
     */
    public boolean canFinish() {
        WizardPage page = this.page;
        // An incomplete options page blocks finishing before any next page is consulted.
        if (!page.isPageComplete()) {
            return false;
        }
        // Resolved through getNextPage above, so this is normally the parent's page that follows
        // the options page.
        IWizardPage nextPage = getNextPage(this.page);
        if ((nextPage != null) && (nextPage instanceof WebApplicationProfileSelectionPage)) {
            // Same rule as in ServerConfigurationWizard: server-type mode needs only completeness,
            // while configuration-type mode also needs a visit.
            if (isThisRunOnServerType()) { 
                return nextPage.isPageComplete();
            } else {
                if(((WebApplicationProfileSelectionPage)nextPage).hasUserVisited() && nextPage.isPageComplete()) {
                    return true;
                }
                return false;
            }
        } else {
            // With no next page, or one of another type, the options page is the only condition.
            return true;
        }
    }
    /**
     * @return boolean
     */
    public boolean performFinish() {
        return true;
    }
    /**
     * Returns whether this wizard is being run on a "server" type (as opposed
     * to a "serverConfiguration" type). This is determined by the parent so if
     * it is "SelectServerWizard" then it is "server".
     * @return boolean
     */
    public boolean isThisRunOnServerType() {
        return parent instanceof SelectServerWizard;
    }
}
