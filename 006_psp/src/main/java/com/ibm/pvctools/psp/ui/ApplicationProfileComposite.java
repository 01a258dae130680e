/*
 * Wraps an ApplicationProfileSelectionComponent in a scrollable area and passes init, profile
 * selection, the resulting profile, the modified flag and error listeners straight through to it.
 * The constructor builds the scroller, creates the editor inside the scroller's content composite,
 * sizes that composite, and only then sets the scroller's minimum size.
 */
package com.ibm.pvctools.psp.ui;

import com.ibm.pvctools.psp.core.ApplicationProfile;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

public class ApplicationProfileComposite extends Composite {
	protected ApplicationProfileSelectionComponent editor;
	
	public ApplicationProfileComposite(Composite parent, int style) {
		// An empty array means the project type requires no application services.
		this(parent, style, new String[0]);
	}

	/**
	 * The project type needs the application services with the IDs.
	 */
	public ApplicationProfileComposite(Composite parent, int style, String[] requiredServices) {
		super(parent, style);
		
		setLayout(new FillLayout());
		ScrolledComposite scrolledComposite = new ScrolledComposite(this, SWT.H_SCROLL | SWT.V_SCROLL);
		Composite myComposite = new Composite(scrolledComposite, SWT.NONE);
		scrolledComposite.setContent(myComposite);
		scrolledComposite.setExpandHorizontal(true);
		scrolledComposite.setExpandVertical(true);
		
		editor = new ApplicationProfileSelectionComponent(myComposite, requiredServices);
		// Find the nearest ancestor that already has a non-empty client area to size the editor against
		Composite sizedComposite = editor.getComposite();
		// While the composite's client area has zero height, the loop climbs to its parent; if it
		// runs out of ancestors, no explicit size is set.
		while (sizedComposite!=null && sizedComposite.getClientArea().height==0) {
			sizedComposite = sizedComposite.getParent();
		}
		if (sizedComposite!=null) {
			editor.getComposite().setSize(editor.getComposite().computeSize(sizedComposite.getClientArea().width, sizedComposite.getClientArea().height));
		}
		// With both expand flags on, the content fills the viewport but never shrinks below this
		// preferred size, so scrollbars appear once the view is smaller.
		scrolledComposite.setMinSize(myComposite.computeSize(SWT.DEFAULT, SWT.DEFAULT));
	}
	
	public void init(List platformProfiles) {
		editor.init(platformProfiles);
	}

	public void setSelectedApplicationProfile(ApplicationProfile applicationProfile) {
		editor.setSelectedApplicationProfile(applicationProfile);
	}
	
	public ApplicationProfile getApplicationProfile() {
		return editor.getApplicationProfile();
	}
	
	public boolean isModified() {
		return editor.isModified();
	}
	
	public void addErrorChangeListener(ErrorChangeListener listener) {
		editor.addErrorChangeListener(listener);
	}
}
