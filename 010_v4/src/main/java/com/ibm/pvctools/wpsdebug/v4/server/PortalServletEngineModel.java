/*
 * Models a locally launched portal server for the workbench. Setters collect its configuration:
 * classpaths, environment strings, ports and file paths. From these it builds a controller command
 * line and a JVM launch command, starts the server as an Eclipse process and, in debug mode,
 * attaches a debug target. Numeric action codes given to actionPerformed are dispatched to start,
 * stop, restart, or application and module control. Control requests become "&"-joined message
 * strings handed to the inherited setMessage and notifySend. Start parameters from action 10 fill
 * the runtime fields that createServerProcess and getLaunchArgs read later.
 */
package com.ibm.pvctools.wpsdebug.v4.server;

import com.ibm.debug.wsa.WSADebugPlugin;
import com.ibm.etools.websphere.tools.WebSpherePlugin;
import com.ibm.etools.websphere.tools.internal.servers.CommonModel;
import com.ibm.etools.websphere.tools.internal.servers.CommonServerModel;
import com.ibm.etools.websphere.tools.internal.servers.ModelActionEvent;
import com.ibm.etools.websphere.tools.internal.servers.ServerModelException;
import com.ibm.etools.websphere.tools.internal.servers.util.DefaultSocketProtocol;
import com.ibm.etools.websphere.tools.internal.util.FileUtil;
import com.ibm.etools.websphere.tools.internal.util.WebSpherePluginDynamicPathFactory;
import com.ibm.etools.websphere.tools.v4.WebSpherePluginV4;
import com.ibm.pvctools.wpsdebug.v4.Logger;
import com.ibm.pvctools.wpsdebug.v4.WPSDebugPlugin;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IPluginDescriptor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IProcess;
import org.eclipse.debug.core.model.ITerminate;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.launching.JavaRuntime;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * Portal executer model  
 */
public class PortalServletEngineModel extends CommonServerModel {
    
	// flags
	protected boolean traceMsgOn = false;
	/**
	 * Set true in serverHasStarted and false in serverHasStopped; isStarted() reports it.
	 */
	protected boolean isStarted = false;
	protected boolean debugModeOn = false;
	protected boolean isRetrieveSyntaxErr = false;

	/**
	 * Created lazily by getDefaultClasspath as an empty array and reused afterwards.
	 */
	private Object[] defaultClasspath = null;
	/**
	 * Replaced as a whole by setExtraClasspath; starting empty lets getControllerCommandArgs size
	 * its array without a null check.
	 */
	protected String[] extraClasspathLst = new String[0];
	/**
	 * Replaced as a whole by setEnvironmentStr; each entry fills one extra system property slot
	 * after the eight fixed ones in getControllerCommandArgs.
	 */
	protected String[] environmentStrLst = new String[0];
	protected String extraPathStr = null;
	/**
	 * Decides how extraPathStr joins the library path: 0 appends, 1 prepends, 2 replaces; any
	 * other value leaves the path unchanged.
	 */
	protected int extraPathOption = 0;
	/**
	 * Added to the launch command after the -D properties and before the debug flags; null means
	 * none.
	 */
	protected String[] extraVMArguments = null;
	
	// the following fields are for launching server process
	private String[] launchArgs = new String[0];
	
	// the following fields shall be set for launch
	private String runtimeCommandStr = " ";
	/**
	 * The runtime fields below start as a single space and are overwritten from the eleven-entry
	 * parameter array of action 10.
	 */
	protected boolean runtimeTraceFlag = false;
	private String runtimeClasspathStr = " ";  
	private String runtimeEnvironmentStr = " "; 
	private String runtimeProcessLabel = " ";
	private String runtimeConfigFile = " ";
	private String runtimeServerRoot = " ";
	private String runtimePluginDir = " ";
	protected boolean runtimeProfileFlag = false;
	
	// config fields
	protected String serverConfigDir = null;
	protected boolean isProfile = false;
	protected boolean isJspSrcDebug = false; 
	/**
	 * A negative value makes createServerProcess search for a free local port on each launch.
	 */
	protected int debugPortNum = -1;
	/**
	 * 1 puts extraWsExtDirsStr before the computed ws.ext.dirs; any other value puts it after.
	 */
	protected int extraWsExtDirsAppendFlag = 0;
	protected String extraWsExtDirsStr = null;
	
	// the fields below are for launching server process
	protected String serverProcessLabel = null;
	protected String sasServerPropFile = null;
	private String jspCacheDir = null;
	private String looseConfigFile = null;
	private String pathMapsFile = null;
	
	/**
	 * Null is sent as "-1" in getLaunchArgs.
	 */
	protected Integer drAdminPort = null;
	
