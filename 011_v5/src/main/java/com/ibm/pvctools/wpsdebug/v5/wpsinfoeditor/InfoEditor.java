/*
 * Builds and runs the portal test environment's information editor page. init binds the page to
 * the server configuration, its info object, the command manager and the read-only flag.
 * createPartControl lays out the settings section, the base-portlets checkbox and the shared
 * library entry list inside a scrolling title composite. Widget changes become undoable commands
 * run through the command manager, and a property listener on the configuration refreshes the
 * shared library list after add, remove or swap events. The updating flag is shared by initialize
 * and both listeners, so values pushed into widgets are not echoed back as new commands.
 */
package com.ibm.pvctools.wpsdebug.v5.wpsinfoeditor;

import com.ibm.etools.server.ui.editor.FormWidgetFactory;
import com.ibm.etools.server.ui.editor.ICommand;
import com.ibm.etools.server.ui.editor.IServerEditorPartInput;
import com.ibm.etools.websphere.tools.v5.ServerConfiguration;
import com.ibm.pvctools.wpsdebug.common.WPSDebugPlugin;
import com.ibm.pvctools.wpsdebug.v5.server.PortalServerConfiguration;
import com.ibm.websphere.models.config.libraries.Library;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.help.WorkbenchHelp;

/**
 * Information editor for a server based on the WPS API.
 */
public class InfoEditor extends com.ibm.pvctools.wpsdebug.common.wpsinfoeditor.InfoEditor
{
	/**
	 * Portal configuration taken from the editor input in init; every command built in this class
	 * targets it.
	 */
	protected PortalServerConfiguration config;
	// SharedLibEntry
	/**
	 * Shared library entry editing widget.
	 */
	protected StringSharedLibEntryUI sharedLibEntryUI;
	/**
	 * Callback handed to the shared library widget; it is created together with sharedLibEntryUI
	 * in getSharedLibEntryUI and turns each add, remove or swap into a command.
	 */
	protected IStringSharedLibEntryEditor sharedLibEntryEditor;
	/**
	 * Kept so that addChangeListener can skip registering it a second time and dispose can detach
	 * it.
	 */
	protected PropertyChangeListener listener;

	/**
	 * @see org.eclipse.ui.IEditorPart#init(IEditorSite, IEditorInput)
	 */
	public void init(IEditorSite site, IEditorInput input)
			throws PartInitException
	{
		// The site must be set before initialize runs, because initialize reaches
		// getSharedLibEntryUI, which reads the shell from getEditorSite.
		setSite(site);
		setInput(input);
		if (input instanceof IServerEditorPartInput)
		{
			IServerEditorPartInput serverInput = (IServerEditorPartInput) input;
			config = (PortalServerConfiguration) serverInput
					.getServerConfiguration();
			wpsInfo = config.getWpsInfo();
			// Registered only after config is known, since the listener is attached to config
			// itself.
			addChangeListener();
			commandManager = serverInput
					.getServerConfigurationCommandManager();
			readOnly = serverInput.isServerConfigurationReadOnly();
			// No widgets exist yet, so the null checks in initialize skip the text fields; the
			// shared library widget object is still created and given its entries.
			initialize();
		}
	}

	/**
	 * @see EditorPart#createPartControl(Composite)
	 */
	public void createPartControl(Composite parent)
	{
		ScrolledComposite scrolledComp = new ScrolledComposite(parent, SWT.V_SCROLL | SWT.H_SCROLL);
		// title composite
		FormWidgetFactory factory = FormWidgetFactory.getInstance();
		// The title composite holds the main section and then the shared library section; in the
		// call that adds the latter, getSharedLibEntryUI() is evaluated before its argument, so
		// sharedLibEntryEditor is already assigned when it is passed.
		Composite titleComposite =
			factory.createTitleComposite(scrolledComp,
				WPSDebugPlugin.getResourceStr("L-WPSTitle"));

		// Create label and text fields
		createPartControlMain(titleComposite);
		// Create shared library entries
		getSharedLibEntryUI().createStringSharedLibEntryUI(titleComposite, sharedLibEntryEditor);

		// Runs again now that the widgets exist, filling them from wpsInfo; the call made in init
		// found them all null.
		initialize();
		scrolledComp.setContent(titleComposite);
        // The content's natural size becomes the minimum size, so the content stretches when the
        // editor is larger and scroll bars appear when it is smaller, e.g. content of 600x400 in a
        // 500x300 editor gets both bars.
        Point size = titleComposite.computeSize(SWT.DEFAULT, SWT.DEFAULT);
        scrolledComp.setExpandHorizontal(true);
        scrolledComp.setMinWidth(size.x);
        scrolledComp.setExpandVertical(true);
        scrolledComp.setMinHeight(size.y);        
	}

