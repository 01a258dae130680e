package com.ibm.pvctools.wpsdebug.v4.server;

import com.ibm.debug.wsa.WSADebugPlugin;
import com.ibm.etools.logging.tracing.client.ResumeProcessCommand;
import com.ibm.etools.logging.tracing.common.CommandElement;
import com.ibm.etools.logging.tracing.common.ControlMessage;
import com.ibm.etools.logging.tracing.common.CustomCommand;
import com.ibm.etools.logging.tracing.common.ErrorCommand;
import com.ibm.etools.logging.tracing.common.SetNVPairCommand;
import com.ibm.etools.logging.tracing.control.Agent;
import com.ibm.etools.logging.tracing.control.AgentFactory;
import com.ibm.etools.logging.tracing.control.Application;
import com.ibm.etools.logging.tracing.control.CommandHandler;
import com.ibm.etools.logging.tracing.control.InactiveAgentException;
import com.ibm.etools.logging.tracing.control.InactiveProcessException;
import com.ibm.etools.logging.tracing.control.NoSuchApplicationException;
import com.ibm.etools.logging.tracing.control.Node;
import com.ibm.etools.logging.tracing.control.NotConnectedException;
import com.ibm.etools.logging.tracing.control.ProcessActiveException;
import com.ibm.etools.logging.tracing.control.ProcessFactory;
import com.ibm.etools.logging.tracing.control.Variable;
import com.ibm.etools.pd.security.util.PDConnectUtil;
import com.ibm.etools.websphere.tools.WebSpherePlugin;
import com.ibm.etools.websphere.tools.internal.servers.IReconnectableRemoteServer;
import com.ibm.etools.websphere.tools.internal.servers.ModelActionEvent;
import com.ibm.etools.websphere.tools.internal.servers.ServerModelException;
import com.ibm.etools.websphere.tools.internal.servers.StreamProcess;
import com.ibm.etools.websphere.tools.internal.servers.util.DataListener;
import com.ibm.etools.websphere.tools.internal.servers.util.DataProcessorInputStream;
import com.ibm.etools.websphere.tools.internal.servers.util.DefaultSocketProtocol;
import com.ibm.etools.websphere.tools.internal.servers.util.IDataGenerator;
import com.ibm.etools.websphere.tools.internal.servers.util.RemoteProcessManager;
import com.ibm.etools.websphere.tools.internal.servers.util.StartedServerInfo;
import com.ibm.etools.websphere.tools.internal.util.FileUtil;
import com.ibm.etools.websphere.tools.v4.WebSpherePluginV4;
import com.ibm.pvctools.wpsdebug.v4.Logger;
import com.ibm.pvctools.wpsdebug.v4.WPSDebugPlugin;

import java.net.InetAddress;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IDisconnect;
import org.eclipse.debug.core.model.IProcess;
import org.eclipse.debug.core.model.ITerminate;
import org.eclipse.jdt.launching.JavaRuntime;

/**
 * Model for a WebSphere Portal server launched on a remote host through the agent controller. The
 * remote process's console bytes arrive through the IDataGenerator callbacks. Lifecycle events
 * arrive through the agent and process listeners registered in createServerProcess.
 */
public class RemotePortalServerModel extends PortalServletEngineModel implements IDataGenerator, IReconnectableRemoteServer {

    /**
     * the remote server install path (the wsinstall.dir of the remote host)
     */
    private String serverInstallPath = "";
    
    /**
     * Application deployment directory of the remote server
     */
    private String appDeployDir = "";

    /*
     * DB2 installation directory location.
     */
    private String db2Location = null;

    /**
     * Remote address
     */
    private InetAddress remoteAddress = null;

    /**
     * The user's input host address
     */
    private String hostAddress = "";

    /**
     * The agent interest. 
     */
    private static final String agentInterest = "Websphere Unit Test Agent";

    //true if the server is terminated when the debugger disconnects from the server
    private boolean isTerminateServerOnShutdown = true;
    
    //data processor input stream
    DataProcessorInputStream processInputStream = null;
    
    //The data listener (handle incomming data for the process)
    private DataListener dataListener = null;
    
    //stream process
    private StreamProcess streamProcess = null;
    
    /**
     * The remote process agent
     */
    private Agent agent;

    /**
     * The agent controller's port number
     */
    private int racPortNum = 10002;

    /**
     * The fully qualified server name, as:
     * <host address>-<process ID>
     */
    private String fullServerName;
    
    //The started server info
    private StartedServerInfo startedServerInfo;

    // The Server Debug target
    private IDebugTarget debugTarget;

    /**
     * Handles the remote agent's state change: active.
     */
    public void agentActive(Agent agent) {
	    Logger.println(Logger.INFO, this, "agentActive()", "Connected to the Remote Agent Controller");
	    
	    try {
            // Sent once the agent is attached. An inactive agent is ignored because agentInactive
            // handles the shutdown.
            agent.invokeCustomCommand(new ResumeProcessCommand());
        } catch (InactiveAgentException e) {
        }
    }

