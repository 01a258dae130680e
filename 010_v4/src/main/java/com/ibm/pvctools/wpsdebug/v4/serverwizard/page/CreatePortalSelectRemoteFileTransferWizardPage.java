/*
 * A wizard page for selecting or creating a remote file transfer connection, built on
 * CreationPortalWizardPage. Its title, description and image come from the remote file transfer
 * plugin resources. It offers connection data factories filtered by the id given to the
 * constructor. After a successful finish, it looks up the connection data stored in the resource
 * the page produced.
 */
package com.ibm.pvctools.wpsdebug.v4.serverwizard.page;

import com.ibm.etools.rft.ConnectionDataCreationManager;
import com.ibm.etools.rft.RFTPluginGraphicResources;
import com.ibm.etools.rft.RemoteFileTransferPlugin;
import com.ibm.etools.rft.ResourceManager;
import com.ibm.etools.rft.api.IConnectionData;
import com.ibm.etools.rft.api.IEditableElement;
import com.ibm.etools.rft.util.Logger;

import java.util.List;

import org.eclipse.core.resources.IResource;
import org.eclipse.jface.wizard.IWizard;

/**
 * This is an extension to support Portal project
 */
public class CreatePortalSelectRemoteFileTransferWizardPage extends CreationPortalWizardPage {
	protected String id;
	protected IConnectionData connectionData;
	protected IWizard parentWizard = null;
	private boolean isFinishing = false;

public CreatePortalSelectRemoteFileTransferWizardPage(String pageName,String id) {
	super(pageName);
	setImageDescriptor(RFTPluginGraphicResources.getImageDescriptor("rftWiz"));
	this.id = id;
	setTitle(RemoteFileTransferPlugin.getResourceStr("L-CreateSelectRFTWizardTitle"));
	setDescription(RemoteFileTransferPlugin.getResourceStr("L-CreateSelectRFTWizardDescription"));
	setMessage(RemoteFileTransferPlugin.getResourceStr("L-CreateSelectRFTWizardDescription"));
}
public IEditableElement createEditableElement(String s) {
	return ConnectionDataCreationManager.getInstance().createConnectionData(s);
}
public String getExtension() {
	return "rft";
}
public List getFactories() {
	// A null id lists every connection data factory; otherwise only the factories for that one id
	// are listed.
	if (id==null){
		return ConnectionDataCreationManager.getInstance().getConnectionDataFactories();
	}
	return ConnectionDataCreationManager.getInstance().getConnectionDataFactories(new String[]{id});
}
public List getInstances() {
	ConnectionDataCreationManager.getInstance();
	return ResourceManager.getInstance().getConnectionDataLst();
}
/**
 * To issue the creation
 */
public boolean performFinish() {
	// Guards against re-entry: a nested call made while super.performFinish is running returns
	// true at once instead of repeating the creation. The flag is reset in finally, even if the
	// super call throws.
	if(isFinishing) {
		return true;
	}
	boolean result;
	try {
		isFinishing = true;
		result = super.performFinish();
		if (result) {
			// Load the newly created connection data
			try {
				IResource resource = getResource();
				// A failed lookup is only logged, so connectionData keeps its earlier value and
				// the method still returns the super result.
				connectionData = ResourceManager.getInstance().getConnectionData(resource);
			} catch (Exception e) {
				Logger.println(0, this, "performFinish()", "Cannot find the connection data.", e);
			}
		}
	} finally {
		isFinishing = false;
	}
	return result;
}
}
