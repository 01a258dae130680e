/*
 * Selects an application profile in a wizard page and, when given an existing project, loads that
 * project's profile, preselects it once the controls exist, and rejects any selection with a
 * different platform profile. isPageComplete also records whether the page has been shown as the
 * current page.
 */
package com.ibm.pvctools.psp.web.ui.wizards;

import com.ibm.pvctools.psp.core.ApplicationProfile;
import com.ibm.pvctools.psp.core.ProjectUtility;
import com.ibm.pvctools.psp.core.XMLParseException;
import com.ibm.pvctools.psp.ui.ApplicationProfileSelectionComponent;
import com.ibm.pvctools.psp.ui.wizards.ApplicationProfileSelectionPage;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.widgets.Composite;

public class WebApplicationProfileSelectionPage extends ApplicationProfileSelectionPage {

    //whether the user has visited this page before
    protected boolean hasUserVisited = false;

    //application profile for existing project
    //null if there is no associated project or its profile could not be loaded
    protected ApplicationProfile projectApplicationProfile = null;

    //	create application profile selection page
    public WebApplicationProfileSelectionPage(String pageName, String[] requiredServices) {
        super(pageName, requiredServices);
    }

    public WebApplicationProfileSelectionPage(String pageName, String title, ImageDescriptor titleImage, String[] requiredServices, IProject associatedProject) {
        super(pageName, title, titleImage, requiredServices);

        if (associatedProject != null) {
            try {
                // Load failures are swallowed and leave the field null, so the page then behaves
                // as if no project were given: no preselection and no platform check.
                projectApplicationProfile = ProjectUtility.loadApplicationProfile(associatedProject);
            } catch (CoreException ce) {} catch (XMLParseException pe) {}
        }
    }

    public void createControl(Composite parent) {
        super.createControl(parent);

        //set profile selection for project
        //must occur after editor created
        if (projectApplicationProfile != null) {
            setSelectedApplicationProfile(projectApplicationProfile);
        }
    }

    public boolean hasUserVisited() {
        return hasUserVisited;
    }

    /**
     * On a platform mismatch it sets the error, marks the page incomplete and returns, skipping
     * the superclass handling for this change.
     */
    protected void handleErrorStateChange(ApplicationProfileSelectionComponent editor) {
        //ensure application profile matches project
        if (projectApplicationProfile != null && !projectApplicationProfile.getPlatformProfile().equals(editor.getApplicationProfile().getPlatformProfile())) {
            setErrorMessage(WizardMessages.getFormattedString("WebApplicationProfileSelectionPage.Platform_profile_must_match_project__s___1", projectApplicationProfile.getPlatformProfile().getDisplayNameAndVersion()));
            setPageComplete(false);
            return;
        }

        super.handleErrorStateChange(editor);
    }

    public boolean isPageComplete() {
        // The visit flag is set only here and never reset, so it becomes true the first time
        // completeness is queried while this page is current.
        if (super.isCurrentPage() == true) {
            hasUserVisited = true;
        }

        return super.isPageComplete();
    }
}