    /**
     * Handles the remote agent's state change: inactive.
     * This happens when the agent controller disconnects.
     */
    public void agentInactive(Agent agent) {
	    Logger.println(Logger.INFO, this, "agentInactive()", "Disconnected from the Remote Agent Controller");
	    
	    if (streamProcess != null) {
	        streamProcess.setIsExited(true);
	    }
	    
	    // Losing the agent controller connection is treated as the server stopping.
	    serverHasStopped();
    }

	/**
	 * Restart the application named appName.
	 */
	protected void applicationRestart(String appName) throws ServerModelException {
		String msg = DefaultSocketProtocol.pendMsgStr("APPLICATION_RESTART", appName);
		sendActionCommandToRemoteServer(msg, 44);
	}

	/**
	 * Starts the application named appName.
	 */
	protected void applicationStart(String appName) throws ServerModelException {
		String msg = DefaultSocketProtocol.pendMsgStr("APPLICATION_START", appName);
		sendActionCommandToRemoteServer(msg, 42);
	}

	/**
	 * Stops the application named appName.
	 */
	protected void applicationStop(String appName) throws ServerModelException {
		String msg = DefaultSocketProtocol.pendMsgStr("APPLICATION_STOP", appName);
		sendActionCommandToRemoteServer(msg, 43);
	}