	/**
	 * 0 means local; any other value switches environment parsing and the path separator to the
	 * remote form.
	 */
	private int remotePlatform = 0;
	
	// the associated process id
	protected String processIdStr = null;
	// the name of the node where the server resides
	protected String nodeName = null;
	// the symbolic name of the server
	protected String serverName = null;

	/**
	 * The launch the server IProcess and debug target are registered with; set through setLaunch
	 * before a launch.
	 */
	private ILaunch launch = null;
	
	/**
	 * Joins the entries with single spaces and no quoting, e.g. {"javaw","-cp","a.jar"} gives
	 * "javaw -cp a.jar"; null or empty gives "". The result is stored as the process command-line
	 * attribute.
	 */
	protected static String renderCommandLine(String[] aCommandArray) {
		if ((aCommandArray == null) || (aCommandArray.length < 1))
			return "";
		StringBuffer commandLine = new StringBuffer(aCommandArray[0]);
		for (int i = 1; i < aCommandArray.length; ++i) {
			commandLine.append(' ');
			commandLine.append(aCommandArray[i]);
		}
		return commandLine.toString();
	}
	
	/**
	 * The method is called for the server model to handle action events.
	 * The returned value of boolean type has no meaning.
	 * Parameters for certain action types are given through the strs object.
	 */
	public boolean actionPerformed(int aType, String[] strs) {
		// Each handled case fires its "begun" event before acting and a failure event carrying the
		// Throwable if the action throws, so errors never reach the caller; unknown codes do
		// nothing.
		switch (aType) {
			case 10 :
				fireModelActionEvent(new ModelActionEvent(this, 10));
				// The runtime fields change only when exactly eleven strings arrive (only the
				// first eight are read); otherwise the server starts with the values already
				// stored.
				if ((strs != null) && (strs.length == 11)) {
					setRuntimeCommandStr(strs[0]);
					setRuntimeTraceFlag(strs[1].equalsIgnoreCase("true"));
					// The classpath is parsed and rendered again in the form of the target
					// platform.
					setRuntimeClasspathStr(FileUtil.getClasspathStr(FileUtil.parseClasspathStr(strs[2], false), getRemotePlatform(), false));
					boolean isLocal = true;
					if (getRemotePlatform() != 0) {
						isLocal = false;
					}
					setRuntimeEnvironmentStr(FileUtil.getEnvironmentStr(FileUtil.parseEnvironmentStr(strs[3], isLocal, !isLocal), false));
					setRuntimeProcessLabel(strs[4]);
					setRuntimeConfigFile(strs[5]);
					setRuntimeServerRoot(strs[6]);
					setRuntimePluginDir(strs[7]);
					// The profile flag comes from the configured isProfile, not from strs.
					setRuntimeProfileFlag(isProfile);
				}
				try {
					this.startServer();
				} catch (Throwable t) {
					fireModelActionEvent(new ModelActionEvent(this, 16, t));
				}
				break;
			case 11 :
			// Codes 11 and 1 both stop the server; a single argument sets the trace flag and
			// queues its text as the pending data message.
			case 1 :
				if (strs != null && strs.length == 1) {
					boolean isLog = strs[0].equalsIgnoreCase("true");
					setRuntimeTraceFlag(isLog);
					setDataMsg(String.valueOf(isLog));
				}
				try {
					stopServer();
				} catch (Throwable t) {
					fireModelActionEvent(new ModelActionEvent(this, 17, t));
				}
				break;
			case 12 :
				fireModelActionEvent(new ModelActionEvent(this, 12));
				try {
					// The whole array is passed on; prepareRestartServer uses it only when it has
					// nine entries.
					this.restartServer(strs);
				} catch (Throwable t) {
					fireModelActionEvent(new ModelActionEvent(this, 16, t));
				}
				break;				
			case 40 :
				fireModelActionEvent(new ModelActionEvent(this, 45));
				// Application actions need exactly one name; with any other count only the begun
				// event fires.
				if (strs != null && strs.length == 1) {
					try {
						this.applicationStart(strs[0]);
					} catch (Throwable t) {
						fireModelActionEvent(new ModelActionEvent(this, 42, t));
					}
				}			
				break;			
			case 41 :
				fireModelActionEvent(new ModelActionEvent(this, 46));
				if (strs != null && strs.length == 1) {
					try {
						this.applicationStop(strs[0]);
					} catch (Throwable t) {
						fireModelActionEvent(new ModelActionEvent(this, 43, t));
					}
				}			
				break;			
			case 42 :
				fireModelActionEvent(new ModelActionEvent(this, 47));
				if (strs != null && strs.length == 1) {
					try {
						this.applicationRestart(strs[0]);
					} catch (Throwable t) {
						fireModelActionEvent(new ModelActionEvent(this, 44, t));
					}
				}			
				break;
				
			case 50 :
				fireModelActionEvent(new ModelActionEvent(this, 55));
				// Module actions need exactly two strings: the application name, then the module
				// name.
				if (strs != null && strs.length == 2) {
					try {
						this.moduleStart(strs[0], strs[1]);
					} catch (Throwable t) {
						fireModelActionEvent(new ModelActionEvent(this, 52, t));
					}
				}			
				break;
							
			case 51 :
				fireModelActionEvent(new ModelActionEvent(this, 56));
				if (strs != null && strs.length == 2) {
					try {
						this.moduleStop(strs[0], strs[1]);
					} catch (Throwable t) {
						fireModelActionEvent(new ModelActionEvent(this, 53, t));
					}
				}			
				break;
							
			case 52 :
				fireModelActionEvent(new ModelActionEvent(this, 57));
				if (strs != null && strs.length == 2) {
					try {
						this.moduleRestart(strs[0], strs[1]);
					} catch (Throwable t) {
						fireModelActionEvent(new ModelActionEvent(this, 54, t));
					}
				}			
				break;
		}
		return false;
	}
	