	/**
	 * Creates the SWT controls for this workbench part.
	 * 
	 * @param parent
	 *            the parent control
	 */
	protected void createPartControlMain(Composite parent)
	{
		FormWidgetFactory factory = FormWidgetFactory.getInstance();
		Composite section =
			factory.createSectionComposite(
				parent,
				WPSDebugPlugin.getResourceStr("L-WPSSection"),
				WPSDebugPlugin.getResourceStr("L-WPSDescription"));
		Composite parent2 = factory.createComposite(section);
		// Two columns hold label and field pairs; the base-portlets checkbox added later spans
		// both.
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		layout.marginHeight = 5;
		layout.marginWidth = 10;
		layout.verticalSpacing = 5;
		layout.horizontalSpacing = 15;
		parent2.setLayout(layout);
		GridData data = new GridData(GridData.VERTICAL_ALIGN_FILL | GridData.HORIZONTAL_ALIGN_FILL);
		parent2.setLayoutData(data);
		factory.paintBordersFor(parent2);
		
		createPartControlDebugger(factory, parent2);
		createPartControlEnableBasePortlets(factory, parent2);
	}	

	/**
	 * Create the enable base portlets widget.
	 * 
	 * @param factory
	 *            FormWidgetFactory
	 * @param parent2
	 *            Composite
	 */
	protected void createPartControlEnableBasePortlets(FormWidgetFactory factory, Composite parent2) 
	{
		isEnabledBasePortlets = factory.createButton(parent2, WPSDebugPlugin.getResourceStr("L-WPSIsEnabledBasePortlets"), SWT.CHECK);
		GridData data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		data.horizontalSpan = 2;
		isEnabledBasePortlets.setLayoutData(data);
		isEnabledBasePortlets.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event)
			{
				// Returns while another update holds the flag, so a nested change issues no second
				// command.
				if (updating)
					return;
				updating = true;
				// The command keeps only the new state and reads the previous one itself when
				// executed, which is what undo restores.
				ICommand command = new SetIsEnabledBasePortletsCommand(config, isEnabledBasePortlets.getSelection());
				// With no command manager, the click changes nothing in the configuration.
				if (commandManager != null)
					commandManager.executeCommand(command);
				updating = false;
			}
		});
		
		WorkbenchHelp.setHelp(isEnabledBasePortlets, "com.ibm.pvctools.wpsdebug.common.wpsinfo0090");
	}	

	/**
	 * Initialize the receiver.
	 */
	protected void initialize()
	{
		// Admin credentials, base URI and home page can be edited only for a non-local server; the
		// debugger fields and the base-portlets checkbox stay enabled either way.
		boolean editable = !wpsInfo.getIsLocal();
		
		// The flag stays set through every widget update and super.initialize, so both listeners
		// ignore the changes made here; it is cleared only at the end.
		updating = true;
				
		// These inherited fields are null until the part controls are built, hence each check.
		if (adminId != null)
		{	
			adminId.setText(wpsInfo.getAdminId());
			adminId.setEnabled(editable);
		}
			
		if (adminPassword != null)
		{	
			adminPassword.setText(wpsInfo.getAdminPassword());
			adminPassword.setEnabled(editable);
		}			
		
		if (debuggerId != null)
		{
			debuggerId.setText(wpsInfo.getDebuggerId());
			debuggerId.setEnabled(true);
		}			
		
		if (debuggerPassword != null)
		{
			debuggerPassword.setText(wpsInfo.getDebuggerPassword());
			debuggerPassword.setEnabled(true);
		}
			
		if (portalBaseURI != null)
		{
			portalBaseURI.setText(wpsInfo.getPortalBaseURI());
			portalBaseURI.setEnabled(editable);
		}			
		
		if (portalHomePage != null)
		{
			portalHomePage.setText(wpsInfo.getPortalHomePage());
			portalHomePage.setEnabled(editable);
		}			

		if (isEnabledBasePortlets != null)
		{
			isEnabledBasePortlets.setSelection(wpsInfo.getIsEnabledBasePortlets());
			isEnabledBasePortlets.setEnabled(true);
		}			

		updateSharedLibEntryProperties();
		
		super.initialize();		
		updating = false;
	}

	/**
	 * Update the shared library entry editing widget with the current properties.
	 */
	protected void updateSharedLibEntryProperties()
	{
		List classPathEntries = new ArrayList();
		// A missing library gives the widget an empty list; otherwise null and empty class path
		// strings are dropped, so ["a.jar", "", null, "b.jar"] yields ["a.jar", "b.jar"].
		Library sharedLibrary = config.getTestEnvironmentSharedLibrary();
		if (sharedLibrary != null)
		{
			List paths = sharedLibrary.getClassPath();
			for (Iterator i = paths.iterator(); i.hasNext();)
			{
				String path = (String) i.next();
				if (path != null && path.length() > 0)
					classPathEntries.add(path);
			}
		}
		
		getSharedLibEntryUI().initializeStringSharedLibEntry(classPathEntries);
	}
	/**
	 * Return the shared library entry editing widget. Create it if necessary.
	 * 
	 * @return StringSharedLibEntryUI
	 */
	protected StringSharedLibEntryUI getSharedLibEntryUI()
	{
		// The widget and its editor callback are built once and reused by later calls from
		// initialize and createPartControl.
		if (sharedLibEntryUI != null)
			return sharedLibEntryUI;		
		
		sharedLibEntryEditor = new IStringSharedLibEntryEditor() {
			public void addClasspathEntries(String[] entries) {
				// Each entry runs as its own command, so adding three jars gives three separate
				// undo steps.
				for (int i = 0, size = entries.length; i < size; i++) {
					AddSharedLibEntryCommand cmd = new AddSharedLibEntryCommand(config, entries[i]); 
					commandManager.executeCommand(cmd);
				}
			}

			public void removeClasspathEntry(String entry) {
				RemoveSharedLibEntryCommand cmd = new RemoveSharedLibEntryCommand(config, entry); 
				commandManager.executeCommand(cmd);
			}

			public void swapClasspathEntries(int index1, int index2) {
				ReorderSharedLibEntryCommand cmd = new ReorderSharedLibEntryCommand(config, index1, index2); 
				commandManager.executeCommand(cmd);
			}
		};
		
		sharedLibEntryUI = new StringSharedLibEntryUI(getEditorSite().getShell(), WPSDebugPlugin.getResourceStr("L-WPSSharedLibSection"), WPSDebugPlugin.getResourceStr("L-WPSSharedLibDescription"));			
		return sharedLibEntryUI;
	}

	/*
	 * Add listener for server configuration change. (non-Javadoc)
	 * @see com.ibm.pvctools.wpsdebug.common.wpsinfoeditor.InfoEditor#addChangeListener()
	 */
	protected void addChangeListener(){
		// Returns early when this listener is already registered on config, so repeated calls do
		// not attach it twice.
		if(listener!= null && ((ServerConfiguration) config).isPropertyChangeListenerExist(listener))
			return;
		
		listener = new PropertyChangeListener(){
			public void propertyChange(PropertyChangeEvent event)
			{
				// Ignores events raised while this editor is itself updating its widgets.
				if (updating)
					return;
				updating = true;
				
				 // Only shared library add, remove and swap events rebuild the entry list from the
				 // configuration.
				 if ("addSharedLibEntry".equals(event.getPropertyName()) 
							|| "removeSharedLibEntry".equals(event.getPropertyName())
							|| "swapSharedLibEntries".equals(event.getPropertyName()))
					updateSharedLibEntryProperties();
				
				updating = false;
			}
		};
		((ServerConfiguration)config).addPropertyChangeListener(listener);			
		super.addChangeListener();
	}

	/**
	 * Detach the configuration listener when the editor goes away.
	 * @see org.eclipse.ui.IWorkbenchPart#dispose()
	 */
	public void dispose()
	{
		// Both checks cover an editor whose init never set config or never registered the
		// listener.
		if (config != null && listener != null)
			((ServerConfiguration) config).removePropertyChangeListener(listener);
		super.dispose();
	}
}
