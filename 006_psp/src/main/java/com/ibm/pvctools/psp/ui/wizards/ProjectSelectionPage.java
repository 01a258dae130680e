/*
 * Shows a wizard page that lists the workspace's Java projects, narrowed by a filter the caller
 * supplies. The user picks one project and may ask for a copy under a new name. Selection changes,
 * the copy checkbox and edits to the name each re-run validatePage and pass its result to
 * setPageComplete. validatePage requires a selected project. When copying, it also requires a
 * valid project name that no existing project uses. The constructor remembers the workbench
 * selection's first element if it is a Java project, and createControl selects it in the table.
 */
package com.ibm.pvctools.psp.ui.wizards;

import com.ibm.pvctools.psp.PSPPlugin;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.ui.JavaElementLabelProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.internal.WorkbenchMessages;

public class ProjectSelectionPage extends WizardPage
{
	/**
	 * The Java Project to be converted to a PSP Project.
	 */
	private IJavaProject selectedProject;

	private TableViewer projectView;   
	private ViewerFilter viewerFilter;
	private Button copyButton;
	private Text copyName;
	private Label copyNameLabel;

	public ProjectSelectionPage(IWorkbench workbench, IStructuredSelection selection, ViewerFilter viewerFilter) {
	
		super("ConvertJavaProjectPage");

		this.setTitle(WizardMessages.getString("ConvertJavaProjectPage.title"));
		this.setDescription(WizardMessages.getString("ConvertJavaProjectPage.description"));

		// Only the first element of the selection is considered. If it is anything other than an
		// IJavaProject, nothing is preselected.
		if (selection != null && !selection.isEmpty() && selection.getFirstElement() instanceof IJavaProject) {
			this.selectedProject = (IJavaProject) selection.getFirstElement();
		}
	
		// Kept until createControl attaches it to the table viewer.
		this.viewerFilter = viewerFilter;

	}

	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NULL);
		GridLayout layout = new GridLayout();
		// Two columns: the table spans both, the copy label sits beside the checkbox, and the name
		// label sits beside the text field.
		layout.numColumns = 2;
		layout.marginHeight = 0;
		layout.marginWidth = 5;
		container.setLayout(layout);

		projectView = new TableViewer(container, SWT.BORDER | SWT.SINGLE);
		GridData tableGridData = new GridData(GridData.FILL_BOTH);
		tableGridData.horizontalSpan = layout.numColumns;
		projectView.getTable().setLayoutData(tableGridData);		
		
		// Ignores the viewer input and lists every Java project in the workspace root. On
		// JavaModelException it logs the error and returns null.
		projectView.setContentProvider(new IStructuredContentProvider() {
			public Object[] getElements(Object inputElement) {
				Object[] objects = null;
				try {
					objects = JavaCore.create(PSPPlugin.getWorkspace().getRoot()).getJavaProjects();
				} catch (JavaModelException e) {
					PSPPlugin.logError("Unable to list Java Projects", e);
				}
				return objects;
			}
			public void dispose() {}
			public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {}
		});
		projectView.setLabelProvider(new JavaElementLabelProvider());
		projectView.addFilter(viewerFilter);
		projectView.addSelectionChangedListener(new ProjectSelectionListener());
		// Setting the input makes the viewer ask the content provider for its elements. The input
		// value itself is not read by the provider.
		projectView.setInput(PSPPlugin.getWorkspace());
		if (selectedProject != null) {
			// Runs after the selection listener is registered, so the listener sees this change
			// and recomputes selectedProject.
			projectView.setSelection(new StructuredSelection(selectedProject));
		}

		Label copyLabel = new Label(container, SWT.NONE);
		GridData gd = new GridData();
		gd.horizontalAlignment = GridData.BEGINNING;
		copyLabel.setLayoutData(gd);
		copyLabel.setText(WizardMessages.getString("ProjectSelectionPage.Copy_before_creating___2"));
		
		copyButton = new Button(container, SWT.CHECK);
		copyButton.setSelection(false);
		copyButton.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				// The name field is shown only while the box is checked. The page is validated
				// again because the copy name now counts, or no longer does.
				boolean selected = ((Button)e.getSource()).getSelection();
				copyNameLabel.setVisible(selected);
				copyName.setVisible(selected);
				setPageComplete(validatePage());
			}	
			public void widgetDefaultSelected(SelectionEvent e) {
				throw new RuntimeException();
			}
		});

		copyNameLabel = new Label(container, SWT.NONE);
		// Hidden until the copy checkbox is checked.
		copyNameLabel.setVisible(false);
		copyNameLabel.setText(WizardMessages.getString("ProjectSelectionPage.New_name___3"));
		
		copyName = new Text(container, SWT.BORDER);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		copyName.setLayoutData(data);
		copyName.setVisible(false);
		copyName.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				setPageComplete(validatePage());
			}
		});

		setControl(container);
		// Sets the first error message and completeness before the user acts. With no preselected
		// project, the page starts incomplete.
		setPageComplete(validatePage());
	}

	/**
	 * Project Selection Listener 
	 */
	private class ProjectSelectionListener implements ISelectionChangedListener
	{
		public void selectionChanged(SelectionChangedEvent event)
		{
			ISelection selection = event.getSelection();
			if (selection.isEmpty()) {
				// An empty selection clears the project, which makes validatePage fail.
				selectedProject = null;
			} else {
				selectedProject = (IJavaProject) ((IStructuredSelection) selection).getFirstElement();
			}
			setPageComplete(validatePage());
		}
	}		

	/**
	 * Returns the selected Java Project.
	 * 
	 * @return IJavaProject
	 */
	public IJavaProject getSelectedProject()
	{
		return selectedProject;
	}

	/**
	 * Returns whether the selected Java Project should be copied before creating the new PSP Project.
	 * 
	 * @return boolean
	 */
	public boolean makeCopy()
	{
		// Returns false before createControl has built the checkbox, so makeCopy can be called
		// earlier without failing.
		return (copyButton == null) ? false : copyButton.getSelection();
	}

	/**
	 * Returns the name of the copy of the Java Project after copied before creating the new PSP Project.
	 * 
	 * @return String
	 */
	public String getCopyName()
	{
		// Reads the text widget directly, so createControl must have run first.
		return copyName.getText();
	}
	
	public boolean validatePage() {
	
		if (selectedProject == null) {
			setErrorMessage(WizardMessages.getString("ProjectSelectionPage.Select_a_project_to_convert_4")); 
			return false;
		}

		if (makeCopy()) {
			// The name is checked only when copying. For example, with the box checked and the
			// field empty, the check fails. The second validateName call repeats the check only to
			// get its status message for display.
			if (getCopyName().equals("") 
			|| !PSPPlugin.getWorkspace().validateName(getCopyName(), IResource.PROJECT).isOK()) {
				IStatus copyNameStatus = PSPPlugin.getWorkspace().validateName(getCopyName(), IResource.PROJECT);
				setErrorMessage(copyNameStatus.getMessage());
				return false;
			}
			
			// getProject returns a handle whether or not the project exists. The exists check
			// rejects names already taken in the workspace.
			IResource projectHandle = PSPPlugin.getWorkspace().getRoot().getProject(getCopyName());
			if (projectHandle.exists()) {
				setErrorMessage(WorkbenchMessages.getString("WizardNewProjectCreationPage.projectExistsMessage"));
				return false;
			}
		}
		// Clears any message left by an earlier failed check.
		setErrorMessage(null);
		
		return true;
	}
}