	/**
	 * The three application methods send "KEY&name" through sendSingleMessage.
	 */
	protected void applicationRestart(String applicationName) throws ServerModelException {
		sendSingleMessage("APPLICATION_RESTART", applicationName);
	}
	
	protected void applicationStart(String applicationName) throws ServerModelException {
		sendSingleMessage("APPLICATION_START", applicationName);
	}
	
	protected void applicationStop(String applicationName) throws ServerModelException {
		sendSingleMessage("APPLICATION_STOP", applicationName);
	}
	
	/**
	 * This method launches the server process and, in debug mode, attaches a debug target to it.
	 * 
	 * @param aParamList the arguments passed to the server runner
	 * @param aProcessName the name used in the process label
	 */
	protected IProcess createServerProcess(String[] aParamList, String aProcessName) {
		IProcess process = null;
		this.getLaunch();
		try {
			// Setup Java command
			String wsDir = WebSpherePluginV4.getWebSphereRuntimePluginLocation();
			String jvm = wsDir + "java/";
			
			// The server runs on the javaw of the JRE bundled under the WebSphere runtime plugin.
			String runner = jvm + "jre/bin/javaw";

			Vector args = new Vector();
			// The profiling agent is added only when profiling is on and debug mode is off, so the
			// two are never combined in one command.
			if (this.runtimeProfileFlag && !this.getIsServerDebugModeOn())
				args.addElement("-XrunpiAgent:server=enabled");

			// Add -cp
			args.addElement("-cp");
			
			// Add classpath after -cp arg
			String classpathStr = this.getRuntimeClasspathStr();
			args.addElement(classpathStr);
			
			// Add system properties
			String sysPropStr = this.getRuntimeEnvironmentStr();
			// Each entry parsed from the environment string is prefixed with -D and becomes a JVM
			// system property.
			String[] sysPropArr = FileUtil.parseEnvironmentStr(sysPropStr, false, true);
			for (int i = 0; sysPropArr != null && i < sysPropArr.length; i++)
				args.addElement("-D" + sysPropArr[i]);
			
			String RUNNER_CLASS_NAME = getServerRunnerClassName();

			Process process1 = null;
			
			int debugPort = this.debugPortNum;
			try {
				Runtime runtime = Runtime.getRuntime();
				Vector commandVector = new Vector();
				// Command order is runner, agent, -cp and classpath, -D properties, extra VM
				// arguments, debug flags, runner class, then parameters. JVM options must precede
				// the main class, since anything after it goes to the program.
				commandVector.addElement(runner);
				for (Iterator i = args.iterator(); i.hasNext();)
					commandVector.addElement(i.next());
				if (this.extraVMArguments != null)
					for (int i = 0; i < this.extraVMArguments.length; i++) {
						commandVector.add(this.extraVMArguments[i]);
					}
				if (this.getIsServerDebugModeOn()) {
					if (this.isJspSrcDebug)
						commandVector.add("-Dwas.debug.enabled=true");
					// Searches loopback ports 5002 to 15000. The port stays local, so debugPortNum
					// remains negative and the next launch searches again; -1 aborts with null and
					// no process started.
					if (debugPort < 0) {
						debugPort = DefaultSocketProtocol.findUnusedLocalPort("127.0.0.1", 5002, 15000);
						if (debugPort == -1) {
							Logger.println(Logger.ERROR, this, "createServerProcess()", "Cannot create server process because empty debug port number cannot be found.");
							return null;
						}
					}
					commandVector.add("-Djava.compiler=NONE");
					commandVector.add("-Xdebug");
					commandVector.add("-Xnoagent");
					// The JVM opens a JDWP socket server on debugPort; the debug target below
					// connects to that same port.
					commandVector.add("-Xrunjdwp:transport=dt_socket,server=y,address=" + debugPort);
				}
				commandVector.add("-DHttpSession.RecurseThroughProxy=true");
				commandVector.addElement(RUNNER_CLASS_NAME);
				for (int i = 0; i < aParamList.length; ++i) {
					commandVector.addElement(aParamList[i]);
				}
				String[] commandArray = new String[commandVector.size()];
				commandVector.toArray(commandArray);
				if (Logger.isLog()) {
					Logger.println(Logger.INFO, this, "createServerProcess()", "Server starting launch command is:");
					for (int i = 0; i < commandArray.length; ++i) {
						Logger.println(Logger.INFO, null, "", "    command[" + i + "]: " + commandArray[i]);
					}
				}
				// Runtime.exec with an array passes each entry as one argument, without a shell.
				process1 = runtime.exec(commandArray);
				String label = WPSDebugPlugin.getResourceStr("L-WebSpherePortalV42Process", aProcessName);
				// create an IProcess and register it with the launch
				process = DebugPlugin.newProcess(this.launch, process1, label);
				process.setAttribute(JavaRuntime.ATTR_CMDLINE, renderCommandLine(commandArray));
			} catch (IOException e) {
				if (process1 != null)
					process1.destroy();
				Logger.println(Logger.ERROR, this, "createServerProcess()", "Cannot create server process", e);
			}
			
			if (this.getIsServerDebugModeOn()) {
				try {
					// The label names the process and the "localhost:port" the debugger attaches
					// to.
					String label = WPSDebugPlugin.getResourceStr("L-WebSpherePortalV42DebugTarget", aProcessName, "localhost" + ":" + String.valueOf(debugPort));
					IDebugTarget target = 
						WSADebugPlugin.createWSADebugTarget(this.launch, process, "localhost", debugPort + "", null, 500, true, true, label, false, 1);
					this.launch.addDebugTarget(target);
				} catch (Exception e) {
					Logger.println(Logger.ERROR, this, "createServerProcess()", "Cannot connect to launched process.", e);
					// If attaching fails the new process is terminated; errors from terminating
					// are ignored.
					try {
						((ITerminate) process).terminate();
					} catch (Exception e2) {
					}
				}
			}
		} catch (Exception e) {
			// Any other failure is only logged; the caller receives whatever process was created,
			// possibly null.
			Logger.println(Logger.ERROR, this, "createServerProcess()", "Cannot create the server process.", e);
		}			
		return process;
	}
	