    /**
     * Creates the remote process.
     * 
     * @param launchArgs The launch arguments.
     * @param processName The process label.
     * 
     * @return The IProcess object, in which the debug process will be attached to.
     */
    protected IProcess createServerProcess(String[] launchArgs, String processName) {
        Logger.println(Logger.INFO, this, "createServerProcess()", "Creating the server process: " + processName);
        
        //The console data consumer
	    IProcess consoleProcess = null;
	    
	    //Create the command string
	    StringBuffer strBuf = new StringBuffer();
        
        //Check if need to add -XrunPIAgent option into VM
	    if (runtimeProfileFlag && !getIsServerDebugModeOn()) {
	    	// The profiling agent is added only when debug mode is off, so debug takes precedence
	    	// over profiling.
	    	strBuf.append("-XrunpiAgent:server=enabled ");
	    }
	    
	    //Get the classpath
	    String classPathStr = getRuntimeClasspathStr();

	    //Get the extra virtual machine arguments
        if (extraVMArguments != null) {
	        for (int i = 0; i < extraVMArguments.length; i++) {
	            // Each extra VM argument is wrapped in double quotes. For example, -Xmx256m
	            // becomes "-Xmx256m" followed by a space.
	            strBuf.append("\"" + extraVMArguments[i]).append("\" ");
	        }
        }
        
	    //Set the debug mode
		int debugPort = debugPortNum;
		
		if (getIsServerDebugModeOn()) {
			//Check whether in JSP source debug mode
			if (isJspSrcDebug) {
                strBuf.append("-Dwas.debug.enabled=true ");
			}
			
			//If debugger port is not set by the client, assign a port number for debugging.
			if (debugPort < 0) {
				// Searches ports 5002 to 15000 on the host address. On -1 this returns null with
				// no console and no model event.
				debugPort = DefaultSocketProtocol.findUnusedLocalPort(hostAddress, 5002, 15000);
				if (debugPort == -1) {
					Logger.println(Logger.ERROR, this, "createServerProcess()", "Cannot create server process because empty debug port number cannot be found.");
				    return null;
				}
			}

            strBuf.append("-Djava.compiler=NONE ");
            strBuf.append("-Xdebug ");
            strBuf.append("-Xnoagent ");
            // Example: with debugPort 5002 this appends
            // "-Xrunjdwp:transport=dt_socket,server=y,address=5002 ". The remote JVM listens and
            // the debug target below connects to it.
            strBuf.append("-Xrunjdwp:transport=dt_socket,server=y,address="+debugPort+" ");
		}

	    //Add the proxy switch
	    strBuf.append("-DHttpSession.RecurseThroughProxy=true"+" ");
	    
	    //Get the commandline environment variables 
        String[] envVars = FileUtil.parseEnvironmentStr(getRuntimeEnvironmentStr(), false, true);
	    if (envVars != null) {
			for (int i = 0; i < envVars.length; i++) {
			    // Each environment entry becomes a quoted -D system property, so it must come
			    // before the runner class name.
			    strBuf.append(FileUtil.ensureQuoteString("-D" + envVars[i], true, 0) + " ");
			}
	    }

	    //Add the RemoteServerRunner class name
	    strBuf.append(getServerRunnerClassName());
	    
	    //Add the server arguments
		for (int i = 0; i < launchArgs.length; i++) {
		    // Launch arguments come after the runner class name, so they are program arguments
		    // rather than VM options.
		    strBuf = strBuf.append(" ").append(FileUtil.ensureQuoteString(launchArgs[i], true, 0));
		}

		//Log the command string
		Logger.println(Logger.INFO, this, "createServerProcess()", "Server command is:" + strBuf.toString());

		//Create the data processor inputstream
        processInputStream = new DataProcessorInputStream();
        
        //Establish the RAC connection
        Node connectionNode = null;
        // Stays 0 for every non-zero connect result. Only results 1 and 2 write a message to the
        // console; any other code yields an exited console with no error text.
        int userCancel = 0;
        PDConnectUtil connectUtil = new PDConnectUtil(hostAddress, new Integer(racPortNum).toString(), 
                                                      null, new Application() {
                                                          public String getName() {
                                                              return "com.ibm.etools.websphere.tools.common";
                                                          }
                                                      });

        // From the log messages below: 0 means connected, 1 means the agent controller is not
        // available, and 2 means the host is unknown.
        int result = connectUtil.connect();
        if (result == 0) {
            connectionNode = connectUtil.getNode();
            userCancel = 1;
            
        } else {        	
        	switch (result) {
	        	case 1:{
	        	    Logger.println(Logger.ERROR, this, "createServerProcess()", "Cannot connect to remote host since the remote agent controller is not available.");
	
	        	    String newLineStr = System.getProperty("line.separator");
	        	    StringBuffer errBuf = new StringBuffer();
	        	    errBuf.append(WebSpherePlugin.getResourceStr("E-ErrorStartServer"));
	        	    errBuf.append(newLineStr).append(WebSpherePlugin.getResourceStr("E-RemoteAgentServerNotAvailable"));
	        	    processInputStream.addString(errBuf.toString());
	        	    
	        	    userCancel = 0;
	        	    break;
	        	}
	        	
	        	case 2:{
	        	    Logger.println(Logger.ERROR, this, "createServerProcess()", "Cannot connect to remote host since the host \"" + hostAddress + "\" is unknown");
	
	        		String newLineStr = System.getProperty("line.separator");
	        		StringBuffer errBuf = new StringBuffer();
	        		errBuf.append(WebSpherePlugin.getResourceStr("E-ErrorStartServer"));
	        		errBuf.append(newLineStr).append(WebSpherePlugin.getResourceStr("E-UnknownRemoteHost", hostAddress));
	        		processInputStream.addString(errBuf.toString());
	
	        		userCancel = 0;
	                break;
	        	}
        	}
        }
    
        //Creates the launch
        ILaunch launch = getLaunch();
        
		//Check whether the RAC connection failed
        if (userCancel == 0) {
            //Write the error to stream process' input stream
            streamProcess = new StreamProcess(this, processInputStream, null, null);
            consoleProcess = DebugPlugin.newProcess(launch, streamProcess, processName);
            consoleProcess.setAttribute(JavaRuntime.ATTR_CMDLINE, strBuf.toString());
            streamProcess.setIsExited(true);
            fireModelActionEvent(new ModelActionEvent(this, 16));
            return consoleProcess;
        }

        com.ibm.etools.logging.tracing.control.Process process = ProcessFactory.createProcess(connectionNode);
        // The same stream feeds the StreamProcess consoles below. Bytes that reach incommingData
        // therefore show up in the IDE console, after any text already added.
        setDataListener(processInputStream);

		try {
		    // These setters can throw ProcessActiveException. The process is launched only further
		    // down, so the exception is ignored.
		    process.getConsole().setDataProcessor(this);
		    process.setExecutable("wteRemoteV4.exe");
		    process.setName(processName);
		    // The classpath goes to the remote process as the CLASSPATH environment variable, not
		    // on the command line.
		    process.addEnvironmentVariable(new Variable("CLASSPATH", classPathStr));
		    process.addProcessListener(this);
		} catch (ProcessActiveException e) {
		}       
		
		if (Logger.isLog()) {
			Logger.println(Logger.INFO, this, "createServerProcess()", "Server starting remote launch command is:");
			Logger.println(Logger.INFO, null, "", strBuf.toString());
		}

		try {
            process.setParameters(strBuf.toString());
		} catch (ProcessActiveException e) {
		}

		if (Logger.isDetailedLog()) {
			Logger.println(Logger.INFO, this, "createServerProcess()", "Creating agent...");
		}

		//Create the remote agent
		agent = AgentFactory.createAgent(process, agentInterest);
		agent.setAutoAttach(true);
		agent.addAgentListener(this);

        IProcess ideProcess = null;

		try {
		    if (Logger.isLog()) {
				Logger.println(Logger.INFO, this, "createServerProcess()", "Launching the server process...");
		    }
		    
			process.launch();
			
			//Check whether the launch is successful 
			if (process.isActive() == false) {
				throw new Exception(WebSpherePlugin.getResourceStr("E-CannotLaunchServerProcess"));
			}

			//Get the process ID
			try {
			    // A missing process ID is tolerated; processIdStr keeps its previous value and is
			    // still stored in StartedServerInfo.
			    processIdStr = process.getProcessId();
				Logger.println(Logger.WARNING, this, "createServerProcess()", "The process ID of the launched process is: " + processIdStr);
			} catch (Throwable e) {
				Logger.println(Logger.WARNING, this, "createServerProcess()" , "Cannot get the process ID");
			}
			
			//Create the stream process
            streamProcess = new StreamProcess(this, processInputStream, null, null);

			//Check whether the debug mode is set to on
			if (getIsServerDebugModeOn()) {
				if (Logger.isLog()) {
				    Logger.println(Logger.INFO, this, "createServerProcess()", "Creating the remote debug process launcher...");
				}
				
				String fmtProcessLabelStr = WPSDebugPlugin.getResourceStr(getProcessProperty(), processName);
                ideProcess = DebugPlugin.newProcess(launch, streamProcess, fmtProcessLabelStr);
                ideProcess.setAttribute(JavaRuntime.ATTR_CMDLINE, strBuf.toString());

				//Create the debug target.
				try {
					String debugTargetLabel = WPSDebugPlugin.getResourceStr(
					                                getDebugTargetProperty(),
					                                processName, hostAddress + ":" + String.valueOf(debugPort));

                    debugTarget = WSADebugPlugin.createWSADebugTarget(launch, ideProcess,
                                                                      hostAddress, debugPort + "",
                                                                      null, 1000,
                                                                      true, true, debugTargetLabel, false, 1);

                    launch.addDebugTarget(debugTarget);

				} catch (Exception e1) {
				    // If the debug target cannot be created, the IDE process is terminated. It is
				    // still returned, and the server is still recorded in startedServerInfo.
				    Logger.println(Logger.ERROR, this, "createServerProcess()", "Cannot connect to launched process.", e1);
				    
				    try {
						((ITerminate)ideProcess).terminate();
					} catch (Exception e2) {
					}
				}
				
				if (Logger.isLog()) {
				    Logger.println(Logger.INFO, null, null, "Done: process=" + ideProcess);
				}

			} else {
				if (Logger.isLog()) {
				    Logger.println(Logger.INFO, this, "createServerProcess()", "Creating the debug process...");
				}

				ideProcess = DebugPlugin.newProcess(launch, streamProcess, processName);
				ideProcess.setAttribute(JavaRuntime.ATTR_CMDLINE, strBuf.toString());
				
				if (Logger.isLog()) {
				    Logger.println(Logger.INFO, null, null, "Done: process=" + ideProcess);
				}
			}
			
			//Register the remote process: 0 normal, 1 debug, 2 profile
        	int modeVal = 0;
			if (getIsServerDebugModeOn()) {
				modeVal = 1;
			} else if (isProfile) {
				modeVal = 2;
			}
			
			// Registered under fullServerName only when the server reports it has started.
			startedServerInfo = new StartedServerInfo(hostAddress, racPortNum, processIdStr,
	                                                  debugPort, -1, serverProcessLabel,
	                                                  strBuf.toString(), agentInterest, (byte)modeVal);
        }
        catch (Exception e) {
            Logger.println(Logger.ERROR, this, "createServerProcess()", "Cannot create remote server process", e);

            //Handling error message
            String newLineStr = System.getProperty("line.separator");
            StringBuffer errBuf = new StringBuffer();
            errBuf.append(WebSpherePlugin.getResourceStr("E-ErrorStartServer"));
            errBuf.append(newLineStr);
            
            // A missing application on the agent controller gets a migration message instead of
            // the raw exception text.
            if (e instanceof NoSuchApplicationException) {
            	errBuf.append(WebSpherePlugin.getResourceStr("E-RACMigrationRequired"));
            	
            } else {
            	errBuf.append(e.toString());
            }

		    processInputStream.addString(errBuf.toString());
		    
		    //Write the error to stream process' input stream
            streamProcess = new StreamProcess(this, processInputStream, null, null);
            // Unlike the connect-failure path, no command-line attribute is set on this console.
            consoleProcess = DebugPlugin.newProcess(launch, streamProcess, processName);
            streamProcess.setIsExited(true);

            fireModelActionEvent(new ModelActionEvent(this, 16, e));
            return consoleProcess;
        }
        
        if (Logger.isLog()) {
		    Logger.println(Logger.INFO, this, "createServerProcess()", "Finished create process, process=" + ideProcess);
        }
        
        return ideProcess;
    }

