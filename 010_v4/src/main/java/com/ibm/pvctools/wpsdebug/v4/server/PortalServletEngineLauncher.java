/*
 * Drives a portal servlet engine server through a PortalServletEngineModel. Server, application
 * and module commands each pass a numeric command ID and string arguments to the model's
 * actionPerformed. The model reports back through handleModelActionEvent, which logs each event
 * and maps it to a state code for fireServerStateChangeEvent. Nearly every setting is forwarded to
 * the model, so the model holds the launch settings rather than this class. A failed command
 * raises a ModelException, which is logged and shown in an error dialog instead of being thrown to
 * the caller.
 */
package com.ibm.pvctools.wpsdebug.v4.server;

import com.ibm.etools.websphere.tools.WebSpherePlugin;
import com.ibm.etools.websphere.tools.internal.servers.CommonModel;
import com.ibm.etools.websphere.tools.internal.servers.CommonServerLauncher;
import com.ibm.etools.websphere.tools.internal.servers.CommonServerModel;
import com.ibm.etools.websphere.tools.internal.servers.ModelActionEvent;
import com.ibm.etools.websphere.tools.internal.servers.ModelException;
import com.ibm.etools.websphere.tools.internal.servers.ServletEngineClasspathInfo;
import com.ibm.etools.websphere.tools.internal.util.MessageHandler;
import com.ibm.etools.websphere.tools.internal.util.WebSpherePluginDynamicPathFactory;
import com.ibm.etools.websphere.tools.v4.WebSpherePluginV4;
import com.ibm.pvctools.wpsdebug.v4.Logger;

import org.eclipse.debug.core.ILaunch;