	/**
	 * Returns the server settings file full path name.
	 */
	public String generateSettingsFileName() {  
		// Builds the jspdebug.properties path inside the WebSphere install path.
		return WebSpherePluginDynamicPathFactory.getWebSphereFullPath() + File.separator + "jspdebug.properties";
	}
	
	/**
	 * Returns four entries built by plain concatenation, so wsDir and wasDir must already end with
	 * a separator.
	 */
	List getBasicClasspathLst(String wsDir, String wasDir) {
		List cPath = new ArrayList();
		cPath.add(wsDir + "properties");		
		cPath.add(wsDir + "lib/bootstrap.jar");			
		cPath.add(wasDir + "runtime/wteServers.jar");		
		cPath.add(wasDir + "runtime/wasToolsCommon.jar");
		return cPath;
	}
	

	/** 
	 * This is the exteneted method for the default implementation.
	 */
	public String[] getControllerCommandArgs() {
		
		// The runtime location is only resolved when the AES plugin is present
		Plugin aesPlugin = Platform.getPlugin( "com.ibm.websphere.aes.v4" );
		// Without the AES plugin wsDir stays "", so every runtime path below becomes relative,
		// e.g. "java/" and "bin".
		IPluginDescriptor plugin = aesPlugin == null ? null : aesPlugin.getDescriptor();
		
		String wsDir = "";

		if ( plugin != null ) {
			wsDir = WebSpherePluginV4.getWebSphereRuntimePluginLocation();
		}
		
		String serverID = " ";
		WebSpherePluginV4.getPluginStateLocation().toOSString();
		String cfgFile = this.serverConfigDir + "/" + "server-cfg.xml";
		// Now obtained from preference
		boolean log = ((AbstractUIPlugin) WebSpherePlugin.getInstance()).getPreferenceStore().getBoolean("com.ibm.etools.websphere.tools.common.IS_ENABLE_TRACE");

		String javaDir = wsDir + "java/";
		String jvm = javaDir + "bin";
		String wasDir = WebSpherePlugin.getInstance().getInstallLocation().toString();
		
		List cpList = getBasicClasspathLst( wsDir, wasDir );

		// The first i slots hold the basic entries in order; the extra entries follow from index
		// i.
		String[] cp = new String[cpList.size() + extraClasspathLst.length];
		int i = 0;
		for (Iterator itr = cpList.iterator(); itr.hasNext(); ) {
			cp[i++] = (String)itr.next();
		}
		for (int j = 0; j < extraClasspathLst.length; j++) {
			cp[j + i] = extraClasspathLst[j];
		}

		String classpathStr = FileUtil.getClasspathStr(cp, this.getRemotePlatform(), false);
		// Double quotes are stripped from the joined classpath before it is passed on.
		classpathStr = FileUtil.removeToken(classpathStr, "\"");
		String serverRoot = "server.root=" + wsDir;
		// Drops one trailing slash, e.g. "server.root=C:/ws/" becomes "server.root=C:/ws"; with an
		// empty wsDir it stays "server.root=".
		if (serverRoot.replace(File.separatorChar, '/').endsWith("/"))
		  serverRoot = serverRoot.substring(0, serverRoot.length() - 1);
		// A leading slash is dropped so "file:/" is not doubled, e.g. "/opt/sas.props" gives
		// "file:/opt/sas.props".
		if (this.sasServerPropFile != null && this.sasServerPropFile.length() > 1 && this.sasServerPropFile.startsWith("/"))
			this.sasServerPropFile = this.sasServerPropFile.substring(1);
		String corbaConfigURL = "com.ibm.CORBA.ConfigURL=file:/" + this.sasServerPropFile;
		String tempDir = "com.ibm.websphere.servlet.temp.dir=" + this.jspCacheDir;

		// Starts the library path with the runtime bin directory followed by the workbench JVM's
		// own java.library.path.
		StringBuffer sb = new StringBuffer(wsDir + "bin");
		sb.append(File.pathSeparator);
		sb.append(System.getProperty("java.library.path"));
		if (this.extraPathStr != null && this.extraPathStr.length() > 0) {
			// With extraPathStr "X": option 0 gives "<ws>bin;<lib>;X", 1 gives "X;<ws>bin;<lib>",
			// 2 gives just "X".
			switch (this.extraPathOption) {
				case 0:
					sb.append(File.pathSeparator).append(this.extraPathStr);
					break;
				case 1:
					sb.insert(0, File.pathSeparator).insert(0, this.extraPathStr);
					break;
				case 2:
					sb = new StringBuffer(this.extraPathStr);
					break;
			}
		}
		// The buffer is never empty here: option 2 requires a non-empty extraPathStr, and
		// otherwise it begins with wsDir plus "bin".
		char lastChar = sb.charAt(sb.length() - 1);
		if ((lastChar == '/') || (lastChar == '\\'))
			sb.deleteCharAt(sb.length() - 1);
		sb.insert(0, "java.library.path=");
		
		String wsExtDirs = this.getWsExtDirsClasspath(javaDir, wsDir, wasDir);
		// Joined with the workbench JVM's path.separator, not the platform-specific separator used
		// inside getWsExtDirsClasspath.
		if (this.extraWsExtDirsStr != null && this.extraWsExtDirsStr.length() > 0) {
			if (this.extraWsExtDirsAppendFlag == 1)
				wsExtDirs = this.extraWsExtDirsStr + System.getProperty("path.separator") + wsExtDirs;
			else
				wsExtDirs = wsExtDirs + System.getProperty("path.separator") + this.extraWsExtDirsStr;
		}
		
		// Slots 0 to 7 hold the fixed properties: CORBA config, server root, itp location, ext
		// dirs, temp dir, library path, loose config and variable map. Environment entries start
		// at index 8.
		String[] args = new String[8 + environmentStrLst.length];
		args[0] = corbaConfigURL;
		args[1] = serverRoot;
		
		int index = 2;

		args[index++] = "com.ibm.itp.location=" + wsDir + "bin";
		args[index++] = "ws.ext.dirs=" + wsExtDirs;
		
		args[index++] = tempDir;			
				
		args[index++] = FileUtil.removeToken(sb.toString(), "\"");
		args[index++] = "was.loose.config=file:" + this.looseConfigFile;
		args[index++] = "was.variable.map=" + this.pathMapsFile;

		for (int j = 0; j < environmentStrLst.length; j++) {
			args[j + index] = environmentStrLst[j];					
		} 

		// The node and server names are passed on so the overload can append them after the
		// inherited controller arguments.
		String[] controllerArgs = this.getControllerCommandArgs(jvm + "/javaw", log, cp, args, "WebSphere Server", cfgFile, serverID, wasDir, this.drAdminPort, this.nodeName, this.serverName);
		return controllerArgs;				
	}
	