    /**
     * Kills the remote server process.
     */
    public void destroyRemoteAgent() {
		Logger.println(Logger.INFO, this, "stopAgent()", "Killing the remote server process...");
		
        try {
	        if (agent != null) {
	            // An already inactive process is treated as stopped so the model state still
	            // updates. A lost connection only fires event 35 and leaves the state unchanged.
	            agent.getProcess().kill(0L);
	        }
        } catch (InactiveProcessException e) {
            Logger.println(Logger.WARNING, this, "stopAgent()" , "Do not need to kill the server process since the server is already inactive.");
            serverHasStopped();
            
        } catch (NotConnectedException e) {
            Logger.println(Logger.WARNING, this, "stopAgent()" , "Cannot kill the server process since the agent controller is not connected.");
            fireModelActionEvent(new ModelActionEvent(this, 35, e));
        }
    }
    
    /**
     * Detach the remote agent from the local IDE.
     */
    public void detachRemoteAgent() {
		if (agent != null) {
				try{
					// Agent detach and debug target disconnect are attempted independently, so a
					// failed detach does not prevent the disconnect.
					agent.detach();
				} catch (Exception e) {
                	Logger.println(Logger.WARNING, this, "detachRemoteAgent()" , "Cannot detach the remote agent.", e);
				}
		}

		if (getIsServerDebugModeOn() && debugTarget != null) {
			try {
		    	((IDisconnect) debugTarget).disconnect();
			} catch (DebugException e) {
			    Logger.println(Logger.WARNING, this , "detachRemoteAgent()", "Cannot detach from debug target.", e);
			}
	    }        
    }