public class PortalServletEngineLauncher
    extends CommonServerLauncher {

	/**
	 * Only read and written through getTraceMsgOn and setTraceMsgOn. Unlike the other settings, it
	 * is kept here and never passed to the model.
	 */
	protected boolean traceMsgOn = false;
	protected boolean isProfile = false;
	
	private ServletEngineClasspathInfo classpathInfo = null;
	
	/**
	 * Applies its arguments through the same public setters callers use later, so each value ends
	 * up in the model. All of them except setIsServerDebugModeOn cast getModel() to
	 * PortalServletEngineModel, the type createModel returns.
	 */
	public PortalServletEngineLauncher(ILaunch launch, boolean isDebugModeOn, String serverConfigDir, boolean isProfile) {
		super();
		
		// Ensure the full path of webcontrol is set properly
		WebSpherePluginDynamicPathFactory.setWebControlFullPath(WebSpherePluginV4.getInstallLocation().toString());

		setIsServerDebugModeOn(isDebugModeOn);
		setServerConfigDir(serverConfigDir);
		setIsProfile(isProfile);
		setLaunch(launch);
	}
	
	
	/**
	 * Sends command 42 with the application name as its only argument. A ModelException is logged
	 * and then shown with the E-CannotRestartApplication text followed by the exception message.
	 * It is not rethrown, so the caller cannot tell whether the command reached the model.
	 */
	public void applicationRestart(String appName)  {
		try {
			String[] args = new String[] {appName};
			((CommonModel)getModel()).actionPerformed(42, args);
		}
		catch (ModelException e) {
			Logger.println(Logger.ERROR, this,
						   "applicationRestart()", //$NON-NLS-1$
						   "Cannot restart the application: " + appName, //$NON-NLS-1$
						   e);
			String msg = WebSpherePlugin.getResourceStr("E-CannotRestartApplication") + e.getMessage(); //$NON-NLS-1$
			MessageHandler.showErrorDlg(msg);
		}
	}
	
	/**
	 * Follows the same pattern as applicationRestart, using command 40 and the
	 * E-CannotStartApplication text.
	 */
	public void applicationStart(String appName)  {
		try {
			String[] args = new String[] {appName};
			((CommonModel)getModel()).actionPerformed(40, args);
		}
		catch (ModelException e) {
			Logger.println(Logger.ERROR, this,
						   "applicationStart()", //$NON-NLS-1$
						   "Cannot start the application: " + appName, //$NON-NLS-1$
						   e);
			String msg = WebSpherePlugin.getResourceStr("E-CannotStartApplication") + e.getMessage(); //$NON-NLS-1$
			MessageHandler.showErrorDlg(msg);
		}
	}

	/**
	 * Follows the same pattern as applicationRestart, using command 41 and the
	 * E-CannotStopApplication text.
	 */
	public void applicationStop(String appName)  {
		try {
			String[] args = new String[] {appName};
			((CommonModel)getModel()).actionPerformed(41, args);
		}
		catch (ModelException e) {
			Logger.println(Logger.ERROR, this,
						   "applicationStop()", //$NON-NLS-1$
						   "Cannot stop the application: " + appName, //$NON-NLS-1$
						   e);
			String msg = WebSpherePlugin.getResourceStr("E-CannotStopApplication") + e.getMessage(); //$NON-NLS-1$
			MessageHandler.showErrorDlg(msg);
		}
	}
	
	/**
	 * Factory method for the base launcher. Every cast of getModel() to PortalServletEngineModel
	 * in this class depends on this return type; returning another model type would make those
	 * casts throw ClassCastException.
	 */
	protected CommonServerModel createModel() {
		return new PortalServletEngineModel();
	}
	
	public boolean getTraceMsgOn() {
		return traceMsgOn;
	}

	/**
	 * Receive messages from model and handle them by informing the corresponding
	 * server status controller.
	 */
	public void handleModelActionEvent(ModelActionEvent event) {
		// Maps each model event ID to a state code. For example, event 30, logged as server
		// started, fires state 2 with no data, and event 40 fires state 30 with
		// event.getDataStr(). IDs not listed here go to the base class handler.
		switch (event.getActionCommandID()) {
		case 10:
			Logger.println(Logger.INFO, this,
						   "handleModelActionEvent()", //$NON-NLS-1$
						   "Server starting message received."); //$NON-NLS-1$
			fireServerStateChangeEvent(1, null);
			break;
		case 11:
			Logger.println(Logger.INFO, this,
						   "handleModelActionEvent()", //$NON-NLS-1$
						   "Server stopping message received."); //$NON-NLS-1$
			fireServerStateChangeEvent(4, null);
			break;
		case 12:
			Logger.println(Logger.INFO, this,
						   "handleModelActionEvent()", //$NON-NLS-1$
						   "Server restarting message received."); //$NON-NLS-1$
			// A restart event fires state 1, the same code a start event fires.
			fireServerStateChangeEvent(1, null);
			break;
		case 16:
		case 32:   {
			// On a start failure the state change fires before the message is built. The
			// exception's toString text is appended only when the event carries an exception. This
			// branch only logs the message and shows no dialog.
			fireServerStateChangeEvent(5, null);
			Throwable excp = event.getException();
			String errStr = WebSpherePlugin.getResourceStr("E-CannotStartServer"); //$NON-NLS-1$
			if (excp != null) {
				errStr += ("\n" + excp.toString()); //$NON-NLS-1$
			}
			Logger.println(Logger.ERROR, this,
						   "handleModelActionEvent()", //$NON-NLS-1$
						   "Cannot start the server: " + errStr, //$NON-NLS-1$
						   excp);
			break;
		}	
		case 17:
		case 33:   {
			// A stop failure fires state 2, the same code that the started event 30 fires.
			fireServerStateChangeEvent(2, null);
			Throwable excp = event.getException();
			String errStr = WebSpherePlugin.getResourceStr("E-CannotStopServer"); //$NON-NLS-1$
			if (excp != null) {
				errStr += ("\n" + excp); //$NON-NLS-1$
			}
			Logger.println(Logger.ERROR, this,
						   "handleModelActionEvent()", //$NON-NLS-1$
						   "Cannot stop the server: " + errStr, //$NON-NLS-1$
						   excp);
			
			// isNodeExiting is inherited. While it is set, the error goes to notifyErrorOnExit
			// instead of a dialog, and the flag is then cleared so that a later error shows a
			// dialog again.
			if (!isNodeExiting) {
				MessageHandler.showErrorDlg(errStr);
			}
			else {
				notifyErrorOnExit(errStr);
				isNodeExiting = false;
			}
			Logger.println(Logger.ERROR, this,
						   "handleModelActionEvent()", //$NON-NLS-1$
						   "Cannot stop the server: " + errStr, //$NON-NLS-1$
						   excp);
			break;
		}
		case 30:
			Logger.println(Logger.INFO, this,
						   "handleModelActionEvent()", //$NON-NLS-1$
						   "Server started message received."); //$NON-NLS-1$
			fireServerStateChangeEvent(2, null);
			break;
		case 31:
			Logger.println(Logger.INFO, this,
						   "handleModelActionEvent()", //$NON-NLS-1$
						   "Server stopped message received."); //$NON-NLS-1$
			fireServerStateChangeEvent(5, null);
			break;
		case 34:  {
			Logger.println(Logger.INFO, this,
						   "handleModelActionEvent()", //$NON-NLS-1$
						   "Server killed message received."); //$NON-NLS-1$
			fireServerStateChangeEvent(5, null);
			break;
		}	
		case 35:   {
			fireServerStateChangeEvent(5, null);
			Throwable excp = event.getException();
			// get pid of the killed server
			String pidStr = null;
			// Any failure while fetching the process ID is ignored, including a failed cast. A
			// null result is replaced by a single space so the resource string always gets a
			// non-null argument.
			try {
				pidStr = ((PortalServletEngineModel)getModel()).getProcessIdStr();
			}
			catch (Throwable ex) {
			}
			if (pidStr == null) {
				pidStr = " ";
			}
			String errStr = WebSpherePlugin.getResourceStr("E-CannotKillServer", pidStr); //$NON-NLS-1$
			if (excp != null) {
				// Unlike the start and stop branches, this appends only the exception message, not
				// the exception's toString form.
				errStr += ("\n" + excp.getMessage()); //$NON-NLS-1$
			}
			Logger.println(Logger.ERROR, this,
						   "handleModelActionEvent()", //$NON-NLS-1$
						   "Cannot kill the server: " + errStr, //$NON-NLS-1$
						   excp);
			
			// Routes the message for exit time the same way as the stop-failure branch.
			if (!isNodeExiting) {
				MessageHandler.showErrorDlg(errStr);
			}
			else {
				notifyErrorOnExit(errStr);
				isNodeExiting = false;
			}
			Logger.println(Logger.ERROR, this,
						   "handleModelActionEvent()", //$NON-NLS-1$
						   "Cannot kill the server: " + errStr, //$NON-NLS-1$
						   excp);
			break;
		}	
		case 40: {
			Logger.println(Logger.INFO, this,
						   "handleModelActionEvent()", //$NON-NLS-1$
						   "Application started message received."); //$NON-NLS-1$
			// Application and module events pass the event's data string along with their state
			// code; the server-level events above pass null. Application events 40, 41, 45 and 46
			// map to states 30 to 33.
			fireServerStateChangeEvent(30, event.getDataStr());
			break;
		}
		case 41: {
			Logger.println(Logger.INFO, this,
						   "handleModelActionEvent()", //$NON-NLS-1$
						   "Application stopped message received."); //$NON-NLS-1$
			fireServerStateChangeEvent(31, event.getDataStr());
			break;
		}
		case 45: {
			Logger.println(Logger.INFO, this,
						   "handleModelActionEvent()", //$NON-NLS-1$
						   "Application is starting message received."); //$NON-NLS-1$
			fireServerStateChangeEvent(32, event.getDataStr());
			break;
		}
		case 46: {
			Logger.println(Logger.INFO, this,
						   "handleModelActionEvent()", //$NON-NLS-1$
						   "Application is stopping message received."); //$NON-NLS-1$
			fireServerStateChangeEvent(33, event.getDataStr());
			break;
		}
		case 50: {
			Logger.println(Logger.INFO, this,
						   "handleModelActionEvent()", //$NON-NLS-1$
						   "Module started message received."); //$NON-NLS-1$
			// Module events 50, 51, 55 and 56 map to states 40 to 43 in the same way.
			fireServerStateChangeEvent(40, event.getDataStr());
			break;
		}
		case 51: {
			Logger.println(Logger.INFO, this,
						   "handleModelActionEvent()", //$NON-NLS-1$
						   "Module stopped message received."); //$NON-NLS-1$
			fireServerStateChangeEvent(41, event.getDataStr());
			break;
		}
		case 55: {
			Logger.println(Logger.INFO, this,
						   "handleModelActionEvent()", //$NON-NLS-1$
						   "Module is starting message received."); //$NON-NLS-1$
			fireServerStateChangeEvent(42, event.getDataStr());
			break;
		}
		case 56: {
			Logger.println(Logger.INFO, this,
						   "handleModelActionEvent()", //$NON-NLS-1$
						   "Module is stopping message received."); //$NON-NLS-1$
			fireServerStateChangeEvent(43, event.getDataStr());
			break;
		}
		default: {
			// Every other event ID is handled by CommonServerLauncher.
			super.handleModelActionEvent(event);
			break;
		}
		}
	}
	
	
	/**
	 * Module commands send two arguments, the EAR name first and the module name second. This one
	 * uses command 52; moduleStart uses 50 and moduleStop uses 51. Errors are logged and shown in
	 * the same way as for the application commands.
	 */
	public void moduleRestart(String earName, String moduleName)  {
		try {
			String[] args = new String[] {earName, moduleName};
			((CommonModel)getModel()).actionPerformed(52, args);
		}
		catch (ModelException e) {
			Logger.println(Logger.ERROR, this,
						   "moduleRestart()", //$NON-NLS-1$
						   "Cannot restart the model: earName" + earName + ", moduleName=" + moduleName, //$NON-NLS-1$ //$NON-NLS-2$
						   e);
			String msg = WebSpherePlugin.getResourceStr("E-CannotRestartModule") + e.getMessage(); //$NON-NLS-1$
			MessageHandler.showErrorDlg(msg);
		}
	}
	
	/**
	 * Sends command 50 with the EAR and module names; a failure is reported with the
	 * E-CannotStartModule text.
	 */
	public void moduleStart(String earName, String moduleName)  {
		try {
			String[] args = new String[] {earName, moduleName};
			((CommonModel)getModel()).actionPerformed(50, args);
		}
		catch (ModelException e) {
			Logger.println(Logger.ERROR, this,
						   "moduleStart()", //$NON-NLS-1$
						   "Cannot start the model: earName" + earName + ", moduleName=" + moduleName, //$NON-NLS-1$ //$NON-NLS-2$
						   e);
			String msg = WebSpherePlugin.getResourceStr("E-CannotStartModule") + e.getMessage(); //$NON-NLS-1$
			MessageHandler.showErrorDlg(msg);
		}
	}

	/**
	 * Sends command 51 with the EAR and module names; a failure is reported with the
	 * E-CannotStopModule text.
	 */
	public void moduleStop(String earName, String moduleName)  {
		try {
			String[] args = new String[] {earName, moduleName};
			((CommonModel)getModel()).actionPerformed(51, args);
		}
		catch (ModelException e) {
			Logger.println(Logger.ERROR, this,
						   "moduleStop()", //$NON-NLS-1$
						   "Cannot stop the model: earName" + earName + ", moduleName=" + moduleName, //$NON-NLS-1$ //$NON-NLS-2$
						   e);
			String msg = WebSpherePlugin.getResourceStr("E-CannotStopModule") + e.getMessage(); //$NON-NLS-1$
			MessageHandler.showErrorDlg(msg);
		}
	}

	/**
	 * Sends command 12 with whatever the model's getControllerCommandArgs returns. The arguments
	 * are fetched before the try block, so only a ModelException from actionPerformed is caught
	 * and reported.
	 */
	public void restart() {
		String[] args = getModel().getControllerCommandArgs();
		try {
			((CommonModel)getModel()).actionPerformed(12, args);
		}
		catch (ModelException e) {
			Logger.println(Logger.ERROR, this,
						   "restart()", //$NON-NLS-1$
						   "Cannot restart the server", //$NON-NLS-1$
						   e);
			String msg = WebSpherePlugin.getResourceStr("E-CannotRestartServer") + e.getMessage(); //$NON-NLS-1$
			MessageHandler.showErrorDlg(msg);
		}
	}
	
	/**
	 * Like most setters below, this only forwards its value to the model through a cast of
	 * getModel(); nothing is stored or checked here.
	 */
	public void setDebugPortNum(int num) {
		((PortalServletEngineModel)getModel()).setDebugPortNum(num);
	}
	
	public void setDrAdminPort(Integer port) {
		((PortalServletEngineModel)getModel()).setDrAdminPort(port);
	}
	
	public void setExtraClasspath(String cpStr) {
		((PortalServletEngineModel)getModel()).setExtraClasspath(cpStr);
	}

	public void setExtraPathOption(int option) {
		((PortalServletEngineModel)getModel()).setExtraPathOption(option);
	}

	public void setExtraPathStr(String str) {
		((PortalServletEngineModel)getModel()).setExtraPathStr(str);
	}
	
	public void setExtraVMArguments(String[] args) {
		((PortalServletEngineModel)getModel()).setExtraVMArguments(args);
	}
	
	public void setExtraWsExtDirsAppendFlag(int flag) {
		((PortalServletEngineModel)getModel()).setExtraWsExtDirsAppendFlag(flag);
	}
	
	public void setExtraWsExtDirsStr(String str) {
		((PortalServletEngineModel)getModel()).setExtraWsExtDirsStr(str);
	}
	
	public void setIsJspSrcDebug(boolean flag) {
		((PortalServletEngineModel)getModel()).setIsJspSrcDebug(flag);
	}
	
	public void setIsProfile(boolean isProfile) {
		((PortalServletEngineModel)getModel()).setIsProfile(isProfile);
	}
	
	/**
	 * No cast is needed here, because setIsServerDebugModeOn is called on the declared type of
	 * getModel().
	 */
	public void setIsServerDebugModeOn(boolean flag) {
		getModel().setIsServerDebugModeOn(flag);
	}	
	
	public void setJspCacheDir(String str) {
		((PortalServletEngineModel)getModel()).setJspCacheDir(str);
	}	
	
	public void setLaunch(ILaunch launch) {
		((PortalServletEngineModel)getModel()).setLaunch(launch);
	}

	public void setLooseConfigFile(String str) {
		((PortalServletEngineModel)getModel()).setLooseConfigFile(str);
	}
	
	public void setNodeName(String name) {
		((PortalServletEngineModel)getModel()).setNodeName(name);
	}
	
	public void setPathMapsFile(String str) {
		((PortalServletEngineModel)getModel()).setPathMapsFile(str);
	}

	public void setRemotePlatform(int platform) {
		((PortalServletEngineModel)getModel()).setRemotePlatform(platform);
	}
	
	public void setSasServerPropFile(String str) {
		((PortalServletEngineModel)getModel()).setSasServerPropFile(str);
	}
	
	public void setServerConfigDir(String str) {
		((PortalServletEngineModel)getModel()).setServerConfigDir(str);
	}
	
	public void setServerName(String name) {
		((PortalServletEngineModel)getModel()).setServerName(name);
	}
	
	public void setServerProcessLabel(String label) {
		((PortalServletEngineModel)getModel()).setServerProcessLabel(label);
	}
	
	/**
	 * Forwards the value to the model's setEnvironmentStr.
	 */
	public void setSysProps(String str) {
		((PortalServletEngineModel)getModel()).setEnvironmentStr(str);
	}
	
	/**
	 * Only sets the local flag; the model is not told.
	 */
	public void setTraceMsgOn(boolean flag) {
		traceMsgOn = flag;
	}

	/**
	 * Sends command 10 with the model's controller command arguments. A failure shows the
	 * E-CannotStartServer text, the same text the start-failure event branch logs.
	 */
	public void start() {
		String[] args = getModel().getControllerCommandArgs();
		try {
			((CommonModel)getModel()).actionPerformed(10, args);
		}
		catch (ModelException e) {
			Logger.println(Logger.ERROR, this,
						   "start()", //$NON-NLS-1$
						   "Cannot start the server.", //$NON-NLS-1$
						   e);
			String msg = WebSpherePlugin.getResourceStr("E-CannotStartServer") + e.getMessage(); //$NON-NLS-1$
			MessageHandler.showErrorDlg(msg);
		}
	}
	
	/**
	 *	Stop servlet engine.
	 */
	public void stop() {
		try {
			// Unlike start and restart, stop sends command 11 with an empty argument array.
			String[] args = new String[] {};
			((CommonModel)getModel()).actionPerformed(11, args);
		}
		catch (ModelException e) {
			Logger.println(Logger.ERROR, this,
						   "stop()", //$NON-NLS-1$
						   "Cannot stop the server.", //$NON-NLS-1$
						   e);
			String msg = WebSpherePlugin.getResourceStr("E-CannotStopServer") + e.getMessage(); //$NON-NLS-1$
			MessageHandler.showErrorDlg(msg);
		}
	}
	
}
