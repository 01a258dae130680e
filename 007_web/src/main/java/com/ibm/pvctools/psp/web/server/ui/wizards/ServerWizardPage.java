/*
 * Wizard page that embeds a ServerEditor for the given server and mirrors the editor's error
 * status onto the page. An error makes the page incomplete and shows its message. A clear status
 * makes the page complete again and removes the message. Completeness of this page is what
 * ServerWizard.canFinish checks first.
 */
package com.ibm.pvctools.psp.web.server.ui.wizards;

import com.ibm.pvctools.psp.web.WebPSPPlugin;
import com.ibm.pvctools.psp.web.server.AbstractPSPServer;
import com.ibm.pvctools.psp.web.server.ui.ErrorStatus;
import com.ibm.pvctools.psp.web.server.ui.ServerEditor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.widgets.Composite;

/**
 * com.ibm.pvctools.psp.web.server.ui.wizards:ServerWizardPage.java
 */
public class ServerWizardPage extends WizardPage {

    protected AbstractPSPServer server;

    protected ServerWizardPage(AbstractPSPServer server) {
        super("wizard");
        this.server = server;
        setTitle(WizardMessages.getString("ServerWizardPage.Extension_Services_2")); //$NON-NLS-1$
        setDescription(WizardMessages.getString("ServerWizardPage.Specify_the_server_options_3")); //$NON-NLS-1$
        setImageDescriptor(WebPSPPlugin.getImageDescriptor("wizban/esserver_wiz.gif")); //$NON-NLS-1$
    }
    public void createControl(Composite parent) {
        ServerEditor editor = new ServerEditor(parent, server);
        // Only AModifyStatusNotification events whose new value differs from the old one are
        // passed on, and the new value is cast to ErrorStatus.
        editor.addErrorStatusListener(new PropertyChangeListener(){
            public void propertyChange(PropertyChangeEvent event) {
                if(event.getPropertyName() == "AModifyStatusNotification"){
                    if(!event.getNewValue().equals(event.getOldValue())){
                        ErrorStatus errorStatus = (ErrorStatus)event.getNewValue();
                        setErrorStatus(errorStatus);
                    }
                }                
            }
        });
        // The editor's composite becomes the page control, so the page shows exactly what
        // ServerEditor builds.
        setControl(editor.getComposite());
    }
    
    private void setErrorStatus(ErrorStatus errorStatus){
        // Completeness is the negation of the error flag; before the first notification the page
        // keeps JFace's default of complete.
        setPageComplete(!errorStatus.isInError());
        
        if(errorStatus.isInError()){
            this.setErrorMessage(errorStatus.getMessage());
        }else{
            this.setErrorMessage(null);
        }
    }
}