    /**
     * Handles an ErrorCommand coming from the remote server.
     */
    public void error(ErrorCommand command) {
	    Logger.println(Logger.ERROR, this, "error()", command.getErrorString() + ", " + command.getTag());
    }

    /**
     * Agent error callback; ignored.
	 */
    public void error(Agent agent, String errorId, String errorMessage) {
    }

    /**
     * Returns the application deployment directory for the remote server.
     */
    public String getAppDeployDir() {
        return appDeployDir;
    }

    /**
     * Returns the RemoteRAC controller commandline argument
     */
    public String[] getControllerCommandArgs() {
        String controllerCmdArgs = "";
        String workingDirMount = serverInstallPath;
        String firstTime = "a";
        // The file separator follows the remote platform, where 0 selects one style and any other
        // value the other. The Java paths below always use "/".
        String defaultLaunchFileName = serverConfigDir + FileUtil.getFileSeparator(getRemotePlatform() == 0) + "server-cfg.xml";
        
        if (defaultLaunchFileName == null || defaultLaunchFileName.length() == 0) {
            defaultLaunchFileName = " ";
        }
        
        //Sets whethe the trace is on
        boolean traceOn = WebSpherePlugin.getInstance().getPreferenceStore().getBoolean("com.ibm.etools.websphere.tools.common.IS_ENABLE_TRACE");
        
        //Java and java bin directory
        String javaDir = serverInstallPath + "/java";
        String javaBinDir = javaDir + "/bin";

        //Default WAS installation directory
        String defaultWASInstallDir = WebSpherePluginV4.getInstance().getInstallLocation().toString();
        
        //Extra classpath
        String[] extraClasspathArr = extraClasspathLst;
        
        //Using the -D options to insert the environment settings into the property lists.
        String cpInfo00 = "server.root=" + workingDirMount;
        String cpInfo01 = workingDirMount + "/properties/sas.server.props";
        
        // Strips one leading "/" so the "file:/" prefix never doubles it. For example,
        // "/opt/WAS/properties/sas.server.props" becomes
        // "com.ibm.CORBA.ConfigURL=file:/opt/WAS/properties/sas.server.props", and
        // "C:/WAS/properties/sas.server.props" becomes "file:/C:/WAS/properties/sas.server.props".
        if ((cpInfo01 != null) && // Check for null reference.
        	(cpInfo01.length() > 1) && // Check if length > 1.
                    (cpInfo01.startsWith("/"))) { // First char is "/".
        
                cpInfo01 = cpInfo01.substring(1); // remove the beginning "/"
        		}

        cpInfo01 = "com.ibm.CORBA.ConfigURL=file:/" + cpInfo01;
        
        //the java.library.path.
        StringBuffer cpInfo02buff = new StringBuffer();
        String pathSeparator = FileUtil.getPathSeparator(getRemotePlatform() == 0);
        // The value starts with the separator, for example ":/opt/WAS/bin" when the separator is
        // ":". extraPathOption 0 appends the extra path, 1 prepends it, and 2 replaces the whole
        // value; any other option leaves the default.
        cpInfo02buff.append(pathSeparator).append(workingDirMount + "/bin");
        
        if (extraPathStr != null) {
	        switch (extraPathOption) {
		        case 0:
		            cpInfo02buff.append(pathSeparator).append(extraPathStr);
		            break;
		        case 1:
		            cpInfo02buff.insert(0, pathSeparator).insert(0, extraPathStr);
		            break;
		        case 2:
		            cpInfo02buff = new StringBuffer(extraPathStr);
		            break;
	        }
        }
        
        cpInfo02buff.insert(0, "java.library.path=");
        
        //ws.ext.dirs classpaths
        String wsExtDirsClasspathStr = getWsExtDirsClasspath(javaDir + "/", workingDirMount + "/", defaultWASInstallDir);
        
        if (extraWsExtDirsStr != null && extraWsExtDirsStr.length() > 0) {
            // A flag of 1 puts the extra directories first; any other value appends them.
            if (extraWsExtDirsAppendFlag == 1) {
                wsExtDirsClasspathStr = extraWsExtDirsStr + pathSeparator + wsExtDirsClasspathStr;
            } else {
                wsExtDirsClasspathStr += pathSeparator + extraWsExtDirsStr;
            }
        }
        
        
        //Environment variable
        String fixedEnvStr[] = { cpInfo01, cpInfo00, cpInfo02buff.toString(), "com.ibm.itp.location=" + workingDirMount + "/bin", 
				 		  		 "ws.ext.dirs=" + wsExtDirsClasspathStr };

        // The five fixed entries always come first, followed by environmentStrLst in order. For
        // example, 5 fixed entries plus 3 user entries give 8, with the user entries at indexes 5
        // to 7. environmentStrLst must not be null.
        String[] numberedStr = new String[fixedEnvStr.length + environmentStrLst.length];
        
        //populate environment string - the length must be numbered correctly
        for (int i = 0; i < fixedEnvStr.length; i++) {
            numberedStr[i] = fixedEnvStr[i];
        }
        for (int i = 0; i < environmentStrLst.length; i++) {
            numberedStr[fixedEnvStr.length + i] = environmentStrLst[i];
        }

	    //Returns the remote launch command
	    return getControllerCommandArgs(javaBinDir + "/javaw", traceOn, 
	                                    extraClasspathArr,
	                                    numberedStr, 
	                                    "WebSphere_Server", defaultLaunchFileName, firstTime, 
	                                    defaultWASInstallDir, drAdminPort, nodeName, serverName);
    }

