/*
 * Wraps another IPageLayout and forwards each call to it unchanged, except addNewWizardShortcut,
 * which drops the id "WebProjectCreation". PortletToolsPerspectiveFactory adds its own wizard
 * shortcuts to the real layout and then passes this wrapper to the inherited defineActions. Only
 * the web project wizard shortcut is removed that way. Every method reads the layout given to the
 * constructor, so that layout must be set before any call.
 */
package com.ibm.pvctools.portlettools;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPlaceholderFolderLayout;

public class WebPageLayoutFilter implements IPageLayout {
	/*
	 * copyright string
	 */
	private static final String copyright =
		"\n\nProduct #5724-C94, #5724-B88, (C) COPYRIGHT Example Software Ltd., 2002." +
		"\nAll Rights Reserved * Licensed Materials - Property of Example Software Ltd." +
		"\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Software Ltd." +
		"\n\n";

	/*
	 * Wrapped Page layout
	 */
	IPageLayout layout;

	/*
	 * public constructor
	 */
	public WebPageLayoutFilter(IPageLayout arglayout) {
		super();
		// The field is package-visible and not final, and each method reads it at call time.
		// Reassigning it sends later calls to the new layout.
		layout = arglayout;
	}

	/**
	 * @see IPageLayout#addActionSet(String)
	 */
	public void addActionSet(String arg) {
		layout.addActionSet(arg);
	}

	/**
	 * @see IPageLayout#addNewWizardShortcut(String)
	 */
	public void addNewWizardShortcut(String wizardId) {

		// The match is exact and case-sensitive, so an id such as "PortletProjectCreation" still
		// passes through. A null id throws NullPointerException here.
		if (wizardId.equals("WebProjectCreation")) {
			// Returning here keeps the shortcut from ever reaching the wrapped layout.
			return;
		}

		layout.addNewWizardShortcut(wizardId);
	}

	/**
	 * @see IPageLayout#addPerspectiveShortcut(String)
	 */
	public void addPerspectiveShortcut(String arg) {
		layout.addPerspectiveShortcut(arg);
	}

	/**
	 * @see IPageLayout#addPlaceholder(String, int, float, String)
	 */
	public void addPlaceholder(String arg0, int arg1, float arg2, String arg3) {
		layout.addPlaceholder(arg0, arg1, arg2, arg3);
	}

	/**
	 * @see IPageLayout#addShowViewShortcut(String)
	 */
	public void addShowViewShortcut(String arg) {
		layout.addShowViewShortcut(arg);
	}

	/**
	 * @see IPageLayout#addView(String, int, float, String)
	 */
	public void addView(String arg0, int arg1, float arg2, String arg3) {
		layout.addView(arg0, arg1, arg2, arg3);
	}

	/**
	 * @see IPageLayout#createFolder(String, int, float, String)
	 */
	public IFolderLayout createFolder(String arg0, int arg1, float arg2, String arg3) {
		// The folder comes from the wrapped layout, so views added to it go straight there and do
		// not pass through this filter.
		return layout.createFolder(arg0, arg1, arg2, arg3);
	}

	/**
	 * @see IPageLayout#getEditorArea()
	 */
	public String getEditorArea() {
		return layout.getEditorArea();
	}

	/**
	 * @see IPageLayout#isEditorAreaVisible()
	 */
	public boolean isEditorAreaVisible() {
		return layout.isEditorAreaVisible();
	}

	/**
	 * @see IPageLayout#setEditorAreaVisible(boolean)
	 */
	public void setEditorAreaVisible(boolean arg) {
		layout.setEditorAreaVisible(arg);
	}

	/**
	 * @see IPageLayout#createPlaceholderFolder(String, int, float, String)
	 */
	public IPlaceholderFolderLayout createPlaceholderFolder(String arg0, int arg1, float arg2, String arg3) {
		// The same holds for placeholder folders: later calls on them bypass this wrapper.
		return layout.createPlaceholderFolder(arg0, arg1, arg2, arg3);
	}

	/**
	 * @see IPageLayout#getEditorReuseThreshold()
	 */
	public int getEditorReuseThreshold() {
		return layout.getEditorReuseThreshold();
	}

	/**
	 * @see IPageLayout#setEditorReuseThreshold(int)
	 */
	public void setEditorReuseThreshold(int arg) {
		layout.setEditorReuseThreshold(arg);
	}

	/**
	 * @see IPageLayout#addFastView(String)
	 */
	public void addFastView(String arg) {
		layout.addFastView(arg);
	}	

	/**
	 * @see IPageLayout#addFastView(String,float)
	 */
	public void addFastView(String arg,float a) {
		layout.addFastView(arg,a);
	}
	
	/**
	 * @see IPageLayout#addShowInPart(String)
	 */
	public void addShowInPart(String arg) {
		layout.addShowInPart(arg);
	}	
}
