/*
 * Supplies the application-profile step of a server-resource wizard that runs inside a parent
 * wizard. setParent supplies the parent and setServerResource supplies the edited configuration,
 * and both are read once addPages runs. addPages builds one WebApplicationProfileSelectionPage,
 * preselects the configuration's current profile, and skips this if a profile selection page is
 * already present. Navigation passes to the parent when this wizard has no page left, and
 * performFinish writes the chosen profile back into the shared PSPServerConfiguration. Whether the
 * parent is a SelectServerWizard decides which project the page gets, how strict canFinish is and
 * which profile is stored when reading the selection fails.
 */
package com.ibm.pvctools.psp.web.server.ui.wizards;

import com.ibm.etools.server.core.model.IServerResource;
import com.ibm.etools.server.ui.IServerResourceWizard;
import com.ibm.etools.server.ui.internal.wizard.SelectServerWizard;
import com.ibm.pvctools.psp.web.WebPSPPlugin;
import com.ibm.pvctools.psp.web.server.AbstractPSPServer;
import com.ibm.pvctools.psp.web.server.PSPServerConfiguration;
import com.ibm.pvctools.psp.web.ui.wizards.WebApplicationProfileSelectionPage;
import com.ibm.pvctools.psp.core.ApplicationProfile;
import com.ibm.pvctools.psp.project.PSPProject;
import com.ibm.pvctools.psp.ui.wizards.ApplicationProfileSelectionPage;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;

/**
 * com.ibm.pvctools.psp.web.server.ui.wizards:ServerConfigurationWizard.java
 */
public class ServerConfigurationWizard extends Wizard implements IServerResourceWizard {

    /**
     * Enclosing wizard; its window title is copied here, and its type decides server-type mode for
     * addPages, canFinish and performFinish.
     */
    protected IWizard parent;
    /**
     * Configuration cast from the resource given to setServerResource; read for the initial
     * selection and written by performFinish.
     */
    private PSPServerConfiguration configuration;
    /**
     * Profile page built by addPages; canFinish and performFinish read it directly.
     */
    WebApplicationProfileSelectionPage serverProfilePage;

    public ServerConfigurationWizard() {
        super();
        WebPSPPlugin.logOK("ServerConfigurationWizard:() - after super constructor");
    }

    public void setParent(IWizard wizard) {
        WebPSPPlugin.logOK(new StringBuffer().append("ServerConfigurationWizard:setParent(").append(wizard).append(")").toString());
        this.parent = wizard;
        this.setWindowTitle(parent.getWindowTitle());
    }

    /**
     * Gets the next page
     * <ol>
     * <li>If super finds a next page, return it</li>
     * <li>Otherwise, return the next page in the parant</li>
     * </ol>
     * @param page IWizardPage
     * @return IWizardPage
     */
    public IWizardPage getNextPage(IWizardPage page) {
        IWizardPage result = super.getNextPage(page);
        if (result == null) {
            return parent.getNextPage(page);
        } else {
            return result;
        }
    }

    public void addPages() {
        WebPSPPlugin.logOK("ServerConfigurationWizard:addPages()");
        // Guard against a second addPages call adding another page; any
        // ApplicationProfileSelectionPage already present counts.
        if (containsAConfigPage()) { return; }
        IProject project = null;
        // Only server-type mode looks up a project, taking the configuration's first deployable
        // project regardless of profile; otherwise the page receives null.
        if (isThisRunOnServerType()) { project = configuration.getFirstDeployableProjectIgnoreProfile(); }
        // The required services come from a PSPProject created with a null argument, used here
        // only for its service list.
        serverProfilePage = new WebApplicationProfileSelectionPage("wizard", WizardMessages.getString("ServerConfigurationWizard.Server_Profile_6"), WebPSPPlugin.getImageDescriptor("wizban/esserver_wiz.gif"), new PSPProject(null).getRequiredServices(), project);
        // Preselects the profile already stored in the configuration, so a reopened wizard shows
        // the current choice.
        if (configuration != null && configuration.getApplicationProfile() != null) { ((ApplicationProfileSelectionPage) serverProfilePage).setSelectedApplicationProfile(configuration.getApplicationProfile()); }
        super.addPage(serverProfilePage);

    }

    /**
     * @return boolean
     */
    private boolean containsAConfigPage() {
        // Linear scan of the pages added so far, returning on the first match.
        IWizardPage[] pages = super.getPages();
        for (int i = 0; i < pages.length; i++) {
            if (pages[i] instanceof ApplicationProfileSelectionPage) { return true; }
        }
        return false;
    }

    /**
     * @see com.ibm.etools.server.ui.IServerResourceWizard#setServerResource(com.ibm.etools.server.core.model.IServerResource)
     */
    public void setServerResource(IServerResource configuration) {
        // The cast accepts only a PSPServerConfiguration; any other resource type throws
        // ClassCastException here.
        this.configuration = (PSPServerConfiguration) configuration;
    }

    /**
     * @return boolean
     */
    public boolean canFinish() {
        // Server-type mode needs only a complete page; configuration-type mode also requires that
        // the user visited it, so an unseen default selection cannot be finished.
        if (isThisRunOnServerType()) {
            return serverProfilePage.isPageComplete();
        } else
            return serverProfilePage.hasUserVisited() && serverProfilePage.isPageComplete();
    }

    /**
     * @return boolean
     */
    public boolean performFinish() {
        WebPSPPlugin.logOK("ServerConfigurationWizard:performFinish()");

        ApplicationProfile selected = null;

        // If reading the selection throws, server-type mode stores null while configuration-type
        // mode falls back to AbstractPSPServer's default profile.
        try {
            selected = ((ApplicationProfileSelectionPage) serverProfilePage).getApplicationProfile();
        } catch (Exception e) {
            if (isThisRunOnServerType()) { 
                selected = null;
            } else {
                selected = AbstractPSPServer.getDefaultAppProfile();
            }
        }
        // The result, null included, replaces the configuration's profile, and finish reports
        // success in every case.
        configuration.setApplicationProfile(selected);
        return true;
    }

    /**
     * Returns whether this wizard is being run on a "server" type (as opposed
     * to a "serverConfiguration" type). This is determined by the parent so if
     * it is "SelectServerWizard" then it is "server".
     * @return boolean
     */
    public boolean isThisRunOnServerType() {
        // A null parent also yields false, which selects configuration-type mode.
        return parent instanceof SelectServerWizard;
    }

}