    /**
     * Returns the data listener (handle incomming data for the process) 
     */
    public DataListener getDataListener() {
        return dataListener;
    }

    /*
     * Returns the DB2 installation location.
     */
    String getDb2Location() {
        return db2Location;
    }
    
    /**
     * Returns whether terminate server on shutdown.
     */
    public boolean getIsTerminateServerOnShutdown() {
        return isTerminateServerOnShutdown;
    }

    /**
     * Returns the remote server runner class.
     */
    protected String getServerRunnerClassName() {
		return "com.ibm.etools.websphere.tools.runner.RemoteServerRunnerV4";
    }

    /**
     * Handles the commands from server.
     * Server, application and module state messages update the model state.
     */
    public void handleCommand(Agent agent, CommandElement command) {
	    // Only tag 26 (custom command) is acted on; all other tags are ignored. The remote side
	    // must send these exact strings, including the underscore-or-space spelling of each.
	    // "SERVER STARTED" and "SERVER STOPPED" must match whole, while the others match by
	    // prefix. A message that does not split into exactly two parts passes a null name on.
	    switch ((int) command.getTag()) {
		    case 26:
		        //Custom command from the remote server
			    CustomCommand customCmd = (CustomCommand)command;
			    
			    if (customCmd.getData().equals("SERVER STARTED")) {
			        serverHasStarted();
			        
			    } else if (customCmd.getData().equals("SERVER STOPPED")) {
			        serverHasStopped();
			        
			    } else if (customCmd.getData().startsWith("APPLICATION_STARTED")) {
			        String[] argArr = DefaultSocketProtocol.readSocketMsg(customCmd.getData());
			    	String appName = (argArr != null && argArr.length == 2) ? argArr[1] : null;
			    	
			    	applicationHasStarted(appName);
			    	
			    } else if (customCmd.getData().startsWith("APPLICATION STARTING")) {
			        String[] argArr = DefaultSocketProtocol.readSocketMsg(customCmd.getData());
			    	String appName = (argArr != null && argArr.length == 2) ? argArr[1] : null;
			    	
			    	applicationIsStarting(appName);
			    	
			    } else if (customCmd.getData().startsWith("APPLICATION_STOPPED")) {
			        String[] argArr = DefaultSocketProtocol.readSocketMsg(customCmd.getData());
			    	String appName = (argArr != null && argArr.length == 2) ? argArr[1] : null;
			    	
			    	applicationHasStopped(appName);
			    	
			    } else if (customCmd.getData().startsWith("APPLICATION STOPPING")) {
			        String[] argArr = DefaultSocketProtocol.readSocketMsg(customCmd.getData());
			    	String appName = (argArr != null && argArr.length == 2) ? argArr[1] : null;
			    	
			    	applicationIsStopping(appName);
			    	
			    } else if (customCmd.getData().startsWith("MODULE_STARTED")) {
			        String[] argArr = DefaultSocketProtocol.readSocketMsg(customCmd.getData());
			    	String moduleName = (argArr != null && argArr.length == 2) ? argArr[1] : null;
			    	
			    	moduleHasStarted(moduleName);
			    	
			    } else if (customCmd.getData().startsWith("MODULE STARTING")) {
			        String[] argArr = DefaultSocketProtocol.readSocketMsg(customCmd.getData());
			    	String moduleName = (argArr != null && argArr.length == 2) ? argArr[1] : null;
			    	
			    	moduleIsStarting(moduleName);
			    	
			    } else if (customCmd.getData().startsWith("MODULE_STOPPED")) {
			    	
			        String[] argArr = DefaultSocketProtocol.readSocketMsg(customCmd.getData());
			    	String moduleName = (argArr != null && argArr.length == 2) ? argArr[1] : null;
			    	
			    	moduleHasStopped(moduleName);
			    	
			    } else if (customCmd.getData().startsWith("MODULE STOPPING")) {
			        String[] argArr = DefaultSocketProtocol.readSocketMsg(customCmd.getData());
			    	String moduleName = (argArr != null && argArr.length == 2) ? argArr[1] : null;
			    	
			    	moduleIsStopping(moduleName);
			    }

                break;
                
		    default:
	    }
    }

