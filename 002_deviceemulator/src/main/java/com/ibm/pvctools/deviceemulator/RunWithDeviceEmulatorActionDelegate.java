/*
 * Launches the deployable behind the current selection in a device emulator client, building on
 * the run-on-server action. run() first requires exactly one deployable object, at least one
 * emulator allowed for the selected resource's project, and a server factory that supports the
 * start mode and accepts the deployable. It then picks a server from the stored preference or a
 * wizard, collects emulator clients through getLaunchableClients, and lets the user choose when
 * there are several. Depending on the server state, it launches the client now, restarts the
 * server, or starts it with a DeviceEmulatorStartupListener. isClients and the static
 * getLaunchableClients read ProjectProperty and DeviceEmulatorPreference the same way, allowing
 * every emulator when the properties fail to load.
 */
package com.ibm.pvctools.deviceemulator;

import com.ibm.etools.server.core.ILaunchableAdapter;
import com.ibm.etools.server.core.ILaunchableClient;
import com.ibm.etools.server.core.IServerConfigurationFactory;
import com.ibm.etools.server.core.IServerFactory;
import com.ibm.etools.server.core.IServerPreferences;
import com.ibm.etools.server.core.ServerCore;
import com.ibm.etools.server.core.ServerException;
import com.ibm.etools.server.core.ServerUtil;
import com.ibm.etools.server.core.internal.ServerLaunchConfigurationDelegate;
import com.ibm.etools.server.core.model.IDeployable;
import com.ibm.etools.server.core.model.IDeployableObject;
import com.ibm.etools.server.core.model.ILaunchable;
import com.ibm.etools.server.core.model.IServer;
import com.ibm.etools.server.ui.ServerUIUtil;
import com.ibm.etools.server.ui.internal.EclipseUtil;
import com.ibm.etools.server.ui.internal.ServerUIPlugin;
import com.ibm.etools.server.ui.internal.actions.RunOnServerActionDelegate;
import com.ibm.etools.server.ui.internal.wizard.ClosableWizardDialog;
import com.ibm.etools.server.ui.internal.wizard.SelectClientWizard;
import com.ibm.etools.server.ui.internal.wizard.SelectServerWizard;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;

public class RunWithDeviceEmulatorActionDelegate extends RunOnServerActionDelegate
{
    /**
     * Builds one DeviceEmulatorClient per configured emulator the project allows, then keeps those
     * whose supports() accepts the server, launchable and start mode. A null launchable, or a
     * selection that is not an IResource, yields an empty list because no candidates are built.
     * For example, with entries A and B, chosen ["B"] and B supporting the mode, the result is
     * [client for B].
     */
    static public List getLaunchableClients(IServer server, ILaunchable launchable, Object selection, byte startMode)
    {
        List ret = new ArrayList();
        ILaunchableClient lc;
        if(launchable == null)
            return ret;

        // add in launchable client from preference of Device Emulator
        List x = new ArrayList();
        // Stays null unless the selection is a resource, and it is only read inside that branch.
        List chosen = null;
        if(selection instanceof IResource)
        {
            boolean alluse = false;
            // select an emulator from project property
            try
            {
        	    IProject project = ((IResource) selection).getProject();
        	    ProjectProperty property = new ProjectProperty();
        	    property.loadFile(project);

        		alluse = property.getUseAllEmulators();
        		chosen = property.getEmulatorList();

            }catch(Exception e){
           	    // Any failure while loading the project properties, including getProject or
           	    // loadFile, falls back to allowing every emulator.
           	    Logger.println(Logger.INFO,  "Cannot get project property. (default values are used)");
        		alluse = true;
        		chosen = new ArrayList();
            }
            
            List centries = DeviceEmulatorPreference.getEntries();
        	Entry entry;
            for(Iterator it = centries.iterator(); it.hasNext();)
            {
                entry = (Entry)it.next();
                // An emulator is offered when the project uses all emulators or its name is in
                // chosen. If the properties fail to load, every configured emulator is offered.
                if( alluse || (chosen.indexOf(entry.getName()) >= 0)) {
                	DeviceEmulatorClient d = new DeviceEmulatorClient(entry);
                	x.add(d);
                }
            }
        }

        // check supported clients
        for(Iterator it = x.iterator();it.hasNext();) {
            lc = (ILaunchableClient) it.next();
            // Every candidate is logged, whether or not it is supported.
            Logger.println(Logger.INFO,  "client= " + lc);
            if( lc.supports(server, launchable, startMode) )
                ret.add(lc);
        }
        return ret;
    }

