/*
 * Provides a wizard page that wraps an ApplicationProfileComposite. The composite is built with
 * the page's required service IDs and filled with the platform profiles. The composite's error
 * events switch the page's error message and its completeness. Wizards preset a profile with
 * setSelectedApplicationProfile and read the chosen one with getApplicationProfile. Both calls
 * delegate to the composite, so createControl must have run first, or they throw
 * NullPointerException.
 */
package com.ibm.pvctools.psp.ui.wizards;

import com.ibm.pvctools.psp.core.ApplicationProfile;
import com.ibm.pvctools.psp.core.PlatformProfileReader;
import com.ibm.pvctools.psp.ui.ApplicationProfileComposite;
import com.ibm.pvctools.psp.ui.ApplicationProfileSelectionComponent;
import com.ibm.pvctools.psp.ui.ErrorChangeEvent;
import com.ibm.pvctools.psp.ui.ErrorChangeListener;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

public class ApplicationProfileSelectionPage extends WizardPage 
{
	/**
	 * Package-private. It is null until createControl runs.
	 */
	ApplicationProfileComposite applicationProfileComposite;
	/**
	 * Stays an empty array with the constructors that take no IDs. The constructors that take IDs
	 * store the given array as is.
	 */
	protected String[] requiredServices = new String[0];

	/**
	 * Constructor.
	 * 
	 * @param pageName
	 */
	public ApplicationProfileSelectionPage(String pageName) {
		super(pageName);
		this.setTitle(WizardMessages.getString("ApplicationProfileSelectionPage.Platform_Profile_1")); //$NON-NLS-1$
		this.setDescription(WizardMessages.getString("ApplicationProfileSelectionPage.Select_the_Platform_Profile_and_Application_Services._2")); //$NON-NLS-1$
	}

	/**
	 * Constructor.
	 * 
	 * @param pageName
	 * @param title
	 * @param titleImage
	 */
	public ApplicationProfileSelectionPage(String pageName, String title, ImageDescriptor titleImage) {
		// Unlike the one-argument constructor, this one takes its title from the caller and sets
		// no description.
		super(pageName, title, titleImage);
	}

	/**
	 * The project type needs the application services with the IDs.
	 */
	public ApplicationProfileSelectionPage(String pageName, String[] requiredServices) {
		// Chains to the one-argument constructor, so the localized title and description are set
		// before the IDs are stored.
		this(pageName);
		this.requiredServices = requiredServices;
	}

	/**
	 * Chains to the three-argument constructor, so the caller's title and image are used, and then
	 * stores the service IDs.
	 */
	public ApplicationProfileSelectionPage(String pageName, String title, ImageDescriptor titleImage, String[] requiredServices) {
		this(pageName, title, titleImage);
		this.requiredServices = requiredServices;
	}
	
	public void createControl(Composite parent)
	{
		applicationProfileComposite = new ApplicationProfileComposite(parent, SWT.NONE, requiredServices);
		setControl(applicationProfileComposite);
		// The listener is added before init, so an error reported while the profiles are loaded
		// already updates page completeness.
		applicationProfileComposite.addErrorChangeListener(
			new ErrorChangeListener() 
			{
				public void processChange(ErrorChangeEvent e)
				{
					ApplicationProfileSelectionComponent editor = (ApplicationProfileSelectionComponent) e.getSource();
					handleErrorStateChange(editor);
				}
			});
		applicationProfileComposite.init(PlatformProfileReader.getPlatformProfiles());
	}
	
	protected void handleErrorStateChange(ApplicationProfileSelectionComponent editor)
	{
		// Marking the page incomplete keeps the wizard from moving on or finishing while the
		// composite reports an error. Any event without an error makes the page complete again.
		if (editor.isInError()) {
			setErrorMessage(editor.getErrorMessage());
			setPageComplete(false);
		} else {
			setErrorMessage(null);
			setPageComplete(true);
		}
	}
	
	public void setSelectedApplicationProfile(ApplicationProfile applicationProfile)
	{
		applicationProfileComposite.setSelectedApplicationProfile(applicationProfile);
	}
	
	public ApplicationProfile getApplicationProfile() {
		return applicationProfileComposite.getApplicationProfile();
	}
}