    /**
     * Handles the incomming data.
     */
    public void incommingData(byte[] buffer, int byteCount, InetAddress address) {
        // Each byte becomes one char with no charset decoding, so only ASCII output comes through
        // unchanged. The data listener is set only by createServerProcess or setDataListener;
        // before that, this call fails.
        char[] cbuf = new char[byteCount];
        for (int i=0; i<byteCount; i++) {
		    cbuf[i] = (char)buffer[i];
		}
		String newStr = new String(cbuf);
		DataListener dataListener = getDataListener();
		dataListener.addString(newStr);
    }

    /**
     * Character data is ignored.
     */
    public void incommingData(char[] buffer, int byteCount, InetAddress address) {
    }

    /**
     * Handles the invalid data type error.
     */
    public void invalidDataType(byte[] buffer, int byteCount, InetAddress address) {
	    Logger.println(Logger.WARNING, this, "invalidDataType()", "Invalid data received: " + buffer + ", peer address=" + address);
    }

	/**
	 * Restart the module named moduleName.
	 */
	protected void moduleRestart(String moduleName, String appName) throws ServerModelException {
		String msg = DefaultSocketProtocol.pendMsgStr("MODULE_RESTART", moduleName);
		// The module name is added first, then the application name.
		msg = DefaultSocketProtocol.pendMsgStr(msg, appName);
		sendActionCommandToRemoteServer(msg, 54);
	}

	/**
	 * Starts the module named moduleName
	 */
	protected void moduleStart(String moduleName, String appName) throws ServerModelException {
		String msg = DefaultSocketProtocol.pendMsgStr("MODULE_START", moduleName);
		msg = DefaultSocketProtocol.pendMsgStr(msg, appName);
		sendActionCommandToRemoteServer(msg, 52);
	}

	/**
	 * Stops the module named moduleName.
	 */
	protected void moduleStop(String moduleName, String appName) throws ServerModelException {
		String msg = DefaultSocketProtocol.pendMsgStr("MODULE_STOP", moduleName);
		msg = DefaultSocketProtocol.pendMsgStr(msg, appName);
		sendActionCommandToRemoteServer(msg, 53);
	}

    /**
     * Prints the given string, followed by a new line, to the console stream.
     */
	public void printConsole(String output) {
		if (output == null) {
		    return;
		}
		
		//Append the new line at the end
		if (processInputStream != null) {
		    // Output is silently dropped until a process input stream exists.
		    processInputStream.addString(output + "\n");
		}
    }

	/**
	 * Handles the callback when the process is exited
	 */
	public void processExited(com.ibm.etools.logging.tracing.control.Process process) {
	    Logger.println(Logger.INFO, this, "processExited()", "Process has exited: " + process);
	}

	/**
	 * Handles the callback when the process is launched
	 */
	public void processLaunched(com.ibm.etools.logging.tracing.control.Process process) {
	    if (Logger.isLog()) {
		    Logger.println(Logger.INFO, this, "processLaunched()", "Remote process has launched: " + process);
	    }
	}

	/**
	 * Restart the server using given command line arguments
	 */
	protected void restartServer(String[] cmdArgs) {
	    // Does nothing unless exactly 9 arguments are given. Only index 5 (sent as ConfigFile) and
	    // index 6 (sent as ServerRoot) are used. Any failure, including a null agent, becomes
	    // event 16 rather than an exception.
	    if (cmdArgs != null && cmdArgs.length == 9) {
	    	try {
		    	ControlMessage msg = new ControlMessage();
				msg.setTicket(1000L);
				CustomCommand cmd = new CustomCommand();
				cmd.setData("RESTART");
				msg.appendCommand(cmd);

				SetNVPairCommand nvPairCmd = new SetNVPairCommand();
				nvPairCmd.setName("ConfigFile");
				nvPairCmd.setValue(cmdArgs[5]);
	
				msg.appendCommand(nvPairCmd);
				
                nvPairCmd = new SetNVPairCommand();
                nvPairCmd.setName("ServerRoot");
                nvPairCmd.setValue(cmdArgs[6]);
                msg.appendCommand(nvPairCmd);
                
				// Replies to the restart message go through handleCommand, so server state
				// messages update the model as usual.
				agent.getProcess().getNode().getConnection().sendMessage(msg, new CommandHandler() {
			            public void incommingCommand(Node node, CommandElement command) {
			                handleCommand(agent, command);
			            }
	            });
	    	}
	    	
	    	catch (Throwable e) {
	        	fireModelActionEvent(new ModelActionEvent(this, 16, e));
			}
		}
	}

	/**
	 * Sends an application/module action command to the remote server to
     * invoke the application on the remote.
	 */
	private void sendActionCommandToRemoteServer(String actionCmd, int eventStatusCode) throws ServerModelException{
		// Never throws despite the signature. Any failure, including a null agent, is reported as
		// a model event carrying eventStatusCode: 42/43/44 for application start/stop/restart,
		// 52/53/54 for module start/stop/restart.
		CustomCommand cmd;
		try {
			cmd = new CustomCommand();
			cmd.setData(actionCmd);
			Logger.println(Logger.INFO, this, "sendActionCommandToRemoteServer()", "Sending custom command to rmeote server: " + actionCmd);
			agent.invokeCustomCommand(cmd);
			
		} catch (Throwable e) {
			fireModelActionEvent(new ModelActionEvent(this, eventStatusCode, e));
		}
	}