	/**
	 * Copies the inherited arguments and appends node name, then server name; if the inherited
	 * call returns null, an empty array is returned instead.
	 */
	protected String[] getControllerCommandArgs(String javaPath, boolean trace, String[] classpath, String[] sysProps, String title, String configFile, String wsDir, String wasDir, Integer adminPort, String theNodeName, String theServerName) {
		String[] superArgs = super.getControllerCommandArgs(javaPath, trace, classpath, sysProps, title, configFile, wsDir, wasDir, adminPort);
		String[] args = new String[0];
		
		if (superArgs != null) {
			int len = superArgs.length;
			args = new String[len + 2];
			int i = 0;
			for (; i < len; ++i)
				args[i] = superArgs[i];
			args[i++] = theNodeName;
			args[i++] = theServerName;
		}
		return args;
		
	}
	
	/**
	 * Returns null if the DB2_DRIVER_PATH classpath variable is unset or the lookup throws.
	 */
	String getDb2Location() {
		String rv = null;
		 try {
			IPath path = JavaCore.getClasspathVariable("DB2_DRIVER_PATH");
			if (path != null)
			  rv = path.toString();
		} catch (Exception e) {			
		} 				
		return rv;
	}

	/**
	 * Returns the default classpath used by unit test.
	 */
	protected Object[] getDefaultClasspath() {
		if (this.defaultClasspath == null) {
			this.defaultClasspath = new String[0];
		}
		return this.defaultClasspath;
	}