    /**
     * Asks each registered launchable adapter in turn and stops at the first non-null launchable.
     * An adapter that throws is logged and skipped, so a later adapter can still supply the
     * launchable. If none does, an empty list is returned without consulting the emulator
     * preferences.
     */
    public List getLaunchableClients(IServer server, IDeployableObject object, Object selection, byte startMode)
    {
        ILaunchable launchable = null;
        for (Iterator it = ServerCore.getLaunchableAdapters().iterator(); it.hasNext() && launchable == null;)
        {
            ILaunchableAdapter adapter = (ILaunchableAdapter) it.next();
            try
            {
                launchable = adapter.getLaunchable(server, object);
                Logger.println(Logger.INFO,  "adapter= " + adapter + ", launchable= " + launchable);
            }
            catch (Exception e)
            {
                Logger.println(Logger.ERROR, "Error in launchable adapter" + e);
            }
        }
        if (launchable == null)
            return new ArrayList();

        return getLaunchableClients(server, launchable, selection, startMode);
    }
    
    /**
     * The object argument is not read, and the answer depends only on the inherited selection
     * field. It returns true at the first configured entry the project allows and false for a
     * non-resource selection. It is also false when no entry matches, which includes the case
     * where alluse is true but no emulators are configured.
     */
    public boolean isClients(IDeployableObject object) {
        if (selection instanceof IResource) {
            boolean alluse = false;
            List chosen=null;
            // select an emulator from project property
            try
            {
        	    IProject project = ((IResource) selection).getProject();
        	    ProjectProperty property = new ProjectProperty();
        	    property.loadFile(project);

        		alluse = property.getUseAllEmulators();
        		chosen = property.getEmulatorList();

            }catch(Exception e){
           	    Logger.println(Logger.INFO,  "Cannot get project property. (default values are used)");
        		alluse = true;
        		chosen = new ArrayList();
            }
            
        	List centries = DeviceEmulatorPreference.getEntries();
            for(Iterator it = centries.iterator(); it.hasNext();)
            {
                Entry entry = (Entry)it.next();
                if( alluse || (chosen.indexOf(entry.getName()) >= 0)) {
                	return true;
                }
            }
        }
        return false;
    }

