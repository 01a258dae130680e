/*
 * Collects a WAB archive path, a destination project (new or existing, chosen through a
 * NewExistingProjectGroup), a context root and an overwrite option for the import wizard. Edits to
 * the file combo, the browse button, the project group and the context root field all lead to
 * updatePageCompletion. That calls determinePageCompletion, which runs the four validators in
 * order and stops at the first failure, which sets the page's error message. The context root
 * follows the project name until the user types into it. The archive path history is loaded from
 * dialog settings in createControl and saved by finish, which the wizard calls at the start of
 * performFinish.
 */
package com.ibm.pvctools.psp.web.ui.wizards;

import com.ibm.etools.j2ee.common.wizard.NewExistingProjectGroup;
import com.ibm.etools.j2ee.common.wizard.NewExistingProjectGroupListener;
import com.ibm.etools.webtools.flatui.WidgetFactory;
import com.ibm.iwt.webproject.WebPropertiesUtil;
import com.ibm.pvctools.psp.web.WebPSPPlugin;
import com.ibm.pvctools.psp.web.project.PSPWebProject;

import java.io.File;
import java.io.IOException;
import java.util.jar.JarFile;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.dialogs.WizardResourceImportPage;
import org.eclipse.ui.help.WorkbenchHelp;
import org.eclipse.ui.model.WorkbenchContentProvider;

/**
 * Import wizard main page.
 */
