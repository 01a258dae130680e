/*
 * A property page for a portlet application element. It builds labelled text fields for uid and
 * the major and minor version inside the detail section's container. getControl(Element) fills the
 * fields from the element's uid, major-version and minor-version attributes. Modify listeners
 * write each edit back to the current node when one is loaded and the parent viewer allows an
 * update. Help context ids are attached to the page and to each field's composite, and a character
 * filter is put on every field.
 */
package com.ibm.pvctools.portletapplicationedit.propertiesview;

import com.ibm.etools.webtools.flatui.WidgetFactory;
import com.ibm.pvctools.portletapplicationedit.ResourceHandler;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.help.WorkbenchHelp;
import org.w3c.dom.Element;

public class PortletAppPage extends BasicPage {

	private static final String copyright =
		"\n\nProduct #5724-C94, #5724-B88, (C) COPYRIGHT International Business Machines Corp., 2002.\n"+
		"All Rights Reserved * Licensed Materials - Property of IBM\n"+
		"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	protected Text uid;
	protected Text majorVersion;
	protected Text minorVersion;

	/**
	 * A non-collapsible FixedSection whose title and description come from the resource bundle.
	 */
	protected FixedSection createDetailSection() {
		return new FixedSection(
			fWidgetFactory, 
			ResourceHandler.getString("DETAILS_UI_"), 
			ResourceHandler.getString("DETAILS_APP_UI_"),
			false
			);
	}

	public PortletAppPage(PortletPropertyViewer page, WidgetFactory wf) {
		super(page, wf);
	}
	
	protected void createControl(Composite parent) {
		WorkbenchHelp.setHelp(
			getControl(),
			 "com.ibm.pvctools.portletapplicationedit.portletx2000");   //$NON-NLS-1$

		WorkbenchHelp.setHelp(displayName, "com.ibm.pvctools.portletapplicationedit.portletx2010");  //$NON-NLS-1$
		// Reading container requires that the detail section's createClient has already run, since
		// the field is null before that.
		Composite c = fDetail.container;
		Composite children;

		// Create Text widgets
		fWidgetFactory.createLabel(c,ResourceHandler.getString("UID__UI_"));

		// Each field sits in its own one-column sub-composite that fills the row, while its label
		// goes straight into the container.
		children = getSubChild(c,GridData.FILL_HORIZONTAL);
		children.setLayout(getGridLayout(1));
		WorkbenchHelp.setHelp(
			children,
			 "com.ibm.pvctools.portletapplicationedit.portletx2020");   //$NON-NLS-1$

		uid = fWidgetFactory.createText(children,"");   //$NON-NLS-1$
		uid.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
  
		fWidgetFactory.createLabel(c,ResourceHandler.getString("VERSION_MAJOR__UI_"));
		children = getSubChild(c,GridData.FILL_HORIZONTAL);
		children.setLayout(getGridLayout(1));
		WorkbenchHelp.setHelp(
			children,
			 "com.ibm.pvctools.portletapplicationedit.portletx2030");   //$NON-NLS-1$
		majorVersion = fWidgetFactory.createText(children,"");   //$NON-NLS-1$
		// narrow field for the version number
		GridData data = new GridData();
		// A width of 40 pixels keeps the version box small instead of filling the row like uid.
		data.widthHint = 40;
		majorVersion.setLayoutData(data);

		fWidgetFactory.createLabel(c,ResourceHandler.getString("VERSION_MINOR__UI_"));
		children = getSubChild(c,GridData.FILL_HORIZONTAL);
		children.setLayout(getGridLayout(1));
		WorkbenchHelp.setHelp(
			children,
			 "com.ibm.pvctools.portletapplicationedit.portletx2030");   //$NON-NLS-1$
		minorVersion = fWidgetFactory.createText(children,"");   //$NON-NLS-1$
		// narrow field for the version number
		data = new GridData();
		data.widthHint = 40;
		minorVersion.setLayoutData(data);


		// addModifyListener functions
		uid.addModifyListener(new ModifyListener() { 
            public void modifyText(ModifyEvent e) { 
                // Skips the write when no node is loaded or the viewer's needUpdate flag is off.
                if (currentNode!=null&&parentViewer.needUpdate)
					setAttribute(currentNode,"uid",uid.getText());
            }
        });         
		   
		majorVersion.addModifyListener(new ModifyListener() { 
            public void modifyText(ModifyEvent e) { 
                // The version listeners use needUpdateData() as their guard instead of the
                // needUpdate field.
                if (currentNode!=null&&parentViewer.needUpdateData()) 
					setAttribute(currentNode,"major-version",majorVersion.getText());
            }
        });         
		   
		minorVersion.addModifyListener(new ModifyListener() { 
            public void modifyText(ModifyEvent e) { 
                if (currentNode!=null&&parentViewer.needUpdateData()) 
					setAttribute(currentNode,"minor-version",minorVersion.getText());
            }
        });         
		   

		// Restrict the characters allowed in each field
		addStringFilter(uid, null,  " &<>\"'");   //$NON-NLS-1$
		// The version fields receive the ten digits as their character set, while uid receives
		// space, ampersand, angle brackets and both quote characters in the third argument
		// instead.
		addStringFilter(majorVersion,"0123456789",null); //$NON-NLS-1$
		addStringFilter(minorVersion,"0123456789",null); //$NON-NLS-1$
		

	}
	

	/**
	 * The base class handles the node first; then each field is loaded from its attribute before
	 * the page control is returned.
	 */
	public Control getControl(Element n) {
		super.getControl(n);
		setTextValue(uid,getAttribute(n,"uid"));   //$NON-NLS-1$
		setTextValue(majorVersion,getAttribute(n,"major-version")); //$NON-NLS-1$
		setTextValue(minorVersion,getAttribute(n,"minor-version")); //$NON-NLS-1$
		return getControl();	
	}
	
}