	Integer getDrAdminPort() {
		return this.drAdminPort;		
	}

	ILaunch getLaunch() {
		return this.launch;
	}
	
	protected String[] getLaunchArgs() {
		// Returns six launch arguments, with node and server names wrapped in double quotes, e.g.
		// {"9000", config, root, "-1", "\"node1\"", "\"server1\""} when no admin port is set.
		String portNumStr = this.drAdminPort == null ? "-1" : this.drAdminPort.toString() ;
		// Includes the node name and the server name
		return new String[] {String.valueOf(this.getCommPort()), this.getRuntimeConfigFile(), this.getRuntimeServerRoot(), portNumStr, "\"" + this.nodeName + "\"", "\"" + this.serverName + "\""};
	}
	
	String getProcessIdStr() {
		return this.processIdStr;
	}
	
	public int getRemotePlatform() {
		return this.remotePlatform;
	}
	
	protected String getRuntimeClasspathStr() {
		return runtimeClasspathStr;
	}
	
	public String getRuntimeCommandStr() {
		return runtimeCommandStr;
	}
			
	public String getRuntimeConfigFile() {
		return runtimeConfigFile;
	}
				
	public String getRuntimeEnvironmentStr() {
		return runtimeEnvironmentStr;
	}
	
	public String getRuntimePluginDir() {
		return runtimePluginDir;
	}
	
	public String getRuntimeProcessLabel() {
		return runtimeProcessLabel;
	}
	
	public boolean getRuntimeProfileFlag() {
		return runtimeProfileFlag;
	}
	
	public String getRuntimeServerRoot() {
		return runtimeServerRoot;
	}
		
	protected String getServerProcessLabel() {
		return serverProcessLabel;
	}
	
	/**
	 * Used by createServerProcess as the main class of the launched JVM.
	 */
	protected String getServerRunnerClassName() {	
		return "com.ibm.etools.websphere.tools.runner.UnitTestServerRunnerV4";
	}
	
