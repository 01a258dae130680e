/*
 * Wizard page that collects a server configuration XML file location, portal admin and debugger
 * credentials, a base URI, a home page and a base-portlets option. createControl builds the SWT
 * widgets and connects each text field's modify listener to validatePage(). That method checks
 * every field, records a message for each field in validationErrors, and, when all pass, copies
 * the values into the shared WPSInfo and remembers the file path. isPageComplete reads the same
 * array. The listener classes in this package call back into the page to swap help text, open the
 * file dialog or preselect default passwords. performFinish passes the remembered path to the
 * portal server configuration.
 */
package com.ibm.pvctools.wpsdebug.v4.serverwizard.page;

import com.ibm.etools.server.core.ServerException;
import com.ibm.etools.websphere.tools.IActionWizardPage;
import com.ibm.pvctools.wpsdebug.v4.WPSDebugPlugin;
import com.ibm.pvctools.wpsdebug.v4.WPSDebugPluginGraphicResources;
import com.ibm.pvctools.wpsdebug.v4.factory.WPSRemoteConfigurationFactory;
import com.ibm.pvctools.wpsdebug.v4.server.PortalServerConfiguration;
import com.ibm.pvctools.wpsdebug.common.wpsinfo.WPSInfo;

import java.io.File;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.help.WorkbenchHelp;

public class EditPortalServerConfigurationWizardPage extends WizardPage implements IActionWizardPage
{
	/**
	 * Holds the full path of the chosen configuration file, whether typed in or set by the browse
	 * dialog. Validation requires it to name an existing file that loads as a configuration.
	 */
	protected Text svrcfgxmlDir;
	/**
	 * Receives the field values on each passing validation. It may be null, in which case the
	 * fields are validated but nothing is stored.
	 */
	protected WPSInfo wpsInfo;
	protected PortalServerConfiguration portalServerConfig;
    private Label locationLabel;
    private Button browseButton;
    private IPath initialLocationFieldValue;
 	protected Text adminId;
	protected Text adminPassword;
	protected Text debuggerId;
	protected Text debuggerPassword;
	protected Text portalBaseURI;
	protected Text portalHomePage;
	protected Button isEnableBasePortlets;
	/**
	 * Has one slot for each validated field, indexed by the constants below. Null means the field
	 * passed; a non-null value is the message to show. Any non-null slot makes the page
	 * incomplete.
	 */
	protected String[] validationErrors;
	/**
	 * Cleared after the page first becomes visible, so the full validation and focus change in
	 * setVisible run only once.
	 */
	protected boolean doFirstValidation = true;
	protected boolean selected = false;
	
	/**
	 * Indexes into validationErrors.
	 */
	private static final int SVRCFGXMLDIR_FIELD = 0;
	private static final int ADMINID_FIELD = 1;
	static final int ADMINPASSWORD_FIELD = 2;
	private static final int DEBUGGERID_FIELD = 3;
	static final int DEBUGGERPASSWORD_FIELD = 4;
	private static final int BASEURI_FIELD = 5;
	private static final int HOMEPAGE_FIELD = 6;

	private final int numCol = 2;
	/**
	 * Set from the configuration field only when validatePage() passes, and read by performFinish.
	 * It stays null until at least one validation has passed.
	 */
	protected String configFullFilename = null;
	
  /**
	* EditPortalServerConfigurationWizardPage Constructor
	*/
	public EditPortalServerConfigurationWizardPage(PortalServerConfiguration portalServerConfig, WPSInfo wpsInfo) {
		super("WPSInfoPage");
		setTitle(WPSDebugPlugin.getResourceStr("L-WPSInfoWizardPageTitle"));
		setDescription(WPSDebugPlugin.getResourceStr("L-WPSInfoWizardPageGeneralHelp"));
		setImageDescriptor(WPSDebugPluginGraphicResources.getImageDescriptor("portalConfigWiz"));
		// The six slots cover indexes 0 to 5: the configuration, id, password and base URI fields
		// that validatePage() checks.
		validationErrors = new String[6];
		// Putting a non-null value in slot 0 keeps isPageComplete false until the configuration
		// field has been validated at least once.
		validationErrors[0] = " ";
		
		this.wpsInfo = wpsInfo;
		this.portalServerConfig = portalServerConfig;
	}

	/**
	* Creates the top level control for this wizard page and registers
	* any needed help context action.
	*/
	public void createControl(Composite parent) {
		Composite contents = new Composite(parent, SWT.NONE);
		GridLayout gridLayout = new GridLayout();
		// Two columns: most rows pair a label with a control or a nested two-column composite.
		// Separators, the location label and path group, the example text and the checkbox span
		// both columns.
		gridLayout.numColumns = numCol;
		gridLayout.verticalSpacing = 10;
		contents.setLayout(gridLayout);
		GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_FILL);
		contents.setLayoutData(gd);
    
