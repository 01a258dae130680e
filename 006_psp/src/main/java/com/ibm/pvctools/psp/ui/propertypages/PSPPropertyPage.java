/*
 * Shows a project property page for choosing the project's Application Profile. The page fills an
 * ApplicationProfileComposite with the platform profiles and preselects the profile stored in the
 * project. It turns the composite's error events into the page's error message and validity. On
 * OK, if the composite reports a change, it runs UpdatePSPProjectOperation through a progress
 * dialog. It then rebuilds any Java Build Path page already open in the same dialog.
 * createContents must run before performOk, because performOk uses the composite that
 * createContents creates.
 */
package com.ibm.pvctools.psp.ui.propertypages;

import com.ibm.pvctools.psp.PSPPlugin;
import com.ibm.pvctools.psp.core.ApplicationProfile;
import com.ibm.pvctools.psp.core.PlatformProfileReader;
import com.ibm.pvctools.psp.core.ProjectUtility;
import com.ibm.pvctools.psp.core.XMLParseException;
import com.ibm.pvctools.psp.operations.UpdatePSPProjectOperation;
import com.ibm.pvctools.psp.ui.ApplicationProfileComposite;
import com.ibm.pvctools.psp.ui.ApplicationProfileSelectionComponent;
import com.ibm.pvctools.psp.ui.ErrorChangeEvent;
import com.ibm.pvctools.psp.ui.ErrorChangeListener;

import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.internal.ui.preferences.BuildPathsPropertyPage;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbenchPropertyPage;
import org.eclipse.ui.dialogs.PropertyPage;

/**
 * Property page for selecting a Project's Application Profile.
 */
public class PSPPropertyPage extends PropertyPage implements IWorkbenchPropertyPage
{
	private static final String TRACING_STRING = "com.ibm.pvctools.psp/propertypage";
	/**
	 * Read once when the class loads. Boolean.valueOf returns false for a missing (null) debug
	 * option, so the trace logging below is off unless the option is set to "true".
	 */
	private static final boolean TRACING = Boolean.valueOf(Platform.getDebugOption(TRACING_STRING)).booleanValue();
	
	/**
	 * Created in createContents and used again in performOk. It is null until the page's contents
	 * exist.
	 */
	private ApplicationProfileComposite applicationProfileComposite;
	
	/**
	 * Constructor for PSPPropertyPage.
	 */
	public PSPPropertyPage()
	{
		super();
		// Removes the Default and Apply buttons, so changes are applied only through performOk.
		super.noDefaultAndApplyButton();
	}
	
	protected Control createContents(Composite parent)
	{	
		applicationProfileComposite = new ApplicationProfileComposite(parent, SWT.NONE);
		// The listener is added before init, so any error change that init or the profile
		// selection below raises already reaches handleErrorStateChange.
		applicationProfileComposite.addErrorChangeListener(
			new ErrorChangeListener() 
			{
				public void processChange(ErrorChangeEvent e)
				{
					// Assumes that every event source is an ApplicationProfileSelectionComponent.
					// A source of any other type throws ClassCastException here.
					ApplicationProfileSelectionComponent editor = (ApplicationProfileSelectionComponent) e.getSource();
					handleErrorStateChange(editor);
				}
			});
		applicationProfileComposite.init(PlatformProfileReader.getPlatformProfiles());

		ApplicationProfile applicationProfile = null;
		try	{ 
			// The element this page is opened on must be an IProject, or this cast throws.
			applicationProfile = ProjectUtility.loadApplicationProfile((IProject) getElement());
		} catch (CoreException ex) {
			PSPPlugin.logError("Could not load project's Application Profile", ex);
		} catch (XMLParseException ex) {
			// For parse errors, only the message text is logged, with no exception attached. In
			// both failure cases the page still opens, showing whatever init left selected.
			PSPPlugin.logError(new StringBuffer("Could not load project's Application Profile[")
				.append(ex.getMessage()).append("]").toString(), null);
		}
		// Null after a failed load. The composite then keeps its state from init.
		if (applicationProfile != null) {
			if (TRACING) PSPPlugin.logOK(new StringBuffer("Application Profile loaded from project: ")
				.append(applicationProfile).toString(), null);
			applicationProfileComposite.setSelectedApplicationProfile(applicationProfile);
		}

		return applicationProfileComposite;
	}
	
	protected void handleErrorStateChange(ApplicationProfileSelectionComponent editor)
	{
		// While the composite reports an error, the page is marked invalid so OK cannot be
		// accepted. Any event without an error clears the message and restores validity.
		if (editor.isInError()) {
			setErrorMessage(editor.getErrorMessage());
			setValid(false);
		} else {
			setErrorMessage(null);
			setValid(true);
		}
	}

	/*
	 * @see IPreferencePage#performOk()
	 */
	public boolean performOk() 
	{
		// If the composite reports no change, no update runs and control goes straight to
		// super.performOk.
		if (applicationProfileComposite.isModified()) {
			ApplicationProfile applicationProfile = applicationProfileComposite.getApplicationProfile();
			IJavaProject javaProject = JavaCore.create((IProject) getElement());
			ProgressMonitorDialog dialog = new ProgressMonitorDialog(getShell());
			try {
				// Runs in the UI thread (fork false) and cannot be cancelled. Failures are logged
				// and shown on the page, and performOk returns false, so the dialog stays open.
				dialog.run(false, false, new UpdatePSPProjectOperation(javaProject, applicationProfile, true, false, true));
			} catch (InterruptedException ex) {
				PSPPlugin.logError("Could not save Application Profile", ex);
				setErrorMessage("Could not save Application Profile");
				return false;
			} catch (InvocationTargetException ex) {
				// Logs the cause wrapped by InvocationTargetException, so the log shows the
				// operation's own failure rather than the wrapper.
				PSPPlugin.logError("Could not save Application Profile", ex.getTargetException());
				setErrorMessage("Could not save Application Profile");
				return false;
			}

			// Force an open Java Build Path page to re-initialize so it shows the updated classpath
			try {
				// PRE_ORDER visits every node in the page tree, nested nodes included. If the
				// container is not a PreferenceDialog, the cast throws and the catch below skips
				// the refresh.
				Iterator pageNodeIterator = ((PreferenceDialog) getContainer()).getPreferenceManager().getElements(PreferenceManager.PRE_ORDER).iterator();
				while (pageNodeIterator.hasNext()) {
					// getPage is null for pages that were never opened, so only pages already
					// created are rebuilt. A page that is not an IWorkbenchPropertyPage throws
					// ClassCastException, which ends the loop early.
					IWorkbenchPropertyPage page = (IWorkbenchPropertyPage) ((IPreferenceNode) pageNodeIterator.next()).getPage(); 
					if (page != null && page instanceof BuildPathsPropertyPage) {
						if (TRACING) PSPPlugin.logOK(new StringBuffer("Found Java Build Paths page, forcing it to re-initialize: ")
							.append(page).toString(), null);
						// Rebuilds the page's controls under the same parent that holds this
						// page's composite.
						page.createControl(applicationProfileComposite.getParent());
					}
				}
			} catch (ClassCastException e) {
				// The failure is logged only when tracing is on. Otherwise it passes silently.
				if (TRACING) PSPPlugin.logWarning("Unable to re-initialize Java Build Path page - classpath may be incorrect", e);
			}
}
		// Reached after a successful update, or when nothing was modified.
		return super.performOk();
	}

}
