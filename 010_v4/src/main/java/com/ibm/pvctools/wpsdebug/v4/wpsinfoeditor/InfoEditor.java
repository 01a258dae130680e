/*
 * Editor page for a portal server configuration that shows the admin login, debugger login, portal
 * URIs and a base-portlets checkbox, and turns each user edit into an undoable command. init takes
 * the WPSInfo, the command manager and the read-only flag from the server editor input.
 * createPartControl builds a two-column form inside a scrolled composite, attaches a listener to
 * each field, then calls initialize to copy the WPSInfo values into the widgets. A shared updating
 * flag, inherited with the widget fields, makes every listener return early while widgets are
 * filled by code, so loading values creates no commands.
 */
package com.ibm.pvctools.wpsdebug.v4.wpsinfoeditor;

import com.ibm.etools.server.ui.editor.FormWidgetFactory;
import com.ibm.etools.server.ui.editor.IServerEditorPartInput;
import com.ibm.pvctools.wpsdebug.v4.WPSDebugPlugin;
import com.ibm.pvctools.wpsdebug.v4.server.PortalServerConfiguration;

import java.beans.PropertyChangeListener;

import org.eclipse.core.resources.IResource;
import org.eclipse.jface.action.IAction;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.help.WorkbenchHelp;

public class InfoEditor extends com.ibm.pvctools.wpsdebug.common.wpsinfoeditor.InfoEditor {
	protected IResource resource;	
	protected IAction undoAction;
	protected IAction redoAction;
	protected PropertyChangeListener commandListener;
	
	/**
	 * Server configuration taken from the editor input in init; it supplies the WPSInfo that this
	 * page edits.
	 */
	protected PortalServerConfiguration config;
	
	private boolean validateProperties() {
		return true;
	}
	
	/**
	 * Stores site and input first. Only a server editor input supplies the configuration; for any
	 * other input, config, wpsInfo and commandManager stay unset.
	 */
	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		setSite(site);
		setInput(input);
		