		/* Config File Name fields */
		createsvrcfgGroup(contents, true);
		
		/* Separator line */
		createSeparator(contents);

		/* WPS Admin Info */
		GridData groupGridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		Label wpsAdminInfoGroup = new Label(contents, SWT.NONE);
		wpsAdminInfoGroup.setText(WPSDebugPlugin.getResourceStr("L-WPSAdminTitle"));
		wpsAdminInfoGroup.setLayoutData(groupGridData);
	    
		Composite adminInfoComposite = new Composite(contents, SWT.NONE);
		GridLayout gridLayout2 = new GridLayout();
		gridLayout2.numColumns = 2;
		gridLayout2.marginHeight = 0;
		gridLayout2.marginWidth = 0;
		adminInfoComposite.setLayout(gridLayout2);
		adminInfoComposite.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));

		Label adminIdLabel = new Label(adminInfoComposite, SWT.NONE);
		adminIdLabel.setText(WPSDebugPlugin.getResourceStr("L-WPSAdminId"));
		adminId = new Text(adminInfoComposite, SWT.BORDER);
		// Defaults are set before the modify listener is added, so filling them in does not
		// trigger validation while the page is being built.
		adminId.setText("wpsadmin");
		gd = new GridData(GridData.FILL_HORIZONTAL);
		adminId.setLayoutData(gd);
		adminId.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				validatePage();
			};
		});
		WorkbenchHelp.setHelp(adminId,"com.ibm.pvctools.wpsdebug.v4.wpsinfo0010");

		Label adminPasswordLabel = new Label(adminInfoComposite, SWT.NONE);
		adminPasswordLabel.setText(WPSDebugPlugin.getResourceStr("L-WPSAdminPassword"));
		adminPassword = new Text(adminInfoComposite, SWT.BORDER);
		adminPassword.setText("wpsadmin");
		gd = new GridData(GridData.FILL_HORIZONTAL);
		adminPassword.setLayoutData(gd);
		adminPassword.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				validatePage();
			};
		});
		// Both focus and mouse-down select the default password so that typing overwrites it; see
		// setSelectPWField.
		adminPassword.addFocusListener(new AdminPasswordFocusAdapter(this));
		adminPassword.addMouseListener(new AdminPasswordMouseAdapter(this));
		WorkbenchHelp.setHelp(adminPassword,"com.ibm.pvctools.wpsdebug.v4.wpsinfo0020");

		/* Separator line */
		createSeparator(contents);
	    
		/* WPS Debugger Info */
		groupGridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		Label wpsDebuggerTitleGroup = new Label(contents, SWT.NONE);
		wpsDebuggerTitleGroup.setText(WPSDebugPlugin.getResourceStr("L-WPSDebuggerTitle"));
		wpsDebuggerTitleGroup.setLayoutData(groupGridData);
	    
		Composite debuggerInfoComposite = new Composite(contents, SWT.NONE);
		gridLayout2 = new GridLayout();
		gridLayout2.numColumns = 2;
		gridLayout2.marginHeight = 0;
		gridLayout2.marginWidth = 0;
		debuggerInfoComposite.setLayout(gridLayout2);
		debuggerInfoComposite.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));

		Label debuggerIdLabel = new Label(debuggerInfoComposite, SWT.NONE);
		debuggerIdLabel.setText(WPSDebugPlugin.getResourceStr("L-WPSDebuggerId"));

		debuggerId = new Text(debuggerInfoComposite, SWT.BORDER);
		debuggerId.setText("wpsdebug");
		gd = new GridData(GridData.FILL_HORIZONTAL);
		debuggerId.setLayoutData(gd);
		debuggerId.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				validatePage();
			};
		});
		WorkbenchHelp.setHelp(debuggerId,"com.ibm.pvctools.wpsdebug.v4.wpsinfo0030");

		Label debuggerPasswordLabel = new Label(debuggerInfoComposite, SWT.NONE);
		debuggerPasswordLabel.setText(WPSDebugPlugin.getResourceStr("L-WPSDebuggerPassword"));
		debuggerPassword = new Text(debuggerInfoComposite, SWT.BORDER);
		debuggerPassword.setText("wpsdebug");
		gd = new GridData(GridData.FILL_HORIZONTAL);
		debuggerPassword.setLayoutData(gd);
		debuggerPassword.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				validatePage();
			};
		});
		debuggerPassword.addFocusListener(new DebuggerPasswordFocusAdapter(this));
		debuggerPassword.addMouseListener(new DebuggerPasswordMouseAdapter(this));
		WorkbenchHelp.setHelp(debuggerPassword,"com.ibm.pvctools.wpsdebug.v4.wpsinfo0040");

		/* Separator line */
		createSeparator(contents);

		/* WPS Base URI Info */
		Label baseURILabel = new Label(contents, SWT.NONE);
		baseURILabel.setText(WPSDebugPlugin.getResourceStr("L-WPSPortalBaseURI"));
		baseURILabel.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
		
		portalBaseURI = new Text(contents, SWT.BORDER);
		portalBaseURI.setText("/wps");
		gd = new GridData(GridData.FILL_HORIZONTAL);
		portalBaseURI.setLayoutData(gd);
		portalBaseURI.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				validatePage();
			};
		});
		WorkbenchHelp.setHelp(portalBaseURI,"com.ibm.pvctools.wpsdebug.v4.wpsinfo0050");

		Label homePageLabel = new Label(contents, SWT.NONE);
		homePageLabel.setText(WPSDebugPlugin.getResourceStr("L-WPSPortalHomePage"));
		homePageLabel.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
		
		portalHomePage = new Text(contents, SWT.BORDER);
		portalHomePage.setText("/portal");
		gd = new GridData(GridData.FILL_HORIZONTAL);
		portalHomePage.setLayoutData(gd);
		portalHomePage.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				validatePage();
			};
		});
		
		WorkbenchHelp.setHelp(portalHomePage,"com.ibm.pvctools.wpsdebug.v4.wpsinfo0080");

		// The example text spans both columns and is indented 20 pixels below the URI fields.
		Label tempLabel = new Label(contents, SWT.NONE);
		tempLabel.setText(WPSDebugPlugin.getResourceStr("L-WPSPortalURIExample"));
		GridData tempgd = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		tempgd.horizontalSpan = 2;
		tempgd.horizontalIndent = 20;
		tempLabel.setLayoutData(tempgd);

		isEnableBasePortlets = new Button(contents, SWT.CHECK);
		isEnableBasePortlets.setText(WPSDebugPlugin.getResourceStr("L-WPSIsEnableBasePortlets"));
		isEnableBasePortlets.setSelection(false);
		tempgd = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		tempgd.horizontalSpan = 2;
		isEnableBasePortlets.setLayoutData(tempgd);
		// Toggling the checkbox revalidates the page so its state reaches wpsInfo. The checkbox
		// has no error slot of its own.
		isEnableBasePortlets.addSelectionListener(new BasePortletsSelectionAdapter(this));
		WorkbenchHelp.setHelp(isEnableBasePortlets,"com.ibm.pvctools.wpsdebug.v4.wpsinfo0090");

		// The page starts incomplete. After that, the overridden isPageComplete reports
		// completeness from validationErrors.
		setPageComplete(false);
		setControl(contents);
	}
    
    /**
     * Builds the configuration location label and the row holding the path field and browse
     * button. The enabled flag affects only the browse button; the text field stays editable.
     */
    private void createsvrcfgGroup(Composite parent, boolean enabled)
    {
    	GridData gd = null;

        locationLabel = new Label(parent, SWT.NONE);
        locationLabel.setText(WPSDebugPlugin.getResourceStr("L-ServerConfigLocation"));
        gd = new GridData(GridData.FILL_HORIZONTAL);
        gd.horizontalSpan = 2;
		locationLabel.setLayoutData(gd);
        
        Composite pathGroup = new Composite(parent, SWT.NONE);
		GridLayout gridLayout2 = new GridLayout();
		gridLayout2.numColumns = 2;
		gridLayout2.marginHeight = 0;
		gridLayout2.marginWidth = 0;
		pathGroup.setLayout(gridLayout2);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		pathGroup.setLayoutData(gd);
        
        svrcfgxmlDir = new Text(pathGroup, SWT.BORDER);
        gd = new GridData(GridData.FILL_HORIZONTAL);
        svrcfgxmlDir.setLayoutData(gd);
		svrcfgxmlDir.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				validatePage();
			};
		});
		// This pair of focus adapters sets the page description to the configuration help on focus
		// and back to the general help on blur. The browse button gets the same pair.
		svrcfgxmlDir.addFocusListener(new ServerConfigFieldFocusGainedAdapter(this));
		svrcfgxmlDir.addFocusListener(new ServerConfigFieldFocusLostAdapter(this));
		WorkbenchHelp.setHelp(svrcfgxmlDir,"com.ibm.pvctools.wpsdebug.v4.wpsinfo0060");
       
        browseButton = new Button(pathGroup, SWT.PUSH);
        browseButton.setText(WPSDebugPlugin.getResourceStr("L-ServerConfigBrowse"));
        browseButton.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
        browseButton.addSelectionListener(new BrowseButtonSelectionAdapter(this) );
        browseButton.addFocusListener(new BrowseButtonFocusGainedAdapter(this));
		browseButton.addFocusListener(new BrowseButtonFocusLostAdapter(this));
        browseButton.setEnabled(enabled);
        WorkbenchHelp.setHelp(browseButton,"com.ibm.pvctools.wpsdebug.v4.wpsinfo0070");
    }

	private void createSeparator(Composite parent) {
		GridData sepGridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		sepGridData.horizontalSpan = 2;
		Label separator = new Label(parent, SWT.HORIZONTAL | SWT.SEPARATOR);
		separator.setLayoutData(sepGridData);
	}
	
	/**
	 * Opens a file dialog filtered to XML files. The dialog starts at the current field value only
	 * when that value names an existing file.
	 */
	final void handleLocationBrowseButtonPressed() {
		FileDialog dialog = new FileDialog(svrcfgxmlDir.getShell());
		String[] filterExtensions = { "*.xml" }; //$NON-NLS-1$
		dialog.setFilterExtensions(filterExtensions);
		String selectedDirectory = svrcfgxmlDir.getText();

		if (!selectedDirectory.equals("") && (new File(selectedDirectory)).isFile())
			dialog.setFileName(selectedDirectory);

		// open returns null when the dialog is cancelled, and the field is then left unchanged.
		// Setting the text fires the modify listener, which revalidates the whole page.
		selectedDirectory = dialog.open();

		if (selectedDirectory != null)
			svrcfgxmlDir.setText(selectedDirectory);
	}

	final boolean validatePage()
	{
		boolean validationPassed = true;
		// The non-short-circuit &= runs every check even after one fails, so every slot in
		// validationErrors is refreshed. For example, an empty admin id makes the result false,
		// but the debugger fields are still checked.
		validationPassed &= validateTextField(svrcfgxmlDir, SVRCFGXMLDIR_FIELD);
		validationPassed &= validateTextField(adminId, ADMINID_FIELD);
		validationPassed &= validatePWTextField(adminPassword, ADMINPASSWORD_FIELD);
		validationPassed &= validateTextField(debuggerId, DEBUGGERID_FIELD);
		validationPassed &= validatePWTextField(debuggerPassword, DEBUGGERPASSWORD_FIELD);
		validationPassed &= validateTextField(portalBaseURI, BASEURI_FIELD);
		
		// This calls into the wizard container, so it must run only after the page belongs to a
		// wizard.
		getContainer().updateButtons();
		
		setMessage(null);
		setPageComplete(validationPassed);
		// Values reach wpsInfo only when every field passes. On failure, wpsInfo and
		// configFullFilename keep the values from the last passing run.
		if(validationPassed)
		{
			configFullFilename = svrcfgxmlDir.getText();
			if(wpsInfo != null) {
				wpsInfo.setAdminId(adminId.getText());
				wpsInfo.setAdminPassword(adminPassword.getText());
				wpsInfo.setDebuggerId(debuggerId.getText());
				wpsInfo.setDebuggerPassword(debuggerPassword.getText());
				wpsInfo.setPortalBaseURI(portalBaseURI.getText());
				wpsInfo.setPortalHomePage(portalHomePage.getText());
				wpsInfo.setIsEnableBasePortlets(isEnableBasePortlets.getSelection());

				// Each passing validation marks the target as remote.
				wpsInfo.setIsLocal(false);
			}
		}
		return validationPassed;
	}
	
    /**
     * Shows the given field's error message when it fails, and clears the error message only when
     * the given field and every other field pass. A negative index skips the first check.
     */
    protected void validatePage( int invalidComponent )
	{
		// Example: validating adminId (slot 1) when slot 1 is null but slot 0 still holds text
		// leaves the current error message on screen, because the loop returns before clearing it.
		if( invalidComponent >= 0 && validationErrors[invalidComponent] != null ) {
			setErrorMessage(validationErrors[invalidComponent]);
			return;
		}
			
		for( int i = 0; i < validationErrors.length; i ++)
		{
			if( validationErrors[i] != null )
				return;
		}
		
		setErrorMessage(null);
	}
	
	/**
	 * Passes when the trimmed text is non-empty. The configuration field must also name an
	 * existing file that the remote configuration factory loads to a non-null result. The outcome
	 * is stored in the field's slot, and the message is updated through validatePage(int).
	 */
	private boolean validateTextField(Text textField, int fieldId)
	{
		boolean isValid = false;
		if( textField != null ) {
	   		String fieldValue = textField.getText().trim();
			isValid = (fieldValue != null && fieldValue.length() > 0);
	   		if( isValid &&  fieldId == SVRCFGXMLDIR_FIELD ) {
	   			// validatePage() checks every field, so this file is imported again on each change
	   			// to any text field.
	   			File f = new File(fieldValue);
	   			
	   			isValid = f.isFile();
	   			if( isValid ) {
	   				// the file must load as a server configuration
	   				WPSRemoteConfigurationFactory configFactory = new WPSRemoteConfigurationFactory();
	   				try {
		   				isValid = (configFactory.importLoadSpecifiedFilename(f.toURL(),new NullProgressMonitor()) != null);
	   				}
	   				catch (ServerException ee){
	   					isValid = false;
	   				}
	   				catch (Exception eee) {
	   					isValid = false;
	   				}
	   			}
	   		}
		}
		// Every field uses the same message, so the text shown does not say which field failed.
		if (! isValid)
			validationErrors[fieldId] = WPSDebugPlugin.getResourceStr("E-InvalidConfigurationParams");
		else
			validationErrors[fieldId] = null;
		validatePage(fieldId);

		return isValid;
	}
	
	/**
	 * Works like validateTextField without the file check, and also switches the field to masked
	 * echo once its text differs from the default. Nothing in this page turns masking off, so a
	 * default typed in again stays masked.
	 */
	private boolean validatePWTextField(Text textField, int fieldId)
	{
		boolean isValid = false;
		if( textField != null ) {
			String fieldValue = textField.getText().trim();
			// mask the field once it no longer holds the default value
			switch (fieldId) {
				case ADMINPASSWORD_FIELD:
					if (!fieldValue.equals("wpsadmin"))
						textField.setEchoChar('*');
					break;

				case DEBUGGERPASSWORD_FIELD:
					if (!fieldValue.equals("wpsdebug"))
						textField.setEchoChar('*');
					break;
			}

			isValid = (fieldValue != null && fieldValue.length() > 0);

		}
		if (! isValid)
			validationErrors[fieldId] = WPSDebugPlugin.getResourceStr("E-InvalidConfigurationParams");
		else
			validationErrors[fieldId] = null;
		validatePage(fieldId);

		return isValid;
	}
	
	// selects the default value so that typing replaces it
	final boolean setSelectPWField(Text textField, int fieldId) {
		boolean selectSuccess = false;

		if (textField != null) {
			// Compares the untrimmed text, so a default with surrounding spaces is not selected.
			// Returns true only when text was selected, and false for any other field id.
			String fieldValue = textField.getText();
			switch (fieldId) {
				case ADMINPASSWORD_FIELD:
					if (fieldValue.equals("wpsadmin")) {
						textField.selectAll();
						selectSuccess = true;
					}
					break;
				case DEBUGGERPASSWORD_FIELD:
					if (fieldValue.equals("wpsdebug")) {
						textField.selectAll();
						selectSuccess = true;
					}
					break;
			}
		}
		return selectSuccess;
	}

	/**
	 * @see org.eclipse.jface.wizard.IWizardPage#isPageComplete()
	 */
	public boolean isPageComplete() {
		// The page is complete only when every slot is null. Before the first validation, slot 0
		// still holds its initial value, so the page reports incomplete.
		for( int i = 0; i < validationErrors.length; i ++)
		{
			if( validationErrors[i] != null )
				return false;
		}
		
		return true;
	}

  	/**
	 * @see org.eclipse.jface.dialogs.IDialogPage#setVisible(boolean)
	 */
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		// On first display every field is validated. The configuration field starts empty, so its
		// error message appears at once, and focus then moves to that field.
		if (visible && doFirstValidation) {
			validatePage();
			svrcfgxmlDir.forceFocus();
			doFirstValidation = false;
		}
	}

	public boolean performFinish() {
			// Splits the remembered path into a directory and a file name and passes both to the
			// server configuration; for example, /cfg/server.xml gives directory /cfg and file
			// server.xml. This relies on configFullFilename having been set by a passing
			// validatePage().
			configFullFilename = configFullFilename.trim();
			IPath path = new Path(configFullFilename);
			String svrcfgxmlFile = path.lastSegment();
			// This local variable hides the field of the same name inside this method.
			String svrcfgxmlDir = path.removeLastSegments(1).toString();
			portalServerConfig.replace(svrcfgxmlDir, svrcfgxmlFile, new NullProgressMonitor());
		
		return true;

	}
	
}
