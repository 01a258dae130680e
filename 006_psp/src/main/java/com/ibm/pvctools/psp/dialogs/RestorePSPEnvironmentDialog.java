/*
 * Lets the user choose which parts of a PSP project setup to restore, then runs
 * UpdatePSPProjectOperation on each selected project in turn, using the dialog's own progress
 * monitor. createDialogArea builds three labeled checkboxes above a hidden area that holds the
 * inherited progress message and bar. okPressed reads the checkboxes, shows that area and runs the
 * updates in a forked runnable that cannot be cancelled. The first project that fails stops the
 * loop and is logged, and the dialog closes in every case.
 */
package com.ibm.pvctools.psp.dialogs;

import com.ibm.pvctools.psp.PSPPlugin;
import com.ibm.pvctools.psp.core.ProjectUtility;
import com.ibm.pvctools.psp.core.XMLParseException;
import com.ibm.pvctools.psp.operations.UpdatePSPProjectOperation;

import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class RestorePSPEnvironmentDialog extends ProgressMonitorDialog
{
	protected Composite progressComposite;
	protected IStructuredSelection selection;

	protected Button classpathButton;
	protected Button bundleActivatorButton;
	protected Button manifestButton;

	public RestorePSPEnvironmentDialog(Shell parent, IStructuredSelection selection)
	{
		super(parent);
		this.selection = selection;
	}

	protected Control createDialogArea(Composite parent) {
		Label label = new Label(parent, SWT.NONE);
		label.setText(DialogMessages.getString("RestorePSPEnvironmentDialog.Reset_Java_Build_Path_1")); //$NON-NLS-1$
		classpathButton = new Button(parent, SWT.CHECK);
		classpathButton.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_CENTER));

		label = new Label(parent, SWT.NONE);
		label.setText(DialogMessages.getString("RestorePSPEnvironmentDialog.Reset_Bundle_Activator_2")); //$NON-NLS-1$
		bundleActivatorButton = new Button(parent, SWT.CHECK);
		bundleActivatorButton.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_CENTER));

		label = new Label(parent, SWT.NONE);
		label.setText(DialogMessages.getString("RestorePSPEnvironmentDialog.Restore_Bundle_Manifest_3")); //$NON-NLS-1$
		manifestButton = new Button(parent, SWT.CHECK);
		manifestButton.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_CENTER));

		progressComposite = new Composite(parent, SWT.NONE);
		progressComposite.setFont(parent.getFont());
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		// These casts require the parent to use a GridLayout; copying its margins and spacing
		// keeps the progress area lined up with the checkbox rows.
		layout.marginHeight = ((GridLayout) parent.getLayout()).marginHeight;
		layout.marginWidth = ((GridLayout) parent.getLayout()).marginWidth;
		layout.verticalSpacing = ((GridLayout) parent.getLayout()).verticalSpacing;
		layout.horizontalSpacing = ((GridLayout) parent.getLayout()).horizontalSpacing;
		progressComposite.setLayout(layout);
		GridData gridData = new GridData(GridData.FILL_BOTH);
		// Spanning two columns lets the progress area fill a whole row below the label and
		// checkbox pairs.
		gridData.horizontalSpan = 2;
		progressComposite.setLayoutData(gridData);

		// The inherited progress message and bar are built inside progressComposite, so they can
		// be hidden and shown as one unit.
		super.createDialogArea(progressComposite);

		// The area stays hidden until OK is pressed, so the dialog first shows only the options.
		progressComposite.setVisible(false);

		return parent;
	}

	protected void createButtonsForButtonBar(Composite parent)
	{
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
	}

	protected void configureShell(Shell shell)
	{
		super.configureShell(shell);
		// Clears the shell's cursor after the superclass setup, so the default cursor shows while
		// the user picks options.
		shell.setCursor(null);
		shell.setText(DialogMessages.getString("RestorePSPEnvironmentDialog.Restore_Extension_Services_Environment_4")); //$NON-NLS-1$
	}

	/**
	 * This method is called when the ok button is pressed.
	 */
	protected void okPressed()
	{
		// The checkbox states are copied into final locals here because the forked runnable runs
		// off the UI thread, where SWT widgets may not be read.
		final Iterator projects = selection.iterator();
		final boolean resetClasspath = classpathButton.getSelection();
		final boolean updateBundleActivator = bundleActivatorButton.getSelection();
		final boolean updateManifest = manifestButton.getSelection();

		progressComposite.setVisible(true);

		try
		{
			// fork is true and cancelable is false, so the work runs in a background thread and
			// the user cannot stop it.
			this.run(true, false, new IRunnableWithProgress()
			{
				public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException
				{
					while (projects.hasNext())
					{
						Object unknownProject = projects.next();
						// Selection elements must be IProject or IJavaProject; a plain project is
						// wrapped as a Java project, and any other type fails the cast.
						IJavaProject javaProject = unknownProject instanceof IProject ? JavaCore.create((IProject) unknownProject) : (IJavaProject) unknownProject;
						IProject project = javaProject.getProject();
						try
						{
							// Loads the project's application profile, then applies only the steps
							// whose checkboxes were ticked.
							new UpdatePSPProjectOperation(javaProject, ProjectUtility.loadApplicationProfile(project), resetClasspath, updateBundleActivator, updateManifest).run(monitor);
						}
						catch (InvocationTargetException e)
						{
							PSPPlugin.logError("Could not update project: " + project, e.getTargetException()); //$NON-NLS-1$
							// Rethrowing ends the loop, so projects after the failing one are not
							// updated.
							throw e;
						}
						catch (InterruptedException e)
						{
							PSPPlugin.logError("Interrupted while trying to update project: " + project, e); //$NON-NLS-1$
							throw e;
						}
						catch (CoreException e)
						{
							PSPPlugin.logError("Could not load application profile for project: " + project, e); //$NON-NLS-1$
							// Profile loading errors are wrapped because run may throw only
							// InvocationTargetException or InterruptedException.
							throw new InvocationTargetException(e);
						}
						catch (XMLParseException e)
						{
							PSPPlugin.logError("Could not load application profile for project: " + project, e); //$NON-NLS-1$
							throw new InvocationTargetException(e);
						}
					}
				}
			});
		}
		catch (InvocationTargetException e)
		{
			PSPPlugin.logError("Could not restore PSP environment", e.getTargetException()); //$NON-NLS-1$
		}
		catch (InterruptedException e)
		{
			PSPPlugin.logError("Could not restore PSP environment", e); //$NON-NLS-1$
		}
		// The dialog closes whether the run succeeded or failed; failures are only logged.
		super.okPressed();
	}
}
