/*
 * Builds and drives a form for choosing a platform profile and its application services: a combo
 * of profiles, the profile's description and JCL name, a checkbox table of its services, and the
 * description and bundle names of the highlighted service. A constructor that takes a parent
 * builds the controls and then the listeners; callers then call init, and may call
 * setSelectedApplicationProfile. Each of these, the combo listener and the check listener rebuilds
 * `selection` from the selected profile and the checked services. Services the profile marks
 * required, and those whose IDs are in requiredServices, are kept checked. Error listeners learn
 * when the error state may have changed, and isInError and getErrorMessage report that state.
 */
package com.ibm.pvctools.psp.ui;

import com.ibm.ive.eccomm.bde.tooling.BundleManifest;
import com.ibm.pvctools.psp.PSPPlugin;
import com.ibm.pvctools.psp.core.ApplicationProfile;
import com.ibm.pvctools.psp.core.ApplicationService;
import com.ibm.pvctools.psp.core.Bundle;
import com.ibm.pvctools.psp.core.PlatformProfile;

import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;

public class ApplicationProfileSelectionComponent {
	protected Combo platformProfileCombo;
	protected Text profileDescriptionText, jclText;
	protected CheckboxTableViewer applicationServicesTableViewer;
	protected Text applicationServicesDescriptionText, bundlesText;
	/**
	 * Parallel to the combo items: combo index i names element i. getSelectedProfile depends on
	 * this order.
	 */
	protected List platformProfiles;
	/**
	 * Set false by init and setSelectedApplicationProfile, and set true by a combo change or a
	 * check change.
	 */
	protected boolean modified;
	/**
	 * Every control is created in this composite through getComposite, so it must be set before
	 * createControls runs.
	 */
	protected Composite parent;
	protected Vector errorChangeListeners = new Vector();
	/**
	 * The profile that getApplicationProfile returns. It is null until init or
	 * setSelectedApplicationProfile has run, and the listeners read it.
	 */
	protected ApplicationProfile selection;
	/**
	 * Set only by setSelectedApplicationProfile. It stays in place across later combo changes, so
	 * its used services seed the checks on every profileChanged.
	 */
	protected ApplicationProfile baseApplicationProfile;
	/**
	 * IDs of the application services the project type needs; they are checked and can't be
	 * cleared, and a platform profile without one of them is in error.
	 */
	protected String[] requiredServices = new String[0];

	/**
	 * requiredServices stays an empty array. Listeners are added after the controls because they
	 * attach to the combo and the viewer.
	 */
	public ApplicationProfileSelectionComponent(Composite parent) {
		this();
		this.parent = parent;
		createControls();
		createListeners();
	}
	
	/**
	 * Like the one-argument constructor; the project type needs the services with these IDs.
	 */
	public ApplicationProfileSelectionComponent(Composite parent, String[] requiredServices) {
		this(requiredServices);
		this.parent = parent;
		createControls();
		createListeners();
	}

	/**
	 * Builds no controls and leaves requiredServices empty.
	 */
	protected ApplicationProfileSelectionComponent() {
		super();
	}

	/**
	 * Leaves parent null and builds no controls; the project type needs the services with these
	 * IDs.
	 */
	public ApplicationProfileSelectionComponent(String[] requiredServices) {
		super();
		this.requiredServices = requiredServices;
	}

	/**
	 * The services of the platform profile whose IDs are required services.
	 */
	protected List getRequiredServiceElements(PlatformProfile profile) {
		List list = new Vector();
		// A null profile skips the loop and yields an empty list. Matches keep the order of the
		// profile's service list.
		for (int i = 0; profile != null && i < profile.getApplicationServices().size(); i++) {
			ApplicationService service = (ApplicationService) profile.getApplicationServices().get(i);
			if (Arrays.asList(requiredServices).contains(service.getID()))
				list.add(service);
		}
		return list;
	}

	/**
	 * The first required service ID the platform profile lacks, or null.
	 */
	protected String getMissingRequiredService(PlatformProfile profile) {
		// Required IDs are checked in array order. For example, with required {"a","b"} and a
		// profile offering only "b", the method returns "a". A null profile returns the first
		// required ID, and an empty requiredServices array always returns null.
		for (int i = 0; i < requiredServices.length; i++) {
			boolean found = false;
			for (int j = 0; profile != null && j < profile.getApplicationServices().size() && !found; j++)
				found = ((ApplicationService) profile.getApplicationServices().get(j)).getID().equals(requiredServices[i]);
			if (!found)
				return requiredServices[i];
		}
		return null;
	}

