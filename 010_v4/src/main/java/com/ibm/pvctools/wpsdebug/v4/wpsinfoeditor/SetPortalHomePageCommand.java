/*
 * Editor command that replaces the portal home page stored in a WPSInfo, with undo support.
 * execute saves the existing value and then applies the new one, and undo reapplies the saved
 * value, so execute must come before undo.
 */
package com.ibm.pvctools.wpsdebug.v4.wpsinfoeditor;

import com.ibm.etools.server.ui.editor.ICommand;
import com.ibm.pvctools.wpsdebug.v4.WPSDebugPlugin;
import com.ibm.pvctools.wpsdebug.common.wpsinfo.WPSInfo;

public class SetPortalHomePageCommand implements ICommand {
    protected WPSInfo wpsInfo;
    protected String portalHomePage;
    protected String oldPortalHomePage;
    
    public SetPortalHomePageCommand(WPSInfo args, String theportalHomePage) {
        this.wpsInfo = args;
        this.portalHomePage = theportalHomePage;
    }

    public boolean canUndo() {
        return true;
    }

    public boolean execute() {
        // Saved first so undo has the value from before this command; until execute runs this
        // field stays null.
        oldPortalHomePage = wpsInfo.getPortalHomePage();
        wpsInfo.setPortalHomePage(portalHomePage);
        return true;
    }

    public String getDescription() {
        return WPSDebugPlugin.getResourceStr("L-SetPortalHomePageDescription"); //$NON-NLS-1$
    }

    public String getLabel() {
        // The label includes the new home page value passed in at construction.
        return WPSDebugPlugin.getResourceStr("L-SetPortalHomePageCommandLabel", portalHomePage); //$NON-NLS-1$
    }

    public void undo() {
        wpsInfo.setPortalHomePage(oldPortalHomePage);
    }
}
