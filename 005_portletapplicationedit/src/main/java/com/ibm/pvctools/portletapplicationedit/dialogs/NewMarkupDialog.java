/*
 * A selection dialog for adding a markup type to a portlet, offering every type declared through a
 * platform extension point. The type-to-description table is read once, when the class loads, and
 * shared by all instances and by the static lookup getMarkupInfo. The combo box lists those types
 * and preselects the first one whose name is not on any node of the supplied list. Each change of
 * the combo text refreshes the info field and enables OK only for a known type that is not yet
 * used. The caller reads selectedMarkup after the dialog closes.
 */
package com.ibm.pvctools.portletapplicationedit.dialogs;

import com.ibm.pvctools.portletapplicationedit.CommonPortletConstants;
import com.ibm.pvctools.portletapplicationedit.PortletTreeCotentProvider;
import com.ibm.pvctools.portletapplicationedit.ResourceHandler;

import java.util.HashMap;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IPluginRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.SelectionDialog;
import org.eclipse.ui.help.WorkbenchHelp;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class NewMarkupDialog extends SelectionDialog implements
		CommonPortletConstants {
	/**
	 * Existing markup nodes; a type counts as used when one of these has a matching "name"
	 * attribute.
	 */
	protected NodeList markupList;
	protected Combo markupName;
	protected Text markupInfo;
	/**
	 * Mirrors the combo text as of the latest update, so it holds the last choice once the dialog
	 * closes.
	 */
	public String selectedMarkup;
	final static HashMap allInfo = loadMarkupInfo();
	/**
	 * Keys come out in HashMap iteration order, so the order of the combo entries is unspecified.
	 */
	final static String[] allMarkups = (String[]) allInfo.keySet().toArray(new String[allInfo.size()]);
		
	private static final String MARKUP_EXTENSION_POINT = "com.ibm.etools.portal.markupinfo.MarkupInformation";

	public NewMarkupDialog(Shell shell, NodeList nodelist) {
		super(shell);
		markupList = nodelist;

	}

	protected Control createContents(Composite parent) {
		// The superclass builds the dialog area and the button bar, so the update here is the
		// first to find an OK button whose state it can set.
		Control result = super.createContents(parent);
		updateMarkupInfo();
		return result;
	}

	protected Control createDialogArea(Composite parent) {
		Shell shell = parent.getShell();
		if (shell == null)
			shell = createShell();
		shell.setText(ResourceHandler.getString("MARKUP_EDIT_TITLE_UI_")); //$NON-NLS-1$
		Composite composite = new Composite(parent, SWT.NULL);
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		GridLayout gl = new GridLayout();
		gl.numColumns = 2;
		composite.setLayout(gl);
		WorkbenchHelp.setHelp(composite, "com.ibm.pvctools.portletapplicationedit.portletx3100"); //$NON-NLS-1$

		Label label = new Label(composite, SWT.NULL);
		label.setText(ResourceHandler.getString("MARKUP__UI_")); //$NON-NLS-1$

		// The name of the new MARKUP
		markupName = new Combo(composite, SWT.DROP_DOWN | SWT.READ_ONLY | SWT.BORDER);
		markupName.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		Group infoGroup = new Group(composite, SWT.NULL);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.widthHint = 400;
		gd.horizontalSpan = 2;
		infoGroup.setLayoutData(gd);
		infoGroup.setLayout(new GridLayout());
		infoGroup.setText(ResourceHandler.getString("MARKUP_INFO_UI_")); //$NON-NLS-1$

		markupInfo = new Text(infoGroup, SWT.SINGLE | SWT.READ_ONLY | SWT.BORDER);
		markupInfo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		markupName.addModifyListener(new ModifyListener() {
		    public void modifyText(ModifyEvent event) {
				updateMarkupInfo();
			}
		});
			
		// Preselect the first markup not yet in use
		int selectNdx = -1;
		for (int i=0; i<allMarkups.length; ++i) {
			String markupType = allMarkups[i];
			markupName.add(markupType);
			
			if (selectNdx < 0 && !isUsedMarkup(markupType)) {
				selectNdx = i;
			}
		}
		if (selectNdx >= 0) {
			markupName.select(selectNdx);
		}		

		return composite;
	}

	/**
	 * Returns true on the first node whose "name" attribute equals the type, and false for an
	 * empty node list.
	 */
	protected boolean isUsedMarkup(String mimeType) {
		for (int i = 0; i < markupList.getLength(); i++) {
			Node node = markupList.item(i);
			String nm = PortletTreeCotentProvider.getAttrValue(node, "name"); //$NON-NLS-1$
			if (nm.equals(mimeType))
				return true;
		}
		return false;
	}

	/**
	 * Three outcomes for a non-empty selection: a known, unused type shows its description and
	 * enables OK; a known type that is already used shows the in-use message; a type with no entry
	 * shows the invalid message. An empty selection clears the field and disables OK.
	 */
	protected void updateMarkupInfo() {
		String selected = markupName.getText();
		selectedMarkup = markupName.getText();
		StringBuffer buf = new StringBuffer();
		boolean ok = false;
		if (selectedMarkup.length()>0) {
			ok = getMarkupInfo(selectedMarkup, buf);
			if (ok) {
				if (isUsedMarkup(selectedMarkup)) {
					// The description copied in by getMarkupInfo is discarded so that only the
					// error message is shown.
					buf.setLength(0);
					buf.append(ResourceHandler.getString("Error_markup_in_use_UI_", new String[] {selectedMarkup})); //$NON-NLS-1$
					ok = false;
				}
			} else {
				buf.append(ResourceHandler.getString("Error_markup_invalid_UI_", new String[] {selectedMarkup})); //$NON-NLS-1$
			}
		}
		markupInfo.setText(buf.toString());
		Button okButton = getOkButton();
		// Updates that run while the dialog area is still being built happen before the button bar
		// exists.
		if (okButton!=null) {
			okButton.setEnabled(ok);
		}		
	}
	
	/**
	 * Copies the markup info for the specified markup type into the buffer
	 * @param markupTypeValue the markup type
	 * @param buf receives the info, may be null
	 * @return true if info exists for the markup type
	 */
	public static boolean getMarkupInfo(String markupTypeValue, StringBuffer buf) {
		// A type registered without a "short-description" maps to null here, so it is reported as
		// having no info.
		String info = (String) allInfo.get(markupTypeValue);
		if (info!=null && buf!=null) {
			buf.setLength(0);
			buf.append(info);
		}
		return info!=null;
	}
	
	/**
	 * Access to Markup info extension point
	 */
	private static HashMap loadMarkupInfo() {
		// Access Eclipse registry and read out the info extension point
		HashMap map = new HashMap();
		IPluginRegistry pluginRegistry = Platform.getPluginRegistry(); 
		IExtensionPoint extensionPoint = pluginRegistry.getExtensionPoint(MARKUP_EXTENSION_POINT); 
		if (extensionPoint!=null) {
			IExtension[] extensions = extensionPoint.getExtensions(); 
			if (extensions!=null && extensions.length>0) {
				for (int i = 0; i < extensions.length; i++) {
					IConfigurationElement[] elems = extensions[i].getConfigurationElements();
					if (elems!=null && elems.length>0) {
						// Only the first configuration element of each extension is read, and a
						// missing tag gives a null key or value. A later extension with the same
						// name replaces the earlier entry.
						map.put(getString(elems[0], "name"), getString(elems[0], "short-description"));
					}
				}
			}
		}
		return map;
	}
	
	
	/**
	 * Returns the value of the first child element with the given tag, or null when there is none.
	 */
	private static String getString(IConfigurationElement elem, String tag) {
		IConfigurationElement[] tagNodes = elem.getChildren(tag);
		if (tagNodes!=null && tagNodes.length>0) {
			return tagNodes[0].getValue();
		} else {
			return null;
		}
	}
}