	String getWsExtDirsClasspath(String javaDir, String wsDir, String wasDir) {
		// The local separator is chosen only when remotePlatform is 0.
		String pathSeparator = FileUtil.getPathSeparator(this.getRemotePlatform() == 0);
		StringBuffer sb = new StringBuffer();
		// Order: JDK lib, four runtime directories, the optional DB2 location, then the listener
		// jar.
		sb.append(javaDir + "lib");
		sb.append(pathSeparator + wsDir + "classes");
		sb.append(pathSeparator + wsDir + "lib");
		sb.append(pathSeparator + wsDir + "lib/ext");
		sb.append(pathSeparator + wsDir + "web/help");
		
		String dbLoc = this.getDb2Location();
		if (dbLoc != null && dbLoc.length() > 0)
			sb.append(pathSeparator + dbLoc);
		
		// Check for Remote case 
		if( this instanceof RemotePortalServerModel ) {
			RemotePortalServerModel remoteModel = (RemotePortalServerModel)this;

			String deployDir = remoteModel.getAppDeployDir();
			// For remote servers the listener jar is looked up under the deploy directory, adding
			// a slash when one is missing.
			if (deployDir != null && deployDir.length() > 0 && !deployDir.endsWith("/"))
				deployDir = deployDir + "/";	
			sb.append(pathSeparator + deployDir + "wasTools_lib" + "/" + "wasListener.jar");
		} else {
			sb.append(pathSeparator + wasDir + "runtime/wasListener.jar");

			// worf.jar is added only for local servers and only when the web service plugin and
			// its location are found.
			Plugin plugin = Platform.getPlugin("com.ibm.etools.webservice");
			if (plugin != null) {
				String pluginLoc = FileUtil.getPluginFullLocationPath(plugin);
				if (pluginLoc != null) {
					sb.append(pathSeparator + pluginLoc + "runtime/worf.jar");
				}
			}
		}

		return sb.toString();
	}
	
	/**
	 * Returns true is started or false otherwise.
	 */
	public boolean isStarted() {
		return this.isStarted;
	}
	
	/**
	 * Uses a default label when none is configured and stores the result, possibly null, in the
	 * inherited serverProcess.
	 */
	protected void launchServerRunner() {
		String[] params = this.getLaunchArgs();
		String aLabel = getServerProcessLabel();
		if (aLabel == null) 
			aLabel = "WebSphere server process";
		this.serverProcess = this.createServerProcess(params, aLabel);
	}
	
	protected void moduleRestart(String applicationName, String moduleName) throws ServerModelException {
		sendSingleMessage("MODULE_RESTART", applicationName, moduleName);
	}
	
	protected void moduleStart(String applicationName, String moduleName) throws ServerModelException {
		sendSingleMessage("MODULE_START", applicationName, moduleName);
	}
	
	protected void moduleStop(String applicationName, String moduleName) throws ServerModelException {
		sendSingleMessage("MODULE_STOP", applicationName, moduleName);
	}
	
	protected void prepareRestartServer(String[] pathStrs) {
		// Only a nine-entry array queues entries 5 and 6, combined by pendMsgStr, as the data
		// message; otherwise any pending message is left as it is.
		if (pathStrs != null && pathStrs.length == 9) {
			String pathMapMessage = DefaultSocketProtocol.pendMsgStr(pathStrs[5], pathStrs[6]);
			setDataMsg(pathMapMessage);
		}
	}
	
	/**
	 * Sends a restart request to the server, including any pending data message.
	 */
	protected void restartServer(String[] pathStrs) throws ServerModelException {
		// Sends "RESTART" or "RESTART&<data>"; the data message is cleared after use so it is sent
		// only once.
		prepareRestartServer(pathStrs);
		String msg = "RESTART";
		String dataMsg = getDataMsg();
		if (dataMsg != null && dataMsg.length() > 0) {
			msg = msg + '&' + dataMsg;
			setDataMsg(null);
		}
		setMessage(msg);
		notifySend();
	}
	
	/**
	 * An empty or null key sends nothing. ("APPLICATION_START","app1") sends
	 * "APPLICATION_START&app1"; the pending data message is cleared only when the second part is
	 * non-empty.
	 */
	protected void sendSingleMessage(String keyStr, String commonDiscrimnator) throws ServerModelException {
		if (keyStr != null && keyStr.length() > 0) {
			String msg = keyStr;
			if (commonDiscrimnator != null && commonDiscrimnator.length() > 0) {
				msg = msg + '&' + commonDiscrimnator;
				setDataMsg(null);
			}
			setMessage(msg);
			notifySend();
		}
	}
	
	/**
	 * ("MODULE_STOP","app1","web.war") sends "MODULE_STOP&app1&web.war"; an empty part is skipped,
	 * so ("K","","m") sends "K&m".
	 */
	protected void sendSingleMessage(String keyStr, String commonDiscrimnator, String authDiscrimnator) throws ServerModelException {
		if (keyStr != null && keyStr.length() > 0) {
			String msg = keyStr;
			if (commonDiscrimnator != null && commonDiscrimnator.length() > 0) {
				msg = msg + '&' + commonDiscrimnator;
				setDataMsg(null);
			}
			if (authDiscrimnator != null && authDiscrimnator.length() > 0) {
				msg = msg + '&' + authDiscrimnator;
				setDataMsg(null);
			}
			setMessage(msg);
			notifySend();
		}
	}
	