    protected void run(IProgressMonitor monitor) 
    {
        byte startMode = getStartMode();
        // Listeners get the start mode before any validation, so they are notified even when the
        // action later aborts.
        firePropertyChangeEvent("startMode", null, new Byte(startMode));

        List objects = ServerUtil.getDeployableObjects(selection);
        Shell shell;
        // The shell of the action's own window is preferred, and the active workbench window's
        // shell is the fallback; all later dialogs use this shell.
        if(window != null )
            shell = window.getShell();
        else
        {
            IWorkbench workbench = ServerUIPlugin.getInstance().getWorkbench();
            shell = workbench.getActiveWorkbenchWindow().getShell();
        }
        if (objects == null || objects.isEmpty())
        {
            EclipseUtil.openError(ServerUIPlugin.getResource("%errorNoDeployables"));
            Logger.println(Logger.INFO,  "No deployables");
            return;
        }
        // Only a single deployable object is handled, because the rest of the method works on
        // objects.get(0).
        if (objects.size() > 1)
        {
            EclipseUtil.openError("Too many deployable objects");
            Logger.println(Logger.INFO,  "Too many deployable objects! Unsupported!");
            return;
        }
        
        IDeployableObject object = (IDeployableObject) objects.get(0);   

        // Checked before any server is chosen, so the user is not asked to pick a server when no
        // emulator would be available.
        if( !isClients(object) )
        {
            EclipseUtil.openError(DeviceEmulatorPlugin.getResourceStr("Error_NoDeviceEmulator"));
            Logger.println(Logger.INFO, "No launchable clients!");
            return;
        }

        // success if one factory works
        IDeployable deployable = object.getDeployable();
        boolean supports = false;

        // The loop stops at the first factory whose default configuration factory returns a
        // non-empty parent list for the deployable. Exceptions from getParentDeployables are
        // swallowed and count as no support.
        for (Iterator it = ServerCore.getCreationManager().getServerFactories().iterator(); !supports && it.hasNext();)
        {
            IServerFactory factory = (IServerFactory) it.next();
            if( factory.supportsStartMode(startMode) )
            {
                IServerConfigurationFactory cfgFactory = factory.getDefaultConfigurationFactory();
                if( cfgFactory != null )
                {
                    try
                    {
                        List parents = cfgFactory.getParentDeployables(deployable);
                        if( parents != null && parents.size() > 0 )
                            supports = true;
                    }
                    catch(Exception e) {}
                }
            }
        }

        if( !supports )
        {
            EclipseUtil.openError(ServerUIPlugin.getResource("%errorNoServer"));
            Logger.println(Logger.INFO, "No server for start mode");
            return;
        }

        // A false result from saveEditors aborts the run.
        if( !ServerUIUtil.saveEditors() )
            return;

        IServer server = ServerCore.getServerPreferences().getDeployableServerPreference(deployable);
        // A stored preferred server that cannot run in this start mode is dropped, which leads to
        // the wizard below.
        if( !supportsStartMode(server, startMode) )
            server = null;

        // The wizard opens only when there is no server. A server that is set but incompatible is
        // kept as is, and preferred stays false, so nothing is saved.
        if( server == null || !ServerUtil.isCompatibleWithStartMode(server, startMode) )
        {
            boolean preferred = false;
            if( server == null )
            {        	
                SelectServerWizard wizard = new SelectServerWizard( deployable, startMode );
        
                ClosableWizardDialog dialog = new ClosableWizardDialog(shell, wizard);
                if (dialog.open() == Window.CANCEL) return;
      
                server = wizard.getServer();
                preferred = wizard.isPreferredServer();
            }
            // The selection is stored as the deployable's preferred server only when the wizard
            // marked it preferred. A failure to save shows an error but does not stop the launch.
            if( server != null && preferred )
            {
                try
                {
                    ServerCore.getServerPreferences().setDeployableServerPreference(deployable, server, new NullProgressMonitor());
                }
                catch( CoreException ce )
                {
                    String title = ServerUIPlugin.getResource("%errorDialogTitle");
                    String message = ServerUIPlugin.getResource("%errorCouldNotSavePreference");
                    ErrorDialog.openError(shell, title, message, ce.getStatus());
                }
            }
        }

        Logger.println(Logger.INFO, "Server: " +  server);
        // Reached with null when the wizard finishes without a server.
        if( server == null )
        {
            EclipseUtil.openError(ServerUIPlugin.getResource("%errorNoServer"));
            Logger.println(Logger.INFO, "No server found");
            return;
        }

        // A false result from promptIfDirty aborts the run.
        if( !ServerUIUtil.promptIfDirty(shell, server) )
            return;

        // get launchable here
        ILaunchable launchable = ServerUtil.getLaunchable(server, object);

        List clientlist = getLaunchableClients(server, object, selection, startMode);
        Logger.println(Logger.INFO, "Launchable clients: " + clientlist);
        
        // launchable client here
        DeviceEmulatorClient client;

        // The casts to DeviceEmulatorClient hold because getLaunchableClients only ever adds
        // DeviceEmulatorClient instances.
        if( clientlist == null || clientlist.isEmpty() )
        {
            EclipseUtil.openError(ServerUIPlugin.getResource("%errorNoClient"));
            Logger.println(Logger.INFO, "No launchable clients!");
            return;
        }
        else if( clientlist.size() == 1 )
            client = (DeviceEmulatorClient) clientlist.get(0);
        else
        {
            SelectClientWizard wizard = new SelectClientWizard(clientlist);
            ClosableWizardDialog dialog = new ClosableWizardDialog(shell, wizard);
            // The dialog's return code is ignored, and a null selected client is what aborts the
            // run.
            dialog.open();
            client = (DeviceEmulatorClient) wizard.getSelectedClient();
            if( client == null )
                return;
        }

        Logger.println(Logger.INFO, "Ready to launch");

        // start preparation => run
        DeviceEmulatorStartupListener listener;

        IServerPreferences prefs = ServerCore.getServerPreferences();
        // State 1 only creates and enables a listener, with no start call. States 2, 3 and 7 may
        // prompt about the start mode, then either restart the server or launch at once. Any other
        // state except 4 starts the server with a listener, and state 4 does nothing.
        byte state = server.getServerState();
        if( state == 1 )
        { 
            // wait for the server before launching the client
            listener = new DeviceEmulatorStartupListener(shell, server, client, launchable, startMode);
            listener.setEnabled(true);
        }
        else if( state == 2 || state == 3 || state == 7 )
        { 
            boolean shouldStop = false;
            // In state 2 or 3 with start mode 2, answer 1 changes the mode and answer 0 asks for a
            // stop and restart. Any other answer cancels. For example, state 3, mode 2 and answer
            // 1 give mode 1, and the client then launches immediately.
            if( state != 7 && startMode == 2 )
            { 
                // ask the user whether the start mode is correct
                int confirm = openWarningDialog(shell, ServerUIPlugin.getResource("%dialogModeWarningProfile"));
                if( confirm == 1 )
                {
                    // change mode
                    if( state == 2 ) 
                        startMode = 0;
                    else
                        startMode = 1;
                }
                else if( confirm == 0 )
                    shouldStop = true;
                else
                    return;
            }
            else if( state != 3 && startMode == 1 )
            {
                int confirm = openWarningDialog(shell, ServerUIPlugin.getResource("%dialogModeWarningDebug"));
                if( confirm == 1 )
                {
                    // change mode
                    if( state == 2 )
                        startMode = 0;
                    else
                        startMode = 2;
                }
                else if( confirm == 0 )
                    shouldStop = true;
                else
                    return;
            }

            if( shouldStop )
            { 
                try
                {
                    // The stop completes before the server is started again. The restart keeps the
                    // originally requested start mode, because the mode is only changed on answer
                    // 1.
                    ServerCore.getServerControl(server).synchronousStop();
                    listener = new DeviceEmulatorStartupListener(shell, server, client, launchable, startMode);

                    // When auto-publishing is on and publishing fails, the run ends with the
                    // server left stopped.
                    if( prefs.isAutoPublishing() && !autoPublish(server) )
                        return;
                    EclipseUtil.startServer(shell, server, startMode, listener);
                }
                catch( ServerException se )
                {
                    ErrorDialog.openError(shell, ServerUIPlugin.getResource("%errorDialogTitle"), se.getLocalizedMessage(), se.getStatus());
                }
            }
            else
            { 
                // we can open server client now
                if( prefs.isAutoPublishing() && !autoPublish(server) )
                    return;
                try
                {
                    // Any Throwable from the launch, including errors, is only logged.
                    client.launch(server, launchable, startMode, ServerLaunchConfigurationDelegate.getRecentLaunch(server));
                }
                catch (Throwable t) {
                    Logger.println(Logger.ERROR, "Error opening server client" + t);
                }
            }
        }
        else if( state != 4 )
        { 
            // start the server, the client is launched by the listener
            listener = new DeviceEmulatorStartupListener(shell, server, client, launchable, startMode);
            // The listener is created before publishing. A failed auto-publish returns without
            // starting the server, so that listener is never used.
            if( prefs.isAutoPublishing() && !autoPublish(server) )
                return;

            EclipseUtil.startServer(shell, server, startMode, listener);
        }
    }
}