public class WabImportMainPage extends WizardResourceImportPage implements
		Listener {

	// Dialog store id constants
	private final static String PAGE_NAME = "WabImportMainPage";//$NON-NLS-1$

	/**
	 * Dialog settings key for the archive path history: restoreWidgetValues reads it and
	 * saveWidgetValues extends it.
	 */
	private final static String IMPORT_FILE_NAMES = PAGE_NAME + ".IMPORT_FILE_NAMES_ID";//$NON-NLS-1$

	/**
	 * Nature ids handed to the project group through setIncludeNatures when the destination group
	 * is built.
	 */
	private final static String[] PSP_WEB_NATURES = new String[] {
			"com.ibm.etools.j2ee.WebNature",//$NON-NLS-1$
			"com.ibm.pvctools.psp.PSPNature" };//$NON-NLS-1$

	/**
	 * Holds the archive path; its text drives source validation, the browse dialog's start folder
	 * and getImportFileName.
	 */
	private Combo importFileCombo;

	/**
	 * Filled lazily with "*.wab" by getBrowseButtonFilter.
	 */
	private String browseButtonFilter;

	private Button sourceBrowseButton;

	/**
	 * Stays null until createDestinationGroupComposite runs, so isNewProject and getProjectName
	 * must not be called before the control exists.
	 */
	private NewExistingProjectGroup nepg = null;

	private Text fContextRootField;

	protected Listener contextRootModifyListener;

	/**
	 * Set when the user edits the context root while the field has focus; while it is true,
	 * updateContextRoot leaves the field alone.
	 */
	private boolean contextRootModifiedByUser = false;

	/**
	 * Read by getOverwrite; it has no listener, so toggling it does not revalidate the page.
	 */
	public Button overwriteExistingResourcesCheckbox;

	/**
	 * Registered on the project group; it refreshes the context root and revalidates on project
	 * changes.
	 */
	protected NewExistingProjectGroupListener nepgListener;

	/**
	 * Create an instance of this class.
	 * 
	 * @param aWorkbench
	 *            org.eclipse.ui.IWorkbench
	 * @param selection
	 *            org.eclipse.jface.viewers.IStructuredSelection
	 */
	public WabImportMainPage(IWorkbench aWorkbench,
			IStructuredSelection selection) {
		super(PAGE_NAME, selection);
		setTitle(WizardMessages.getString("WabImportMainPage.title")); //$NON-NLS-1$
		setDescription(WizardMessages.getString("WabImportMainPage.description")); //$NON-NLS-1$
		// Built in the constructor because createDestinationGroupComposite registers it on the
		// project group.
		nepgListener = new ProjectGroupListener(this);
		contextRootModifyListener = new Listener() {
			public void handleEvent(Event event) {
				// Focus marks a user edit; updateContextRoot sets the text from code, usually
				// while the field lacks focus, so those changes leave the flag unset.
				if (fContextRootField.isFocusControl()) {
					contextRootModifiedByUser = true;
				}
				// An empty field clears the flag, so the next project change fills it again:
				// delete all the text, then pick project "Shop", and the root becomes "Shop".
				if (fContextRootField.getText() == null
						|| fContextRootField.getText().equals("")) {
					contextRootModifiedByUser = false;
				}
				updatePageCompletion();
			}
		};
	}

	/**
	 * Keeps the context root in step with the project selection and
	 * revalidates the page whenever the project group changes.
	 */
	private static final class ProjectGroupListener extends NewExistingProjectGroupListener {
		final WabImportMainPage page;

		ProjectGroupListener(WabImportMainPage page) {
			this.page = page;
		}

		public void existingProjectNameModified(Event event) {
			page.updateContextRoot();
			page.updatePageCompletion();
		}

		public void projectNameModified(Event event) {
			page.updateContextRoot();
			page.updatePageCompletion();
		}

		/**
		 * The location does not affect the context root, so only the page is revalidated.
		 */
		public void locationPathModified(Event event) {
			page.updatePageCompletion();
		}

		public void newProjectRadioSelected(SelectionEvent e) {
			page.updateContextRoot();
			page.updatePageCompletion();
		}

		public void existingProjectRadioSelected(SelectionEvent e) {
			page.updateContextRoot();
			page.updatePageCompletion();
		}
	}

	/**
	 * 
	 * @param parent
	 *            org.eclipse.swt.widgets.Composite
	 */
	public void createControl(Composite parent) {
		// The initializeDialogUnits method can be called anytime before the
		// createContents
		// method. We want it to be called as early as possible, so we call it
		// here.
        initializeDialogUnits(parent);

		// Single-column grid that stacks the source group, the destination group and the options
		// group vertically.
		Composite workArea = new Composite(parent, SWT.NONE);
		workArea.setLayout(new GridLayout());
		workArea.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_FILL | GridData.HORIZONTAL_ALIGN_FILL));
		workArea.setSize(workArea.computeSize(SWT.DEFAULT, SWT.DEFAULT));

		// Build order matters: createContextRootGroupComposite reads the project name from the
		// group made just before it, and restoreWidgetValues needs the combo.
		this.createSourceGroup(workArea);
		this.createSpacer(workArea);
		this.createPlainLabel(workArea, WizardMessages
				.getString("WabImportMainPage.importDestination")); //$NON-NLS-1$
		this.createHorizontalSeparator(workArea);
		this.createDestinationGroupComposite(workArea);
		this.createSpacer(workArea);
		this.createHorizontalSeparator(workArea);
		this.createOptionsGroup(workArea);

		// Only fills the combo's drop-down list and leaves its text empty, so the page starts
		// incomplete.
		this.restoreWidgetValues();

		setPageComplete(false);
		// After this call isControlCreated is true, and handleEvent starts revalidating.
		setControl(workArea);

		WorkbenchHelp.setHelp(getControl(),
				"com.ibm.pvctools.psp.doc.Wab_Import_Wizard_Main_Page_Context");
	}

	/**
	 * Create the group for selecting the WAB file
	 */
	protected void createSourceGroup(Composite parent) {
		Composite sourceContainerGroup = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		// Three columns: label, combo and browse button.
		layout.numColumns = 3;
		sourceContainerGroup.setLayout(layout);
		sourceContainerGroup.setLayoutData(new GridData(
				GridData.FILL_HORIZONTAL));

		// source file selection
		Label resourcesLabel = new Label(sourceContainerGroup, SWT.NONE);
		resourcesLabel.setText(WizardMessages
				.getString("WabImportMainPage.wabFile")); //$NON-NLS-1$

		importFileCombo = new Combo(sourceContainerGroup, SWT.SINGLE | SWT.BORDER);
		// The page itself handles Modify, so each keystroke in the combo revalidates the page.
		importFileCombo.addListener(SWT.Modify, this);
		GridData data = new GridData(GridData.HORIZONTAL_ALIGN_FILL
				| GridData.GRAB_HORIZONTAL);
		data.widthHint = SIZING_TEXT_FIELD_WIDTH;
		importFileCombo.setLayoutData(data);

		sourceBrowseButton = new Button(sourceContainerGroup, SWT.PUSH);
		sourceBrowseButton.setText(WizardMessages
				.getString("WabImportMainPage.browse")); //$NON-NLS-1$
		// Same handler as the combo; handleEvent tells the two apart by the event's widget.
		sourceBrowseButton.addListener(SWT.Selection, this);
		sourceBrowseButton.setLayoutData(new GridData(
				GridData.HORIZONTAL_ALIGN_FILL));
	}

	protected void createDestinationGroupComposite(Composite parent) {
		Composite destinationGroup = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.marginHeight = 0;
		destinationGroup.setLayout(layout);
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		destinationGroup.setLayoutData(gridData);

		nepg = new NewExistingProjectGroup(destinationGroup, SWT.NONE, true);
		nepg.setRadiosLabelValue(WizardMessages
				.getString("WabImportMainPage.project")); //$NON-NLS-1$
		nepg.createPartControl();
		nepg.addNewExistingProjectGroupListener(nepgListener);
		nepg.setExistingProjectFieldEditable(true);
		nepg.setSelectionDialogType(2);
		nepg.setIncludeNatures(PSP_WEB_NATURES);
		nepg.setShowJ2EELevels(2);

		// Added after the project group exists, because the field's first value comes from
		// getProjectName.
		createContextRootGroupComposite(destinationGroup);
	}

	protected void createContextRootGroupComposite(Composite parent) {
		Composite containerGroup = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		layout.marginHeight = 0;
		layout.horizontalSpacing = 35;
		containerGroup.setLayout(layout);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		containerGroup.setLayoutData(data);
		// This GridData is also given to the text field, so the indent and fill apply to both.
		data.horizontalIndent = 4;

		Label contextRootLabel = new Label(containerGroup, SWT.SHADOW_NONE);
		contextRootLabel.setText(WizardMessages
				.getString("WabImportMainPage.contextRoot")); //$NON-NLS-1$
		fContextRootField = new Text(containerGroup, SWT.BORDER);
		fContextRootField.setLayoutData(data);
		// The initial root is the project name currently chosen in the group.
		fContextRootField.setText(getProjectName());
		// The listener is attached after the initial setText, so that first value neither sets the
		// user flag nor triggers validation.
		fContextRootField.addListener(SWT.Modify, contextRootModifyListener);
	}

	protected void createOptionsGroup(Composite parent) {
		Composite optionsGroup = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		optionsGroup.setLayout(layout);
		optionsGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		// overwrite... with no warning
		overwriteExistingResourcesCheckbox = new Button(optionsGroup, SWT.CHECK);
		overwriteExistingResourcesCheckbox
				.setText(WizardMessages
						.getString("WabImportMainPage.overwriteNoWarning")); //$NON-NLS-1$
	}

	protected void createHorizontalSeparator(Composite parent) {
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		WidgetFactory widgetFactory = new WidgetFactory();
		Label separator = widgetFactory.createSeparator(parent, SWT.HORIZONTAL);
		separator.setLayoutData(gridData);
	}

	/**
	 * @see org.eclipse.ui.dialogs.WizardResourceImportPage#getFileProvider()
	 */
	protected ITreeContentProvider getFileProvider() {
		return new WorkbenchContentProvider();
	}

	/**
	 * @see org.eclipse.ui.dialogs.WizardResourceImportPage#getFolderProvider()
	 */
	protected ITreeContentProvider getFolderProvider() {
		return new WorkbenchContentProvider();
	}

	protected void handleSourceBrowseButtonPressed() {
		String selectedFile = queryFileToImport();
		// A null result (dialog cancelled) or the same path leaves the combo untouched.
		if (selectedFile != null) {
			if (!selectedFile.equals(importFileCombo.getText())) {
				importFileCombo.setText(selectedFile);
			}
		}
	}

	/**
	 * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
	 */
	public void handleEvent(Event e) {
		Widget source = e.widget;

		if (source == sourceBrowseButton) {
			handleSourceBrowseButtonPressed();
		}

		// Events that arrive before setControl do not trigger validation.
		if (isControlCreated()) {
			updatePageCompletion();
		}
	}

	protected void updateContextRoot() {
		if (!this.contextRootModifiedByUser) {
			fContextRootField.setText(getProjectName());
		}
	}

	/**
	 * Opens a file selection dialog and returns the selected file.
	 */
	protected String queryFileToImport() {

		// The dialog opens in the folder of the current path: "C:\apps\shop.wab" with separator
		// "\" gives "C:\apps"; text with no separator keeps the dialog's default folder.
		FileDialog dialog = new FileDialog(importFileCombo.getShell(), SWT.OPEN);
		dialog.setFilterExtensions(new String[] { getBrowseButtonFilter() });
		String currentSourceString = importFileCombo.getText();
		int lastSeparatorIndex = currentSourceString
				.lastIndexOf(java.io.File.separator);
		if (lastSeparatorIndex != -1) {
			dialog.setFilterPath(currentSourceString.substring(0,
					lastSeparatorIndex));
		}

		return dialog.open();
	}

	/**
	 * get the browse button filter
	 * 
	 * @return java.lang.String
	 */
	public String getBrowseButtonFilter() {
		// The default filter is set on first use and reused after that.
		if (browseButtonFilter == null)
			browseButtonFilter = "*.wab";//$NON-NLS-1$
		return browseButtonFilter;
	}

	protected boolean determinePageCompletion() {
		// The && chain short-circuits, so only the first failing validator sets its message;
		// validateContextRoot also sets its result, which is null when it passes.
		boolean complete = validateSourceGroup()
				&& validateDestinationGroupComposite() && validateContextRoot()
				&& validateOptionsGroup();

		if (complete) {
			// Clears any message a previous failed check left behind.
			setErrorMessage(null);
		}

		return complete;
	}

	public boolean validateSourceGroup() {
		String errMsg = null;
		String fileName = importFileCombo.getText();
		// Checks run in order: text not empty, file exists, readable as a jar, contains
		// WEB-INF/wab.properties, then contains WEB-INF/web.original.xml; the first failure picks
		// the message.
		if (fileName.length() == 0) {
			errMsg = WizardMessages
					.getString("WabImportMainPage.enterValidWab"); //$NON-NLS-1$
		}
		else {
			File wabFile = new File(fileName);
			if (!wabFile.exists()) {
				errMsg = WizardMessages.getString("WabImportMainPage.wabDoesNotExist"); //$NON-NLS-1$
			}
			else {
	
				JarFile jar = null;
				try {
					jar = new JarFile(wabFile);
					if (jar.getEntry("WEB-INF/wab.properties") == null){ //$NON-NLS-1$
						errMsg = WizardMessages.getString("WabImportMainPage.invalidWab"); //$NON-NLS-1$
					}
					else if (jar.getEntry("WEB-INF/web.original.xml") == null) { //$NON-NLS-1$
						errMsg = WizardMessages
								.getString("WabImportMainPage.wabNoSource"); //$NON-NLS-1$
					}
				} catch (IOException e) {
					// A file that cannot be opened as a jar gets the same invalidWab message as
					// one without wab.properties.
					errMsg = WizardMessages
							.getString("WabImportMainPage.invalidWab"); //$NON-NLS-1$
				} finally {
					// The jar is closed on every path, and close errors are ignored so they cannot
					// change the result.
					try {
						if (jar != null){
							jar.close();
						}
					} catch (IOException e) {
						// ignore
					}
				}
			}
		}

		if (errMsg == null)
			return true;
		setErrorMessage(errMsg);
		return false;
	}

	public boolean validateDestinationGroupComposite() {
		String errMsg = null;
		IProject project = null;
		try {
			// Any exception from looking up the project is reported as invalidProjectName.
			project = WebPSPPlugin.getWorkspace().getRoot().getProject(
					getProjectName());
		} catch (Exception e) {
			errMsg = WizardMessages
					.getString("WabImportMainPage.invalidProjectName"); //$NON-NLS-1$
		}

		if (errMsg == null){
			// A new project must not exist yet; an existing one must exist and pass
			// PSPWebProject.isProjectType.
			if (isNewProject()) {
				if (project.exists())
					errMsg = WizardMessages
							.getString("WabImportMainPage.projectExists");//$NON-NLS-1$
			} else {
				if (!project.exists())
					errMsg = WizardMessages
							.getString("WabImportMainPage.projectDoesNotExist");//$NON-NLS-1$
				else {
					if (!PSPWebProject.isProjectType(project))
						errMsg = WizardMessages
								.getString("WabImportMainPage.notESWebProject");//$NON-NLS-1$
				}
			}
		}

		if (errMsg == null)
			return true;
		setErrorMessage(errMsg);
		return false;
	}

	public boolean validateContextRoot() {
		// The utility's message, or null, goes straight to setErrorMessage; null counts as valid
		// and clears the message.
		String errMsg = WebPropertiesUtil.validateContextRoot(getContextRoot());
		setErrorMessage(errMsg);
		if (errMsg == null) {
			return true;
		}
		return false;
	}

	public boolean validateOptionsGroup() {
		// The overwrite option never blocks completion.
		return true;
	}

	public void finish() {
		// Runs before any project creation or import, so the path is saved to the history even if
		// the import fails.
		saveWidgetValues();
	}
	
	/**
	 * Hook method for restoring widget values to the values that they held last
	 * time this wizard was used to completion.
	 */
	protected void restoreWidgetValues() {
		IDialogSettings settings = getDialogSettings();
		if (settings != null) {
			String[] directoryNames = settings.getArray(IMPORT_FILE_NAMES);
			if (directoryNames == null) {
				// Nothing has been saved under the key yet, so the combo gets no history.
				return; // ie.- no settings stored
			}
			// set filenames history
			for (int i = 0; i < directoryNames.length; i++) {
				importFileCombo.add(directoryNames[i]);
			}
		}
	}

	/**
	 * Hook method for saving widget values for restoration by the next use of
	 * the wizard.
	 */
	protected void saveWidgetValues() {
		IDialogSettings settings = getDialogSettings();
		if (settings != null) {
			String[] directoryNames = settings.getArray(IMPORT_FILE_NAMES);

			if (directoryNames == null) {
				// An empty array lets the first saved path start a new history.
				directoryNames = new String[0];
			}

			// The current path goes through the inherited addToHistory before the array is stored
			// again under the same key.
			directoryNames = addToHistory(directoryNames,
					getImportFileName());
			settings.put(IMPORT_FILE_NAMES, directoryNames);
		}
	}

	/**
	 * returns the file system selection
	 * 
	 * @return java.lang.String
	 */
	public String getImportFileName() {
		// Going through Path converts separators to the platform's, e.g. "C:/apps/shop.wab"
		// becomes "C:\apps\shop.wab" on Windows.
		IPath path = new Path(importFileCombo.getText());
		return path.toOSString();
	}

	public boolean isNewProject() {
		return nepg.getNewProjectRadioSelected();
	}

	public String getProjectName() {
		// The radio selection decides which of the group's two name fields is used.
		if (isNewProject()) {
			return nepg.getNewProjectName();
		}
		return nepg.getExistingProjectName();
	}

	public String getContextRoot() {
		return fContextRootField.getText();
	}

	public boolean getOverwrite() {
		return overwriteExistingResourcesCheckbox.getSelection();
	}
}
