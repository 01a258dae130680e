/*
 * Export wizard that writes a project out as a wab file. init keeps the workbench and selection,
 * which addPages then hands to the single main page after attaching a dialog settings section.
 * performFinish saves the page's values, then runs WabExportOperation with the page's project,
 * destination, overwrite and source options. CoreException failures appear as status dialogs; any
 * other failure is logged and shown as a message, and the wizard stays open.
 */
package com.ibm.pvctools.psp.web.ui.wizards;

import com.ibm.pvctools.psp.web.WebPSPPlugin;
import com.ibm.pvctools.psp.web.wab.WabExportOperation;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.IExportWizard;
import org.eclipse.ui.IWorkbench;

/**
 * This class implements the Wizard used to export a wab
 */
public class WabExportWizard
    extends Wizard
    implements IExportWizard
{
    private static String DIALOG_SETTINGS_KEY = "WabExportWizard";
            
    private IWorkbench workbench;
    private IStructuredSelection selection;
    private WabExportMainPage mainPage;     
      

	/**
	 * Creates a wab export wizard.
	 * 
	 */
	public WabExportWizard()
    {
        super();
    }

  
	/* (non-Javadoc)
	 * @see org.eclipse.ui.IWorkbenchWizard#init(org.eclipse.ui.IWorkbench, org.eclipse.jface.viewers.IStructuredSelection)
	 */
	public void init( IWorkbench workbench, IStructuredSelection selection )
    {
        this.workbench = workbench;
        this.selection = selection;
        setWindowTitle(WizardMessages.getString("WabExportWizard.title"));
        setDefaultPageImageDescriptor(WebPSPPlugin.getImageDescriptor("wizban/wabexport_wiz.gif"));
        setNeedsProgressMonitor(true);
    }
    
    
    /* (non-Javadoc)
	 * @see org.eclipse.jface.wizard.Wizard#addPages()
	 */
	public void addPages()
    {
        // initialize the dialog settings
        IDialogSettings workbenchSettings = WebPSPPlugin.getDefault().getDialogSettings();
        // Reuses one named section across runs so the page's saved history persists, creating it
        // on first use.
        IDialogSettings section = workbenchSettings.getSection(DIALOG_SETTINGS_KEY);
        if (section == null)
        {
            section = workbenchSettings.addNewSection(DIALOG_SETTINGS_KEY);
        }
        setDialogSettings(section);

        // Depends on init having run first, since workbench and selection are only set there.
        mainPage = new WabExportMainPage(workbench, selection);
        addPage(mainPage);
    }
    
    
    public boolean performFinish()
    {
        // Saves the page values before the export, so the history is kept even if the export
        // fails.
        mainPage.finish();
        
        try
        {
            // The first false keeps the work on the UI thread, which lets getShell be used inside
            // the runnable. The second false means the user cannot cancel it.
            getContainer().run(false, false,
            	new IRunnableWithProgress()
                {
                    public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException
                    {
                        try
                        {
                            WabExportOperation exporter =
                                new WabExportOperation(mainPage.getSelectedProject(), mainPage.getDestinationPathValue());
                            
                            exporter.setOverwrite(mainPage.overwriteExistingFilesCheckbox.getSelection());
                            exporter.setSaveSource(mainPage.sourceFilesCheckbox.getSelection());
                            exporter.doExport(getShell(), monitor);
                        }
                        catch(InterruptedException e)
                        {
                            // An interrupted export is passed on unwrapped, so the outer handler
                            // returns true and the wizard closes.
                            throw e;
                        }
                        catch(Exception e)
                        {
                            // Every other exception is wrapped so that the outer catch can report
                            // it with its original cause.
                            throw new InvocationTargetException(e);
                        }
                        finally
                        {
                            // Runs on success and on failure, so the monitor is always closed.
                            monitor.done();
                        }
                    }
                }
            );
        }
        catch(InterruptedException e) { return true; }
        catch(InvocationTargetException e)
        {
        	Throwable t = e.getTargetException();
        	// A CoreException carries its own status, which the error dialog shows directly.
        	// Anything else is logged and only its message is shown.
        	if(t instanceof CoreException)
        	    ErrorDialog.openError(getShell(), null, null, ((CoreException)t).getStatus());
        	else
            {
        	    WebPSPPlugin.logError("Exception exporting wab", t);
				MessageDialog.openError(getShell(), WizardMessages.getString("WabExportWizard.unexpectedError"), t.getMessage());
            }
        	// Returning false keeps the wizard open after the error.
        	return false;
        }
        
        return true;
    }
}