    /**
     * Register this process ID as a started server.
     */
    public void serverHasStarted() {
        super.serverHasStarted();
        // fullServerName must be set before the server reports started, or the record is stored
        // under null.
        RemoteProcessManager.getInstance().addRemoteProcess(fullServerName, startedServerInfo);
    }
    
    /**
     * Notifies the model and its listeners that the server has stopped and
     * unregisters this process ID as a started server.
     */
    protected void serverHasStopped() {
        // The stream is marked exited even when the remote-platform check below returns early.
        if (streamProcess != null) {
            streamProcess.setIsExited(true);
        }
        
		// On remote platform 1, do nothing unless the server has started,
		// and wait 2 seconds before notifying.
		if (getRemotePlatform() == 1) {
			if (!isStarted()) {
				return;
			}
			try {
				Thread.currentThread().sleep(2000);
			} catch (InterruptedException e) {
			}
		}
        
		// Listeners are notified before the process is unregistered.
		super.serverHasStopped();		
        
        //Unregister the process ID
        RemoteProcessManager.getInstance().removeRemoteProcess(fullServerName);
    }

    /**
     * Sets the application deployment directory for the remote server.
     */
    void setAppDeployDir(String appDeployDir) {
        this.appDeployDir = appDeployDir;
    }

    /**
     * Sets the DataProcessorInputStream which is used to send data to the console.
     */
    public void setConsoleProcessInputStream(DataProcessorInputStream processInputStream) {
		this.processInputStream = processInputStream;
    }

    /**
     * Sets the data listener for the data process.
     */
    public void setDataListener(DataListener dataListener) {
        this.dataListener = dataListener;
    }

    /*
     * Sets the DB2 installation location.
     */
    void setDb2Location(String location) {
        this.db2Location = location;
    }
    
    /**
     * Sets full server name
     * @param fullName
     */
    void setFullServerName(String fullName) {
        fullServerName = fullName;
    }
    
    /**
     * Sets the host address
     */
    void setHostAddress(String addressStr) {
        hostAddress = addressStr;
    }

    /**
     * Sets whether the termination of the server should happen when the debugger disconnects.
     */
    void setIsTerminateServerOnShutdown(boolean isTminateServer) {
        isTerminateServerOnShutdown = isTminateServer;
    }
    
    /**
     * Sets the process ID
     */
    public void setProcessIdStr(String idStr) {
        processIdStr = idStr;
    }

    /**
     * Sets the AgentController's port number
     */
    void setRacPortNum(int portNum) {
        racPortNum = portNum;
    }

    /**
     * Sets the remote process agent.
     * This agent is used to communicate with the remote process.
     */
    public void setRacRemoteAgent(Agent agent) {
        this.agent = agent;
    }

    /**
     * Sets the remote server installation directory.
     */
    void setServerInstallPath(String path) {
        serverInstallPath = path;
    }
    
    /**
     * Sets the process input stream which is used to simulate the console process.
     */
    public void setStreamProcess(StreamProcess consoleProcess) {
        this.streamProcess = consoleProcess;
    }
    
    /**
     * Starts the server. 
     */
    protected void startServer() throws ServerModelException {
		if (Logger.isLog()) {
		    Logger.println(Logger.INFO, this, "startServer()", "Starting the server...");
		}
		
		//Launch the server
		launchServerRunner();
    }
    
    /**
     * Stops the server. 
     * Sends STOP message to the remote server.
     */
    protected void stopServer() throws ServerModelException {
        Logger.println(Logger.INFO, this, "stopServer()", "Sending stop message to remote.");
		
		try {
			CustomCommand cmd = new CustomCommand();
			cmd.setData("STOP");
			// This only sends STOP. The model changes state later, when "SERVER STOPPED" arrives
			// or the agent goes inactive. A send failure fires event 17.
			agent.invokeCustomCommand(cmd);
		}
		catch (Throwable e) {
		    Logger.println(Logger.ERROR, this, "stopServer()", "Error has occurred when sending stop server message to the remote server.", e);
	        fireModelActionEvent(new ModelActionEvent(this, 17, e));
		}
    }

    /**
     * Implement IDataGenerator interface; does nothing.
     */
    public void waitingForData() {
    }

    /**
     * Handles the data input stream for the console process.
     * The data is not written anywhere.
     */
    public void writeBytesToStream(byte[] buffer) {
        DataListener listener = getDataListener();
    }
    
    public String getProcessProperty() {
        // Resource key for the process label; it is formatted with the process name.
        return new String("L-WebSpherePortalV42Process");
    }
    
    public String getDebugTargetProperty() {
        // Resource key for the debug target label; it is formatted with the process name and
        // host:port.
        return new String("L-WebSpherePortalV42DebugTarget");
    }
}