		if (input instanceof IServerEditorPartInput) {
			IServerEditorPartInput serverInput = (IServerEditorPartInput) input;
			
			// The cast relies on InfoEditorFactory, which offers this page only when the
			// configuration is a PortalServerConfiguration; any other resource type would throw
			// ClassCastException here.
			config = (PortalServerConfiguration) serverInput.getServerResource();
			wpsInfo = config.getWpsInfo();
			addChangeListener();
			commandManager = serverInput.getCommandManager();
			readOnly = serverInput.isReadOnly();
		}
	}

	/**
	 * Widgets nest as scrolled composite, then title composite, then section, then an inner grid;
	 * each row is either a label plus a field or one control spanning both columns.
	 */
	public void createPartControl(Composite parent) {
		ScrolledComposite sc = new ScrolledComposite(parent, SWT.V_SCROLL | SWT.H_SCROLL);
		
		FormWidgetFactory factory = FormWidgetFactory.getInstance();
		
		Composite title = factory.createTitleComposite(sc, WPSDebugPlugin.getResourceStr("L-WPSTitle"));
		
		Composite comp = factory.createSectionComposite(title, WPSDebugPlugin.getResourceStr("L-WPSSection"), WPSDebugPlugin.getResourceStr("L-WPSDescription"));
		// A child composite is created and used in place of the section, so the grid layout below
		// applies to this inner area.
		comp = factory.createComposite(comp);
		GridLayout layout = new GridLayout();
		// Column one holds labels and column two holds fields; headings, spacers and the checkbox
		// set horizontalSpan to 2 to take a whole row.
		layout.numColumns = 2;
		layout.marginHeight = 5;
		layout.marginWidth = 10;
		layout.verticalSpacing = 5;
		layout.horizontalSpacing = 15;
		comp.setLayout(layout);
		GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_FILL);
		comp.setLayoutData(gd);
		
		// paint all of the borders for the children
		factory.paintBordersFor(comp);
		
		// admin info
		Control label = factory.createLabel(comp, WPSDebugPlugin.getResourceStr("L-WPSAdminTitle"));
		gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		gd.horizontalSpan = 2;
		label.setLayoutData(gd);

		label = factory.createLabel(comp, WPSDebugPlugin.getResourceStr("L-WPSAdminId"));
		gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		gd.horizontalIndent = 10;
		label.setLayoutData(gd);

		adminId = factory.createText(comp, "");
		gd = new GridData(GridData.FILL_HORIZONTAL);
		adminId.setLayoutData(gd);
		// Every text change fires this listener, so typing "ab" runs two commands, one setting "a"
		// and then one setting "ab", each undoable on its own. With no command manager, the edit
		// never reaches WPSInfo.
		adminId.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent object) {
				if (updating)
					return;
				updating = true;

				SetAdminIdCommand command = new SetAdminIdCommand(wpsInfo, adminId.getText());
				if (commandManager != null) {
					commandManager.executeCommand(command);
				}
				updating = false;
			}
		});
		
		WorkbenchHelp.setHelp(adminId, "com.ibm.pvctools.wpsdebug.v4.wpsinfo0010");
		
		label = factory.createLabel(comp, WPSDebugPlugin.getResourceStr("L-WPSAdminPassword"));
		gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		gd.horizontalIndent = 10;
		label.setLayoutData(gd);

		adminPassword = factory.createText(comp, "");
		gd = new GridData(GridData.FILL_HORIZONTAL);
		adminPassword.setLayoutData(gd);
		// The echo character only masks the display; getText still hands the plain password to the
		// command.
		adminPassword.setEchoChar('*');
		adminPassword.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent object) {
				if (updating)
					return;
				updating = true;

				SetAdminPasswordCommand command = new SetAdminPasswordCommand(wpsInfo, adminPassword.getText());
				if (commandManager != null) {
					commandManager.executeCommand(command);
				}
				updating = false;
			}
		});
		WorkbenchHelp.setHelp(adminPassword, "com.ibm.pvctools.wpsdebug.v4.wpsinfo0020");
		
		// An empty label spanning both columns serves as a blank spacer row between groups.
		label = factory.createLabel(comp, "");
		gd = new GridData();
		gd.horizontalSpan = 2;
		label.setLayoutData(gd);

		// The inherited method builds the debugger rows; it has to assign debuggerId and
		// debuggerPassword, because initialize writes to both.
		createPartControlDebugger(factory, comp);

		label = factory.createLabel(comp, "");
		gd = new GridData();
		gd.horizontalSpan = 2;
		label.setLayoutData(gd);
		
		// Portal info
	
		label = factory.createLabel(comp, WPSDebugPlugin.getResourceStr("L-WPSPortalBaseURI"));
		gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		label.setLayoutData(gd);
		
		portalBaseURI = factory.createText(comp, "");
		// HORIZONTAL_ALIGN_FILL fills the cell without claiming spare width, whereas the home page
		// field below uses FILL_HORIZONTAL and does claim it.
		gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		portalBaseURI.setLayoutData(gd);
		portalBaseURI.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent object) {
				if (updating)
					return;
				updating = true;

				SetPortalBaseURICommand command = new SetPortalBaseURICommand(wpsInfo, portalBaseURI.getText());
				if (commandManager != null) {
					commandManager.executeCommand(command);
				}
				updating = false;
			}
		});
		WorkbenchHelp.setHelp(portalBaseURI, "com.ibm.pvctools.wpsdebug.v4.wpsinfo0050");
		
		label = factory.createLabel(comp, WPSDebugPlugin.getResourceStr("L-WPSPortalHomePage"));
		gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		label.setLayoutData(gd);
		
		portalHomePage = factory.createText(comp, "");
		gd = new GridData(GridData.FILL_HORIZONTAL);
		portalHomePage.setLayoutData(gd);
		portalHomePage.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent object) {
				if (updating)
					return;
				updating = true;

				SetPortalHomePageCommand command = new SetPortalHomePageCommand(wpsInfo, portalHomePage.getText());
				if (commandManager != null) {
					commandManager.executeCommand(command);
				}
				updating = false;
			}
		});
		WorkbenchHelp.setHelp(portalHomePage, "com.ibm.pvctools.wpsdebug.v4.wpsinfo0080");

		label = factory.createLabel(comp, WPSDebugPlugin.getResourceStr("L-WPSPortalURIExample"));
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		gd.horizontalIndent = 10;
		label.setLayoutData(gd);

		label = factory.createLabel(comp, "");
		gd = new GridData();
		gd.horizontalSpan = 2;
		label.setLayoutData(gd);

		// is enable base portlets
		isEnabledBasePortlets = factory.createButton(comp, WPSDebugPlugin.getResourceStr("L-WPSIsEnableBasePortlets"), SWT.CHECK);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		gd.horizontalSpan = 2;
		isEnabledBasePortlets.setLayoutData(gd);

		// A checkbox reports changes as selection events, not modify events; the command receives
		// the new checked state.
		isEnabledBasePortlets.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				if (updating)
					return;
				updating = true;

				SetIsEnableBasePortletsCommand command = new SetIsEnableBasePortletsCommand(wpsInfo, isEnabledBasePortlets.getSelection());
				if (commandManager != null) {
					commandManager.executeCommand(command);
				}
				updating = false;
			}
		});
		WorkbenchHelp.setHelp(isEnabledBasePortlets, "com.ibm.pvctools.wpsdebug.v4.wpsinfo0090");

		// Must run after every widget exists, since it sets a value on each field.
		initialize();

		// The title composite's preferred size becomes the minimum, so scrollbars appear only when
		// the editor area is smaller than that; expanding in both directions lets the form stretch
		// to fill larger areas.
		sc.setContent(title);
		Point p = title.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		sc.setExpandHorizontal(true);
		sc.setMinWidth(p.x);
		sc.setExpandVertical(true);
		sc.setMinHeight(p.y);
		
	}

	protected void initialize() {
		// Set before any widget is written, so each setText or setSelection below triggers a
		// listener that returns at once and queues no command.
		updating = true;
		adminId.setText(wpsInfo.getAdminId());
		adminPassword.setText(wpsInfo.getAdminPassword());
		debuggerId.setText(wpsInfo.getDebuggerId());
		debuggerPassword.setText(wpsInfo.getDebuggerPassword());
		portalBaseURI.setText(wpsInfo.getPortalBaseURI());
		portalHomePage.setText(wpsInfo.getPortalHomePage());
		isEnabledBasePortlets.setSelection(wpsInfo.getIsEnableBasePortlets());

		boolean enable;
		// A local server disables the admin, portal and checkbox controls, while the debugger
		// fields stay editable in both cases; for example, getIsLocal true gives enable false.
		if (wpsInfo.getIsLocal())
			enable = false;
		else
			enable = true;
		adminId.setEnabled(enable);
		adminPassword.setEnabled(enable);
		debuggerId.setEnabled(true);
		debuggerPassword.setEnabled(true);
		portalBaseURI.setEnabled(enable);
		portalHomePage.setEnabled(enable);
		isEnabledBasePortlets.setEnabled(enable);
		// The superclass step runs while updating is still true, so listeners also ignore any
		// widget changes it makes; the flag is cleared only afterward.
		super.initialize();
		updating = false;
	}

}
