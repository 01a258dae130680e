/*
 * Editor command that sets the portal base URI held in a WPSInfo and can revert it. execute
 * records the current value before writing the new one, and undo writes that recorded value back,
 * so undo depends on execute having run first.
 */
package com.ibm.pvctools.wpsdebug.v4.wpsinfoeditor;

import com.ibm.etools.server.ui.editor.ICommand;
import com.ibm.pvctools.wpsdebug.v4.WPSDebugPlugin;
import com.ibm.pvctools.wpsdebug.common.wpsinfo.WPSInfo;

public class SetPortalBaseURICommand implements ICommand {
    protected WPSInfo wpsInfo;
    protected String portalBaseURI;
    protected String oldPortalBaseURI;
    
    public SetPortalBaseURICommand(WPSInfo args, String theportalBaseURI) {
        this.wpsInfo = args;
        this.portalBaseURI = theportalBaseURI;
    }

    public boolean canUndo() {
        return true;
    }

    public boolean execute() {
        // Read before the setter runs; otherwise the previous value would already be overwritten
        // and undo could not restore it.
        oldPortalBaseURI = wpsInfo.getPortalBaseURI();
        wpsInfo.setPortalBaseURI(portalBaseURI);
        return true;
    }

    public String getDescription() {
        return WPSDebugPlugin.getResourceStr("L-SetPortalBaseURIDescription"); //$NON-NLS-1$
    }

    public String getLabel() {
        return WPSDebugPlugin.getResourceStr("L-SetPortalBaseURICommandLabel", portalBaseURI); //$NON-NLS-1$
    }

    public void undo() {
        wpsInfo.setPortalBaseURI(oldPortalBaseURI);
    }
}
