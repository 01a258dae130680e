/*
 * Adds a context root entry field below the standard new-project controls and folds its check into
 * page validation. Typing in the context root field re-runs validation. Typing in the project name
 * field copies the project name into the context root, overwriting anything typed there earlier.
 * The page counts as complete only when both the context root and the base page's own checks pass.
 */
package com.ibm.pvctools.psp.web.ui.wizards;

import com.ibm.iwt.webproject.WebPropertiesUtil;
import com.ibm.pvctools.psp.web.WebPSPPlugin;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.WizardNewProjectCreationPage;
import org.eclipse.ui.help.WorkbenchHelp;

public class NewWebPSPProjectWizardPage extends WizardNewProjectCreationPage
{
    protected Text contextRootText;
    
    public NewWebPSPProjectWizardPage(String pageName) {
    	super(pageName);
        setTitle(WizardMessages.getString("NewWebPSPProjectWizardPage.Extension_Services_Web_Project_1"));
        setDescription(WizardMessages.getString("NewWebPSPProjectWizardPage.Define_the_project_name,_content_location,_and_context_root._2"));
    }
    
    /* (non-Javadoc)
     * @see org.eclipse.ui.dialogs.WizardNewProjectCreationPage#createControl(org.eclipse.swt.widgets.Composite)
     */
    public void createControl(Composite parent)
    {
    	super.createControl(parent);
    	
       	// The base class has already built this control, so the new composite is added beneath its
       	// existing children.
       	Composite c = (Composite)getControl();
    	   	
		Composite composite = new Composite(c, SWT.NONE);
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		// Two columns that are not equal width hold the label and then the field, which stretches
		// to fill the row.
		GridLayout layout = new GridLayout(2, false);
		composite.setLayout(layout);
		
		// context root label and entry field
    	Label contextRootLabel = new Label(composite, SWT.NONE);
    	contextRootLabel.setText(WizardMessages.getString("NewWebPSPProjectWizardPage.Context_Root__3"));
    	contextRootText = new Text(composite, SWT.BORDER);
    	contextRootText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    	contextRootText.addModifyListener(new ModifyListener()
		{
            public void modifyText(ModifyEvent e)
			{
				setPageComplete(validatePage());
			}
		});
    	
    	/*
		 * Listener on the project name field to set the context root to have the same text
		 */
		try
		{
		    // Finds the project name field by position: the second child of the first child of the
		    // page control. If the base page is laid out differently, the cast or index throws,
		    // and the catch only logs a warning, so the context root then stops following the
		    // name.
		    org.eclipse.swt.widgets.Text projectNameFieldText = (org.eclipse.swt.widgets.Text) ((org.eclipse.swt.widgets.Composite)((org.eclipse.swt.widgets.Composite)getControl()).getChildren()[0]).getChildren()[1]; 
		    projectNameFieldText.addModifyListener(new ModifyListener()
		    {
		        public void modifyText(ModifyEvent e)
		        {
		            // Guards against an empty name or a field that has not been created yet.
		            if(getProjectName() != null  &&  contextRootText != null)
		                contextRootText.setText(getProjectName());
		        }
		    });
		}
		catch(Exception e)
		{
		    WebPSPPlugin.logWarning("Could not add modify listener to project name field", e);
		}
    	
        WorkbenchHelp.setHelp(getControl(), "com.ibm.pvctools.psp.doc.New_Web_Project_Wizard_Page_Context");    	
    }
    
    protected boolean validatePage() {
    	// The context root check runs first. If it fails, the short-circuit skips the second base
    	// check.
    	if (validateContextRoot() && super.validatePage())
    		return true;
    	else
    		return false;
    }
    
    /**
     * Validates the context root; its error message is shown only when the rest of the page is valid.
     */
    public boolean validateContextRoot() {
    	String errMsg = WebPropertiesUtil.validateContextRoot(getContextRoot());
    	// The context root result, including null, which clears the error, replaces the message
    	// only when the base page is valid. Otherwise the base page's own message stays visible.
    	if (super.validatePage())
    		setErrorMessage(errMsg);

    	if (errMsg == null)
			return true;
		else
			return false;
    }
    
    public String getContextRoot() {
		// Returns an empty string until createControl has built the field, so validation before
		// then checks an empty root.
		return (contextRootText == null) ? "" : contextRootText.getText();
	}
    
    protected void setContextRoot(String contextRoot) {
    	if (contextRootText != null)
    		contextRootText.setText(contextRoot);
    }
    
}
