/*
 * Configures the generic J2EE export page for wab files. It accepts only projects with the PSP
 * nature, uses a *.wab browse filter and extension, and sets its own help context. It resolves the
 * chosen project by the name in the combo and stores the widget history under its own settings
 * key, which finish writes.
 */
package com.ibm.pvctools.psp.web.ui.wizards;

import com.ibm.etools.j2ee.common.wizard.J2EEExportWizardPage1;
import com.ibm.pvctools.psp.web.WebPSPPlugin;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;

public class WabExportMainPage extends J2EEExportWizardPage1
{
    private static final String STORE_WAB_EXPORT_FILE_NAMES = "WabExportMainPage.STORE_WAB_EXPORT_FILE_NAMES";
    
    public WabExportMainPage(IWorkbench workbench, IStructuredSelection selection)
    {
        super("WabExportMainPage", workbench, selection);
         
	    setTitle(WizardMessages.getString("WabExportMainPage.title"));
	    setDescription(WizardMessages.getString("WabExportMainPage.description"));
	    setRequiredNatureIds(new String[] {"com.ibm.pvctools.psp.PSPNature"});
	    setBrowseButtonFilter("*.wab");
	    setTargetFileExtension("wab");
	    setInfoPopID("com.ibm.pvctools.psp.doc.Wab_Export_Wizard_Main_Page_Context");
    }
 
    
    /**
     * Returns false for every type passed in.
     */
    protected boolean isMetaTypeSupported(Object type)
    {
        return false;
    }
    
    
    public IProject getSelectedProject()
    {
        String projectName = super.resourceNameCombo.getText();
        // The workspace root gives back a project handle for any name, so the project may not
        // exist.
        return WebPSPPlugin.getWorkspace().getRoot().getProject(projectName);
    }
    
    
    public void finish()
    {
        saveWidgetValues();
    }
    
    
    protected void restoreWidgetValues()
    {
        super.restoreWidgetValues(STORE_WAB_EXPORT_FILE_NAMES);
    }
    
    
    public void saveWidgetValues()
    {
        super.saveWidgetValues(STORE_WAB_EXPORT_FILE_NAMES);
    }
}
