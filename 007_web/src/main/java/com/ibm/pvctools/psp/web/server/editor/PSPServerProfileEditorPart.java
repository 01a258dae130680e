/*
 * Builds an editor page for the application profile of a PSP server configuration and ties profile
 * validity to saving. init stores the configuration and its configuration command manager, and
 * createPartControl builds a ServerProfileEditor, listens for its error changes and checks the
 * initial state once. handleProfileChange copies the component's error into the page's error
 * message. getSaveStatus turns a present error message into an extra ERROR status appended to the
 * inherited ones.
 */
package com.ibm.pvctools.psp.web.server.editor;

import com.ibm.etools.server.ui.editor.FormWidgetFactory;
import com.ibm.etools.server.ui.editor.ICommandManager;
import com.ibm.etools.server.ui.editor.IServerEditorPartInput;
import com.ibm.etools.server.ui.editor.ServerResourceEditorPart;
import com.ibm.pvctools.psp.web.server.PSPServerConfiguration;
import com.ibm.pvctools.psp.web.server.ui.ServerProfileEditor;
import com.ibm.pvctools.psp.core.ApplicationProfileValidator;
import com.ibm.pvctools.psp.ui.ApplicationProfileSelectionComponent;
import com.ibm.pvctools.psp.ui.ErrorChangeEvent;
import com.ibm.pvctools.psp.ui.ErrorChangeListener;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;

/**
 * Editor part for the application profile of a PSP server configuration.
 */
public class PSPServerProfileEditorPart extends ServerResourceEditorPart {
	protected PSPServerConfiguration config;
	protected ICommandManager commandManager;
	protected ServerProfileEditor editor;

	/**
	 * Takes the server configuration and its command manager from the editor input.
	 */
	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		setSite(site);
		setInput(input);
		if (input instanceof IServerEditorPartInput) {
			IServerEditorPartInput sepi = (IServerEditorPartInput) input;
			// config stays null if the configuration is not a PSPServerConfiguration, and
			// handleProfileChange then throws NullPointerException when it asks for the profile
			// location.
			if (sepi.getServerConfiguration() instanceof PSPServerConfiguration)
				config = (PSPServerConfiguration) sepi.getServerConfiguration();
			commandManager = sepi.getServerConfigurationCommandManager();
		}
	}

	/**
	 * Create GUI part
	 * 
	 * @see com.ibm.etools.server.ui.editor.ServerResourceEditorPart#createPartControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createPartControl(Composite parent) {
		FormWidgetFactory factory = FormWidgetFactory.getInstance();
		ScrolledComposite scrollComp = new ScrolledComposite(parent,SWT.V_SCROLL|SWT.H_SCROLL);
		
		// layout editor
		Composite page = factory.createTitleComposite(scrollComp,EditorMessages.getString("PSPServerProfileEditorPart.Extension_Services_1"));	
		Composite section = factory.createSectionComposite(page,
			EditorMessages.getString("PSPServerProfileEditorPart.Server_2"),
			EditorMessages.getString("PSPServerProfileEditorPart.Enter_settings_for_the_server_3"));
		// The cast on the next line needs the ServerProfileEditor to be an
		// ApplicationProfileSelectionComponent, or it throws ClassCastException.
		editor = new ServerProfileEditor(section,config,0,factory,commandManager);
		((ApplicationProfileSelectionComponent)editor).addErrorChangeListener(new ErrorChangeListener() {
			public void processChange(ErrorChangeEvent e){
				// The component is read from the event source rather than the field, so the check
				// uses whichever component fired the event.
				ApplicationProfileSelectionComponent editor = 
					(ApplicationProfileSelectionComponent)e.getSource();
				handleProfileChange(editor);
			}
		});
		// Runs the check once right after construction, so an error in the already stored profile
		// shows before any edit is made.
		handleProfileChange(editor);
		factory.paintBordersFor(editor.getComposite());

		scrollComp.setContent(page);
		Point minSize = page.computeSize(SWT.DEFAULT,SWT.DEFAULT);
		scrollComp.setExpandHorizontal(true);
		scrollComp.setMinWidth(minSize.x);
		scrollComp.setExpandVertical(true);
		scrollComp.setMinHeight(minSize.y);
	}

	/**
	 * @see com.ibm.etools.server.ui.editor.ServerResourceEditorPart#setFocus()
	 */
	public void setFocus() {
		editor.getComposite().setFocus();
	}
	
	protected void handleProfileChange(ApplicationProfileSelectionComponent editor){
		// Each call builds a validator for the configuration's current profile location and runs
		// validate before the component's error state is read.
		ApplicationProfileValidator validator = 
			new ApplicationProfileValidator(config.determineProfileLocation());
		validator.validate();

		// The message set here, or cleared with null, is the value getSaveStatus tests to decide
		// whether saving reports an error.
		if (editor.isInError()){
			setErrorMessage(editor.getErrorMessage());
		}
		else
			setErrorMessage(null);	
	}

    /* (non-Javadoc)
     * @see com.ibm.etools.server.ui.editor.ServerResourceEditorPart#getSaveStatus()
     */
    public IStatus[] getSaveStatus() {
        // With no error message, the inherited statuses pass through unchanged.
        if (getErrorMessage() == null)
            return super.getSaveStatus();
        
        IStatus[] superRet = super.getSaveStatus();
        // A null result from super counts as empty, so an error alone yields a one-element array;
        // two inherited statuses plus an error give three, with the error last.
        if (superRet == null)
            superRet = new IStatus[0];
        
        IStatus[] ret = new IStatus[superRet.length+1];
        System.arraycopy(superRet,0,ret,0,superRet.length);
        ret[superRet.length] = new Status(IStatus.ERROR,"com.ibm.pvctools.psp.web",0,getErrorMessage(),new Exception(getErrorMessage()));
        return ret;
    }
}