	public void init(List platformProfiles) {
		this.platformProfiles = platformProfiles;
		// Clears the old names so that combo indexes line up again with the new list.
		platformProfileCombo.removeAll();
		if (platformProfiles!=null) {
			Iterator profileIterator = platformProfiles.iterator();
			while (profileIterator.hasNext()) {
				platformProfileCombo.add(((PlatformProfile)profileIterator.next()).getName()); 
			}
		}
		// On an empty combo, SWT ignores this index, so the selection index stays -1 and
		// getSelectedProfile returns null.
		platformProfileCombo.select(0);
		// The table must be refilled before createApplicationProfile reads the checked services.
		profileChanged();
		setModified(false);
		selection = createApplicationProfile();
		// Fired on every init, whatever the error state.
		fireErrorChangeEvent();
	}
	
	protected void createListeners() {
		// Switching profiles resets the table checks through profileChanged, then rebuilds the
		// selection.
		platformProfileCombo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				profileChanged();
				ApplicationProfile oldSelection = selection;
				selection = createApplicationProfile();
				setModified(true);
				
				// Listeners hear only when the old or the new profile is in error or lacks a
				// required service. Switching between two valid profiles sends no event.
				if (oldSelection.getPlatformProfile().isInError() || selection.getPlatformProfile().isInError()
						|| getMissingRequiredService(oldSelection.getPlatformProfile()) != null || getMissingRequiredService(selection.getPlatformProfile()) != null) {
					fireErrorChangeEvent();
				} 
			}	
		});
		applicationServicesTableViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				// Fills the description and one bundle name per line for the first highlighted
				// service. An empty selection clears both fields.
				if (!event.getSelection().isEmpty()) {
					ApplicationService selectedService = (ApplicationService)((IStructuredSelection)event.getSelection()).getFirstElement();
					applicationServicesDescriptionText.setText(selectedService.getDescription());
					StringBuffer bundlesTextBuffer = new StringBuffer();
					Iterator bundlesIterator = selectedService.getBundles().iterator();
					while (bundlesIterator.hasNext()) {
						Bundle bundle = (Bundle)bundlesIterator.next();
						String name = null;
						try {
							BundleManifest bundleManifest = bundle.getOSGIBundleManifest();
							// If there is no manifest or it cannot be read, name stays null, and
							// the line below substitutes a message built from the bundle's spec.
							if (bundleManifest!=null) {
								name = bundleManifest.getManifestItemValue("Bundle-Name"); //$NON-NLS-1$
							} 
						} catch (IOException e) {
							PSPPlugin.logError("Could not read Bundle Manifest to get name: "+bundle, e); //$NON-NLS-1$
						}	
						name = (name==null)?UIMessages.getFormattedString("ApplicationProfileSelectionComponent.could_not_read_bundle_name",bundle.getSpec()):name; //$NON-NLS-1$
						bundlesTextBuffer.append(name);
						bundlesTextBuffer.append("\n"); //$NON-NLS-1$
					}
					bundlesText.setText(bundlesTextBuffer.toString());
				} else {
					applicationServicesDescriptionText.setText(""); //$NON-NLS-1$
					bundlesText.setText(""); //$NON-NLS-1$
				}
			}
		});
		applicationServicesTableViewer.addCheckStateListener(new ICheckStateListener() {
			public void checkStateChanged(CheckStateChangedEvent event) {
				// Unchecking a service required by the platform profile or by the project
				// re-checks it and leaves the selection and the modified flag unchanged. Any other
				// check change rebuilds the selection.
				if ((getSelectedProfile().getRequiredApplicationServices()!=null && 
					getSelectedProfile().getRequiredApplicationServices().contains(event.getElement()))
					|| getRequiredServiceElements(getSelectedProfile()).contains(event.getElement())) {
					applicationServicesTableViewer.setChecked(event.getElement(), true);
				} else {
					selection = createApplicationProfile();
					setModified(true);
				}
			}
		});
	}
	
	/**
	 * Required services are checked and grayed. If a base profile with used services exists,
	 * setCheckedElements then replaces the checked set with that list, and required services are
	 * checked again.
	 */
	protected void profileChanged() {
		PlatformProfile currentProfile = getSelectedProfile();
		if (currentProfile!=null) {
			profileDescriptionText.setText(currentProfile.getDescription());
			jclText.setText(currentProfile.getJCL().getName());
			applicationServicesTableViewer.setInput(currentProfile.getApplicationServices());
			// setCheckedElements replaces the whole checked set, so everything checked under the
			// previous profile is dropped here.
			applicationServicesTableViewer.setCheckedElements(currentProfile.getRequiredApplicationServices().toArray());
			applicationServicesTableViewer.setGrayedElements(currentProfile.getRequiredApplicationServices().toArray());
			if (baseApplicationProfile!=null && baseApplicationProfile.getUsesApplicationServices()!=null) {
				applicationServicesTableViewer.setCheckedElements(baseApplicationProfile.getUsesApplicationServices().toArray()); 
				for (Iterator it = currentProfile.getRequiredApplicationServices().iterator(); it.hasNext();)
					applicationServicesTableViewer.setChecked(it.next(), true);
			}
			// This runs after the base-profile step so that project-required services stay checked
			// and grayed even after setCheckedElements has replaced the set.
			List projectServices = getRequiredServiceElements(currentProfile);
			for (int i = 0; i < projectServices.size(); i++) {
				applicationServicesTableViewer.setChecked(projectServices.get(i), true);
				applicationServicesTableViewer.setGrayed(projectServices.get(i), true);
			}
		} else {
			profileDescriptionText.setText(""); //$NON-NLS-1$
			jclText.setText(""); //$NON-NLS-1$
			applicationServicesTableViewer.setInput(null);
		}
		// Selecting row 0 in code sends no event by itself, so the Selection notification is sent
		// by hand. That lets the viewer's selection listener refresh the description and bundle
		// fields, or clear them when the table is empty.
		applicationServicesTableViewer.getTable().setSelection(0);
		applicationServicesTableViewer.getTable().notifyListeners(SWT.Selection, new Event());
	}
	
	protected void createControls() {
		GridLayout applicationProfileLayout = new GridLayout();
		// Three columns: label plus a two-column control, full-width description rows and
		// separators, then the services table spanning two columns beside the service description
		// and bundle fields.
		applicationProfileLayout.numColumns = 3;
		getComposite().setLayout(applicationProfileLayout);
		
		Label platformProfileLabel = createLabel(SWT.LEFT | SWT.HORIZONTAL | SWT.SHADOW_NONE);
		platformProfileLabel.setText(UIMessages.getString("ApplicationProfileSelectionComponent.Platform_Profile__9")); //$NON-NLS-1$
		platformProfileCombo = createCombo(SWT.DROP_DOWN | SWT.READ_ONLY);
		platformProfileCombo.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// The tooltip shows the full profile name, which may not fit in the combo.
				platformProfileCombo.setToolTipText(platformProfileCombo.getText());
			}		
		});
		GridData platformProfileComboGridData = new GridData(GridData.FILL_HORIZONTAL);
		platformProfileComboGridData.horizontalSpan = 2;
		platformProfileCombo.setLayoutData(platformProfileComboGridData);
		Label descriptionLabel = createLabel(SWT.LEFT | SWT.HORIZONTAL | SWT.SHADOW_NONE);
		descriptionLabel.setText(UIMessages.getString("ApplicationProfileSelectionComponent.Description__10")); //$NON-NLS-1$
		GridData profileDescriptionLabelGridData = new GridData();
		profileDescriptionLabelGridData.horizontalSpan = 3;
		descriptionLabel.setLayoutData(profileDescriptionLabelGridData);
		profileDescriptionText = createText(SWT.READ_ONLY | SWT.BORDER | SWT.WRAP | SWT.V_SCROLL);
		GridData profileDescriptionTextGridData = new GridData(GridData.FILL_BOTH);
		profileDescriptionTextGridData.horizontalSpan = 3;
		// A zero width hint keeps long wrapped text from widening the grid; the field takes the
		// width the layout gives it. The height hint reserves three lines.
		profileDescriptionTextGridData.widthHint = 0;
		profileDescriptionTextGridData.heightHint = profileDescriptionText.getLineHeight() * 3;
		profileDescriptionText.setLayoutData(profileDescriptionTextGridData);
		Label seperator = createLabel(SWT.HORIZONTAL | SWT.SEPARATOR | SWT.CENTER);
		GridData seperatorGridData = new GridData(GridData.FILL_HORIZONTAL);
		seperatorGridData.horizontalSpan = 3;
		seperator.setLayoutData(seperatorGridData);
		
		Label jclLabel = createLabel(SWT.LEFT | SWT.HORIZONTAL | SWT.SHADOW_NONE);
		jclLabel.setText(UIMessages.getString("ApplicationProfileSelectionComponent.JCL__11")); //$NON-NLS-1$
		GridData jclLabelGridData = new GridData();
		jclLabel.setLayoutData(jclLabelGridData);
		jclText = createText(SWT.READ_ONLY);
		jclText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				jclText.setToolTipText(jclText.getText());
			}
		});
		GridData jclTextGridData = new GridData(GridData.FILL_HORIZONTAL);
		jclTextGridData.horizontalSpan = 2;
		jclTextGridData.widthHint = 0;
		jclText.setLayoutData(jclTextGridData);
		Label seperator2 = createLabel(SWT.HORIZONTAL | SWT.SEPARATOR | SWT.CENTER);
		GridData seperator2GridData = new GridData(GridData.FILL_HORIZONTAL);
		seperator2GridData.horizontalSpan = 3;
		seperator2.setLayoutData(seperator2GridData);
		
		Label applicationServicesLabel = createLabel(SWT.LEFT | SWT.HORIZONTAL | SWT.SHADOW_NONE);
		applicationServicesLabel.setText(UIMessages.getString("ApplicationProfileSelectionComponent.Application_Services_12")); //$NON-NLS-1$
		GridData applicationServicesLabelGridData = new GridData();
		applicationServicesLabelGridData.horizontalSpan = 2;
		applicationServicesLabelGridData.horizontalAlignment = GridData.BEGINNING;
		applicationServicesLabel.setLayoutData(applicationServicesLabelGridData);
		Label applicationServicesDescriptionLabel = createLabel(SWT.LEFT | SWT.HORIZONTAL | SWT.SHADOW_NONE);
		applicationServicesDescriptionLabel.setText(UIMessages.getString("ApplicationProfileSelectionComponent.Description__13")); //$NON-NLS-1$
		GridData applicationServicesDescriptionLabelGridData = new GridData();
		applicationServicesDescriptionLabelGridData.horizontalAlignment = GridData.BEGINNING;
		applicationServicesDescriptionLabel.setLayoutData(applicationServicesDescriptionLabelGridData);
		
		Table applicationServicesTable = createTable(SWT.CHECK | SWT.BORDER | SWT.V_SCROLL);
		applicationServicesTableViewer = new CheckboxTableViewer(applicationServicesTable);
		GridData applicationServicesGridData = new GridData(GridData.FILL_BOTH);
		applicationServicesGridData.horizontalSpan = 2;
		// The table spans three rows so that the service description label, text and bundles label
		// can stack beside it.
		applicationServicesGridData.verticalSpan = 3;
		applicationServicesTable.setLayoutData(applicationServicesGridData);
		applicationServicesTableViewer.setContentProvider(new IStructuredContentProvider() {
			public Object[] getElements(Object inputElement) {
				Object[] elements=null;
            	// The input is the profile's service list; a null input, set when no profile is
            	// selected, gives an empty table.
            	if (inputElement!=null) {
                	elements = ((List)inputElement).toArray();
                } else {
                	elements = new Object[0];
                }
                return elements;
			}
			public void dispose() {
				// nothing
			}
			public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
				// nothing
			}
		});
		applicationServicesTableViewer.setLabelProvider(new LabelProvider() {
			public String getText(Object element) {
				String name = null;
				if (element!=null) {
                	name = ((ApplicationService)element).getName();
                }
                // A null element or a null name shows as an empty label.
                return name==null?"":name; //$NON-NLS-1$
			}
		});
		applicationServicesDescriptionText = createText(SWT.READ_ONLY | SWT.BORDER | SWT.WRAP | SWT.V_SCROLL);
		GridData applicationServicesDescriptionTextGridData = new GridData(GridData.FILL_BOTH);
		applicationServicesDescriptionTextGridData.widthHint = 0;
		applicationServicesDescriptionText.setLayoutData(applicationServicesDescriptionTextGridData);
		Label bundlesLabel = createLabel(SWT.LEFT | SWT.HORIZONTAL | SWT.SHADOW_NONE);
		bundlesLabel.setText(UIMessages.getString("ApplicationProfileSelectionComponent.Bundles__15")); //$NON-NLS-1$
		GridData bundlesLabelGridData = new GridData();
		bundlesLabelGridData.horizontalAlignment = GridData.BEGINNING;
		bundlesLabel.setLayoutData(bundlesLabelGridData);
		bundlesText = createText(SWT.READ_ONLY | SWT.BORDER | SWT.WRAP | SWT.V_SCROLL);
		GridData bundlesTextGridData = new GridData(GridData.FILL_BOTH);
		bundlesTextGridData.widthHint = 0;
		bundlesText.setLayoutData(bundlesTextGridData);
	}
	
	protected Label createLabel(int style) {
		return new Label(getComposite(), style);
	}
	
	protected Text createText(int style) {
		return new Text(getComposite(), style);
	}
	
	protected Combo createCombo(int style) {
		return new Combo(getComposite(), style);
	}
	
	protected Table createTable(int style) {
		return new Table(getComposite(), style);
	}
	
	protected Composite getComposite() {
		return parent;
	}
	
	protected PlatformProfile getSelectedProfile() {
        PlatformProfile platformProfile = null;
        // -1 means no selection. Otherwise the index reads platformProfiles, which init filled in
        // combo order.
        if (platformProfileCombo.getSelectionIndex()!=-1) {
            platformProfile = (PlatformProfile)platformProfiles.get(platformProfileCombo.getSelectionIndex());
        }
		return platformProfile;
	}

	public void setSelectedApplicationProfile(
			ApplicationProfile applicationProfile) {
		// init must have set platformProfiles first. A profile that is not listed is appended to
		// that same list, and init rebuilds the combo so indexes still match.
		if (!platformProfiles.contains(applicationProfile.getPlatformProfile())) {
			platformProfiles.add(applicationProfile.getPlatformProfile());
			init(platformProfiles);
		}
		
		platformProfileCombo.select(platformProfiles.indexOf(applicationProfile.getPlatformProfile()));
		// Stored before profileChanged so that the profile's used services are checked in the
		// table.
		baseApplicationProfile = applicationProfile;
		profileChanged();
		setModified(false);
		selection = createApplicationProfile();
		fireErrorChangeEvent();
	}

	protected List getCheckedApplicationServices() {
		// Checked services in table order; this is what createApplicationProfile stores.
		return Arrays.asList(applicationServicesTableViewer.getCheckedElements());
	}
	
	final ApplicationProfile createApplicationProfile() {
		// The platform profile is null when nothing is selected in the combo.
		ApplicationProfile applicationProfile = new ApplicationProfile(getSelectedProfile(), getCheckedApplicationServices());
		return applicationProfile;
	}

	/**
	 * @return Returns the modified.
	 */
	public boolean isModified() {
		return modified;
	}

	/**
	 * @param modified The modified to set.
	 */
	protected void setModified(boolean modified) {
		this.modified = modified;
	}
	
	public ApplicationProfile getApplicationProfile() {
		return selection;
	}
	
	public void addErrorChangeListener(ErrorChangeListener listener) {
		errorChangeListeners.add(listener);
	}

	protected void fireErrorChangeEvent() {
		for (int i=0; i<errorChangeListeners.size(); i++) {
			ErrorChangeListener listener = (ErrorChangeListener)errorChangeListeners.elementAt(i);
			// Each listener gets its own event, with this component as the source.
			listener.processChange(new ErrorChangeEvent(this));
		}
	}
	
	public boolean isInError() {
		// A profile's own error counts first, then a missing project-required service; selection
		// must already be set.
		return selection.getPlatformProfile().isInError() || getMissingRequiredService(selection.getPlatformProfile()) != null;
	}
	
	public String getErrorMessage() {
		if (selection.getPlatformProfile().isInError())
			return selection.getPlatformProfile().getErrorMessage();
		String missing = getMissingRequiredService(selection.getPlatformProfile());
		// Returns null when neither error applies.
		return (missing == null) ? null : UIMessages.getFormattedString("ApplicationProfileSelectionComponent.Missing_required_service", missing); //$NON-NLS-1$
	}
	
}