	/**
	 * Marks the server as started.
	 */
	public void serverHasStarted() {
		// The local flag is set first, so isStarted() already reports the new state while the
		// inherited handler runs.
		this.isStarted = true;
		super.serverHasStarted();
	}
	
	protected void serverHasStopped() {
		this.isStarted  = false;
		super.serverHasStopped();
	}
	
	void setDebugPortNum(int aDebugPortNum) {
		this.debugPortNum = aDebugPortNum;
	}
	
	void setDrAdminPort(Integer anAdminPort) {
		this.drAdminPort = anAdminPort;
	}
	
	/**
	 * Null resets the list to empty; otherwise the string is parsed in its local form.
	 */
	void setEnvironmentStr(String envString) {
		this.environmentStrLst = new String[0];
		if (envString != null) {
			this.environmentStrLst = FileUtil.parseEnvironmentStr(envString, false, false);
		}
	}
	
	/**
	 * Null resets the list to empty; otherwise the string is parsed into separate entries.
	 */
	void setExtraClasspath(String cpString) {
		this.extraClasspathLst = new String[0];
		if (cpString != null) {
			this.extraClasspathLst = FileUtil.parseClasspathStr(cpString, true);
		}
	}
	
	void setExtraPathOption(int option) {
		this.extraPathOption = option;
	}
	
	void setExtraPathStr(String extraPathString) {
		this.extraPathStr = extraPathString;
	}
	
	void setExtraVMArguments(String[] args) {
		this.extraVMArguments = args;
	}

	public void setExtraWsExtDirsAppendFlag(int appendFlag) {
		this.extraWsExtDirsAppendFlag = appendFlag;
	}

	public void setExtraWsExtDirsStr(String extraWsExtDirsStr) {
		this.extraWsExtDirsStr = extraWsExtDirsStr;
	}
	
	void setIsJspSrcDebug(boolean isJspSrcDebug) {
		this.isJspSrcDebug = isJspSrcDebug;
	}
		
	void setLaunch(ILaunch l) {
		this.launch = l;
	}
	
	void setLooseConfigFile(String configFileName) {
		this.looseConfigFile = configFileName;
	}
	
	void setIsProfile(boolean isProfile) {
		this.isProfile = isProfile;
	}
	
	public void setJspCacheDir(String jspCacheDir) {
		this.jspCacheDir = jspCacheDir;
	}
	
	void setNodeName(String theNodeName) {
		this.nodeName = theNodeName;
	}
	
	void setPathMapsFile(String pathMapsFileName) {
		this.pathMapsFile = pathMapsFileName;
	}
	
	void setRemotePlatform(int remotePlatform) {
		this.remotePlatform = remotePlatform;
	}
	
	protected void setRuntimeClasspathStr(String aRuntimeClasspath) {
		this.runtimeClasspathStr = aRuntimeClasspath;
	}
	
	public void setRuntimeCommandStr(String aRuntimeCommandStr) {
		this.runtimeCommandStr = aRuntimeCommandStr;
	}
			
	public void setRuntimeConfigFile(String aRuntimeConfigFile) {
		this.runtimeConfigFile = aRuntimeConfigFile;
	}
			
	public void setRuntimeEnvironmentStr(String aRuntimeEnvironmentStr) {
		this.runtimeEnvironmentStr = aRuntimeEnvironmentStr;
	}
	
	public void setRuntimePluginDir(String aRuntimePluginDir) {
		this.runtimePluginDir = aRuntimePluginDir;
	}
	
	public void setRuntimeProcessLabel(String aRuntimeProcessLabel) {
		this.runtimeProcessLabel = aRuntimeProcessLabel;
	}
	
	protected void setRuntimeProfileFlag(boolean aRuntimeProfileFlag) {
		this.runtimeProfileFlag = aRuntimeProfileFlag;
	}
	
	public void setRuntimeServerRoot(String aRuntimeServerRoot) {
		this.runtimeServerRoot = aRuntimeServerRoot;
	}
	
	protected void setRuntimeTraceFlag(boolean aRuntimeTraceFlag) {
		this.runtimeTraceFlag = aRuntimeTraceFlag;
	}
	
	public void setSasServerPropFile(String aSasServerPropFile) {
		this.sasServerPropFile = aSasServerPropFile;
	}
	
	void setServerConfigDir(String aServerConfig) {
		this.serverConfigDir = aServerConfig;
	}
	
	void setServerName(String theServerName) {
		this.serverName = theServerName;
	}
	
	public void setServerProcessLabel(String aLabel) {
		this.serverProcessLabel = aLabel;
	}

}
