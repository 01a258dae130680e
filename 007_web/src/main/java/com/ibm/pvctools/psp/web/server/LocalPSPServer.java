/*
 * Builds and runs a Java application launch that starts the client runtime on the local machine,
 * then manages what is deployed to it. launchSMFRuntime fills a launch working copy in a fixed
 * order: VM choice, VM arguments (web container port, converter settings, boot class path),
 * program arguments, extra classpath libraries and bundle server properties. It then launches in
 * run or debug mode and attaches a listener that stops the server when the client's close
 * operation ends. The launch records the classpath and boot libraries it used in classLibraries
 * and bootLibraries, and which mode it used in startedAsDebug. installDeployables compares newly
 * deployed projects against those recorded sets and either restarts the runtime in the same mode
 * or copies native libraries and installs normally. A launch must therefore precede any install.
 */
package com.ibm.pvctools.psp.web.server;

import com.ibm.etools.server.core.ServerException;
import com.ibm.etools.server.core.internal.ServerControl;
import com.ibm.etools.server.core.model.IDeployable;
import com.ibm.etools.server.core.util.DeployableProject;
import com.ibm.ive.eccomm.bde.client.ClientCore;
import com.ibm.ive.eccomm.bde.client.IClient;
import com.ibm.ive.eccomm.bde.client.OperationListener;
import com.ibm.ive.eccomm.bde.client.launching.ArgumentList;
import com.ibm.ive.eccomm.bde.client.launching.LocalClientLaunchDelegate;
import com.ibm.ive.eccomm.bde.client.launching.LocalClientLaunchUtils;
import com.ibm.ive.eccomm.bde.ui.client.CDSClientMessages;
import com.ibm.ive.eccomm.bde.ui.client.actions.CloseAction;
import com.ibm.pvctools.psp.web.WebPSPPlugin;
import com.ibm.pvctools.psp.web.core.EncodingContext;
import com.ibm.pvctools.psp.core.ApplicationProfile;
import com.ibm.pvctools.psp.core.BootLibrary;
import com.ibm.pvctools.psp.core.NativeLibrary;
import com.ibm.pvctools.psp.core.PlatformProfile;
import com.ibm.pvctools.psp.core.ProjectUtility;
import com.ibm.pvctools.psp.core.XMLParseException;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

import org.eclipse.core.internal.localstore.FileSystemStore;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.internal.launching.StandardVMType;
import org.eclipse.jdt.internal.launching.j9.J9VMInstallType;
import org.eclipse.jdt.launching.IJavaLaunchConfigurationConstants;
import org.eclipse.jdt.launching.IVMInstall;
import org.eclipse.jdt.launching.j9.IJ9LaunchConfigurationConstants;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.part.ViewPart;

/**
 * A PSP server running on the local machine.
 */
public class LocalPSPServer extends AbstractPSPServer {

	/**
	 * Subdirectory name appended to the SMF_CLIENT classpath variable path by getNativeLibraryDir.
	 */
	protected static final String NATIVE_LIB_DIR = "nativeLib"; //$NON-NLS-1$
	/**
	 * Written as the launch configuration's classpath provider id, in the same configuration where
	 * initClasspathConfigArgument stores the extra libraries under
	 * LocalClasspathProvider.ATTR_CLASSPATH_ADDITIONS.
	 */
	public static final String ID_LOCAL_CLASSPATH_PROVIDER= 
			"com.ibm.pvctools.psp.web.server.LocalClasspathProvider";
	/**
	 * Union of the server profile's classpath libraries and those of each deployed project at the
	 * last launch; installDeployables checks new projects against it, so it stays null until a
	 * launch has run initClasspathConfigArgument.
	 */
	private Set classLibraries;
	/**
	 * Union of boot path libraries used at the last launch, filled by initBootpathArgs and
	 * compared in installDeployables like classLibraries.
	 */
	private Set bootLibraries;
	/**
	 * Read by the ServerControl created in installDeployables so a restart uses the same mode as
	 * the last launch.
	 */
	boolean startedAsDebug = false; // whether the runtime was last launched in debug mode
	/**
	 * Constructor for LocalPSPServer
	 */
	public LocalPSPServer() {
		super();
		// Both hostnames point at the local machine; the bundle server hostname later feeds the
		// com.ibm.osg.smf.bd.server property built in setBundleServerProperties.
		setStringProperty(PSP_SERVER_HOSTNAME, "localhost"); //$NON-NLS-1$
		setStringProperty(BUNDLE_SERVER_HOSTNAME, "localhost"); //$NON-NLS-1$
		setBooleanProperty(IS_BUNDLE_SERVER_REMOTE, false);
	}
	
	/**
	 * @see com.ibm.pvctools.psp.web.server.PSPServer#isLocal()
	 */
	public boolean isLocal() {
		return true;
	}

	/*
	 * @see IServer#getFactoryId()
	 */
	public String getFactoryId() {
		return "com.ibm.pvctools.psp.web.server.local"; //$NON-NLS-1$
	}
	
	private static final String PSP_GENERATED_JCL_ID = "PSP_GENERATED_JCL_ID";
	/**
	 * Default name for the PSP-generated JCL
	 */
	private static final String PSP_GENERATED_JCL_NAME = ServerMessages.getString("LocalPSPServer.Extension_Services_Generated_JRE_3"); //$NON-NLS-1$

	/**
	 * Picks the VM from the platform profile; if createVMifNeeded returns null, only a warning is
	 * logged and the configuration keeps whatever VM the launch defaults chose.
	 */
	protected void setupLaunchJVM(ILaunchConfigurationWorkingCopy launshConfig, PlatformProfile profile){
		IVMInstall inst= PlatformProfile.createVMifNeeded(profile);
		if(inst!=null){
			launshConfig.setAttribute(IJavaLaunchConfigurationConstants.ATTR_VM_INSTALL_TYPE, inst.getVMInstallType().getId());
			launshConfig.setAttribute(IJavaLaunchConfigurationConstants.ATTR_VM_INSTALL_NAME, inst.getName());
		}else{
			WebPSPPlugin.logWarning("Could not create JVM for launch - using default", null);
		}
		// set the command to javaw in order to not get a console window
		Map atts;
		try{
			// Reads the existing type-specific attribute map so entries placed by earlier defaults
			// are kept; if the read fails, an empty map is used instead.
			atts= ((ILaunchConfiguration)launshConfig).getAttribute(IJavaLaunchConfigurationConstants.ATTR_VM_INSTALL_TYPE_SPECIFIC_ATTRS_MAP, new HashMap());
		}catch (CoreException ce){
			atts= new HashMap();
		}

		// A J9VMInstallType VM gets run-as-console set to false, a StandardVMType VM gets javaw as
		// its command; for any other type, or no VM, the map is written back unchanged.
		if(inst!=null && inst.getVMInstallType() instanceof J9VMInstallType){
			atts.put(IJ9LaunchConfigurationConstants.ATTR_RUN_AS_CONSOLE, Boolean.FALSE.toString());
		}else if(inst!=null && inst.getVMInstallType() instanceof StandardVMType){
			atts.put(IJavaLaunchConfigurationConstants.ATTR_JAVA_COMMAND, "javaw"); //$NON-NLS-1$
		}
		launshConfig.setAttribute(IJavaLaunchConfigurationConstants.ATTR_VM_INSTALL_TYPE_SPECIFIC_ATTRS_MAP, atts);
	}
	
	/**
	 * Steps run in order: defaults, classpath provider, client option defaults, VM choice,
	 * J9-specific arguments, VM arguments, program arguments, classpath additions, bundle
	 * properties, then the launch itself. Any CoreException along the way is logged and rethrown
	 * as a ServerException carrying the original message.
	 */
	protected void launchSMFRuntime(ILaunch launch,IProgressMonitor monitor, 
			PSPServerConfiguration configuration, boolean debug) throws ServerException {
		WebPSPPlugin.logOK(new StringBuffer("LocalPSPServer:launchSMFClient(").append(launch).append(",").append(monitor).append(")").toString()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

						ILaunchConfigurationType launchType = 
								DebugPlugin.getDefault().getLaunchManager().getLaunchConfigurationType(
									IJavaLaunchConfigurationConstants.ID_JAVA_APPLICATION);
						//temporary launch configuration
						ILaunchConfigurationWorkingCopy launchWorkingCopy = null;
						try{
							// The working copy is never saved here; it is handed straight to the
							// launch delegate below.
							launchWorkingCopy = launchType.newInstance(null, ServerMessages.getString("LocalPSPServer.Basic_Launch_1")); //$NON-NLS-1$
							LocalClientLaunchUtils.setDefaults(launchWorkingCopy);
							launchWorkingCopy.setAttribute(IJavaLaunchConfigurationConstants.ATTR_CLASSPATH_PROVIDER, 
									ID_LOCAL_CLASSPATH_PROVIDER); 
							LocalClientLaunchUtils.setClientOptionsDefaults(launchWorkingCopy);
							
							ApplicationProfile serverAppProfile = configuration.getApplicationProfile();						
							//get the platform profile, and see if we can find the JVM
							setupLaunchJVM(launchWorkingCopy, serverAppProfile.getPlatformProfile());
						
								
							LocalClientLaunchUtils.addOrRemoveJ9SpecificVMArgs(launchWorkingCopy);

							// Starts from the VM arguments already set by the defaults and the J9
							// helper, so the arguments added below are appended to them.
							String curVMArgs= ((ILaunchConfiguration)launchWorkingCopy).
								getAttribute(IJavaLaunchConfigurationConstants.ATTR_VM_ARGUMENTS,""); //$NON-NLS-1$
							ArgumentList vmArgsList= new ArgumentList(curVMArgs);
							// set the VM args for acting as a servlet container
							// prepare the WebContainerConverter, if the need be
							if(EncodingContext.getInstance().hasConverterProperties()){
								vmArgsList.addArgument("-Dcom.ibm.osg.webcontainer.converter=true");
								vmArgsList.addArgument("-Dcom.ibm.osg.webcontainer.converter.properties="+EncodingContext.getInstance().getConverterPropertiesFilePath().toOSString());
							}
							// For example, an HTTP_PORT of 8080 yields
							// -Dcom.ibm.osg.webcontainer.port=8080.
							vmArgsList.addArgument(new StringBuffer("-Dcom.ibm.osg.webcontainer.port=").append(getStringProperty(HTTP_PORT)).toString()); //$NON-NLS-1$
							// initialize the bootarguments (needs ServerConfiguration)
								initBootpathArgs(serverAppProfile, configuration, vmArgsList);

							String extraArgs= getStringProperty(VMARG_EXTENSIONS);
							// User extensions are appended verbatim after one space, e.g.
							// "-Xmx64m" turns "a b" into "a b -Xmx64m"; an empty value adds
							// nothing.
							if(extraArgs.length()>0) extraArgs= new StringBuffer(" ").append(extraArgs).toString(); //$NON-NLS-1$
							launchWorkingCopy.setAttribute(IJavaLaunchConfigurationConstants.ATTR_VM_ARGUMENTS,
								vmArgsList.getArguments() + extraArgs);
							
							// set the program args to pull us out of platform.
							ArgumentList pArgs= new ArgumentList(""); //$NON-NLS-1$
							// When DO_RESET is set, -platform::reset comes before the -ide:
							// argument.
							if(getBooleanProperty(DO_RESET))
								pArgs.addArgument("-platform::reset"); //$NON-NLS-1$
							//pull us out and into the other workspace
							pArgs.addArgument(new StringBuffer("-ide:").append(getStringProperty(PSP_SERVER_PORT)).toString()); //$NON-NLS-1$
							extraArgs= getStringProperty(PROGARG_EXTENSIONS);
							if(extraArgs.length()>0) extraArgs= new StringBuffer(" ").append(extraArgs).toString(); //$NON-NLS-1$
							launchWorkingCopy.setAttribute(IJavaLaunchConfigurationConstants.ATTR_PROGRAM_ARGUMENTS,
								pArgs.getArguments() + extraArgs);
							
							// set the classpath, classpath config
							initClasspathConfigArgument(serverAppProfile, configuration, launchWorkingCopy);
														
							/* attach the bundleDaemon-specific properties to the config */
							setBundleServerProperties(launchWorkingCopy);
							LocalClientLaunchDelegate delegate= 
								new LocalClientLaunchDelegate();
							// Debug mode is used if either the caller asks for it or the IS_DEBUG
							// property is set; startedAsDebug is recorded before launching so a
							// later restart repeats the mode.
							if(debug || getBooleanProperty(IS_DEBUG)){
								startedAsDebug = true;
								delegate.launch(launchWorkingCopy, ILaunchManager.DEBUG_MODE, launch, monitor);
							}else{
								startedAsDebug = false;
								delegate.launch(launchWorkingCopy, ILaunchManager.RUN_MODE, launch, monitor);
							}
							WebPSPPlugin.logOK("LocalPSPServer, The SMF Client has launched."); //$NON-NLS-1$
							// Listeners are attached only when ClientCore has a client; otherwise
							// the error is logged and the method still returns normally, so no
							// stop-on-close listener exists.
							IClient client= ClientCore.getDefault().getClient();
							if(client==null){
								WebPSPPlugin.logError("LocalPSPServer, client is null", null);
							}else{
								addListeners(ClientCore.getDefault().getClient());
							}
						}catch(CoreException ce){
							WebPSPPlugin.logError("couldn't launch client", ce);
							throw new ServerException(new Status(IStatus.ERROR,"com.ibm.pvctools.psp.web",0,ce.getMessage(),ce));
						}
	}
	
	/**
	 * Gathers boot libraries from the server profile and every deployed project, splits them by
	 * position and adds at most one -Xbootclasspath/a: and one /p: argument.
	 */
	private void initBootpathArgs(ApplicationProfile profile, PSPServerConfiguration config, 
		ArgumentList vmArgsList) throws RuntimeException{
				// initialize the bootclasspath 
				this.bootLibraries = profile.getBootpathLibraries();
				// Collections.EMPTY_SET is immutable, so when the profile returns that shared
				// instance it is replaced by a fresh HashSet before project libraries are added.
				if (bootLibraries == Collections.EMPTY_SET) bootLibraries = new HashSet();
				// Add the bootpath libraries of the deployed projects.
				IDeployable[] deployables = config.getDeployables();
				for(int i=0;i<deployables.length;i++){
					IDeployable d = deployables[i];
					if (d instanceof DeployableProject) {
						IProject project = ((DeployableProject)d).getProject();
						ApplicationProfile pl= null;
						// A project whose profile fails to load is logged and skipped; the other
						// projects still contribute.
						try {
							pl = ProjectUtility.loadApplicationProfile(project);
							bootLibraries.addAll(pl.getBootpathLibraries());
						} catch (CoreException e) {
							WebPSPPlugin.logWarning("problem loading application profile of project", e);
						} catch (XMLParseException e) {
							WebPSPPlugin.logWarning(new StringBuffer("problem loading application profile of project[").append(e.getMessage()).append("]").toString(), null);
						}
					}
				}
				Vector appendBootpath = new Vector();
				Vector prependBootpath = new Vector();
				// Entries keep the iteration order of the set, and that order becomes their order
				// in the boot path argument.
				Iterator blib = bootLibraries.iterator();
				while (blib.hasNext()) {
					BootLibrary b = (com.ibm.pvctools.psp.core.BootLibrary)blib.next();
					switch (b.getPosition()) {
					case BootLibrary.POSITION_PREPEND :
						prependBootpath.add(b);
						break;
					case BootLibrary.POSITION_APPEND :
						appendBootpath.add(b);
						break;
					// Libraries with the default position go on the appended path.
					case BootLibrary.POSITION_DEFAULT : // mapped to append
						appendBootpath.add(b);
						break;
					// Any position value other than the three above aborts the launch with a
					// RuntimeException.
					default :
						throw new RuntimeException(new StringBuffer("LocalPSPServer, launchSMFRuntime - BootLibrary position invalid: ").append(b.getPosition()).toString()); //$NON-NLS-1$
					}
				}
				
		// The append argument is added before the prepend argument, and each is added only when
		// non-empty.
		String aStr = getBootpathString(BootLibrary.POSITION_APPEND, appendBootpath);
			if (!aStr.equals("")) vmArgsList.addArgument(aStr); //$NON-NLS-1$
		String pStr = getBootpathString(BootLibrary.POSITION_PREPEND, prependBootpath);
			if (!pStr.equals("")) vmArgsList.addArgument(pStr); //$NON-NLS-1$
	}
	
	/**
	 * Joins library locations with ";" after the position prefix, e.g. two append libraries a.jar
	 * and b.jar give "-Xbootclasspath/a:a.jar;b.jar". start marks where locations begin, so a
	 * separator goes only between entries. A library with a null location is logged and skipped,
	 * e.g. [null, c.jar] prepended gives "-Xbootclasspath/p:c.jar". If no location resolves, the
	 * result is "" and the caller adds nothing.
	 */
	private String getBootpathString(int type, Vector bootLibraries) {
		if (bootLibraries.size() < 1) return ""; //$NON-NLS-1$
		StringBuffer ret = new StringBuffer("-Xbootclasspath"); //$NON-NLS-1$
		if (type == BootLibrary.POSITION_APPEND) ret.append("/a:"); //$NON-NLS-1$
		else if (type == BootLibrary.POSITION_PREPEND) ret.append("/p:"); //$NON-NLS-1$
		int start = ret.length();
		for (int i=0;i<bootLibraries.size();i++) {
			BootLibrary b = (BootLibrary) bootLibraries.elementAt(i);
			if (b.getLocation() != null) {
				if (ret.length() > start) ret.append(";"); //$NON-NLS-1$
				ret.append(b.getLocation());
			}else
				WebPSPPlugin.logError(new StringBuffer("Error resolving location of BootLibrary: ").append(b).toString(), null); //$NON-NLS-1$
		}
		if (ret.length() == start) return ""; //$NON-NLS-1$
		return ret.toString();
	}
	
	/** 
	 * Initializes the Classpath Config argument in the launch configuration
	 * to include any additional libraries the user specified in their
	 * application.
	 * @param profile
	 * @param config
	 * @param launchWorkingCopy */
	private void initClasspathConfigArgument(ApplicationProfile profile, 
			PSPServerConfiguration config, ILaunchConfigurationWorkingCopy launchWorkingCopy) {
			// Same union rule as the boot libraries: the shared immutable empty set is swapped for
			// a HashSet before projects add to it.
			classLibraries = profile.getClasspathLibraries();
			if (classLibraries == Collections.EMPTY_SET) classLibraries = new HashSet();

			IDeployable[] deployables = config.getDeployables();
			for(int i=0;i<deployables.length;i++){
				IDeployable d = deployables[i];
				if (d instanceof DeployableProject) {
					IProject project = ((DeployableProject)d).getProject();
					ApplicationProfile pl= null;
					try {
						pl = ProjectUtility.loadApplicationProfile(project);
						classLibraries.addAll(pl.getClasspathLibraries());
					} catch (CoreException e) {
						WebPSPPlugin.logWarning("problem loading application profile of project", e);
					} catch (XMLParseException e) {
						WebPSPPlugin.logWarning("problem loading application profile of project", e);
					}
				}
			}
			// Copied into an ArrayList because the launch attribute is stored as a List.
			List attr = new ArrayList();
			attr.addAll(classLibraries);
			launchWorkingCopy.setAttribute(LocalClasspathProvider.ATTR_CLASSPATH_ADDITIONS, attr);
	}
	/** 
	 * Gets the directory used to store the native libraries
	 * used by the target.
	 * @return
	 */
	protected File getNativeLibraryDir () {
		// With SMF_CLIENT set to /opt/smf, the result is /opt/smf/nativeLib/.
		IPath smfHome = JavaCore.getClasspathVariable("SMF_CLIENT");
		smfHome = smfHome.append(NATIVE_LIB_DIR).addTrailingSeparator();
		File file = smfHome.toFile();
		return file;
	}
	
	/** 
	 * Deletes the contents of the native library dir, creating it if
	 * necessary.
	 *
	 */
	protected void clearNativeLibraryDir () {
		// Creates the directory if it is missing, then deletes only its direct entries; the
		// results of File.delete are ignored, and it returns false for a non-empty subdirectory,
		// which then stays.
		File dir = getNativeLibraryDir();
		if (!dir.exists()) {
			dir.mkdir();
		}
		String[] oldFiles = dir.list();
		for (int i=0;i<oldFiles.length;i++) {
			new File(dir, oldFiles[i]).delete();
		}
	}
	
	/**
	 * Sets up the native libraries specified in the profile by copying them
	 * to the ${SMF_CLIENT}/nativeLib directory.  If a library is 
	 * already in place, setupNativeLibraries will not force-copy it there.
	 * @param profile ApplicationProfile specifying NativeLibraries
	 * @return MultiStatus containing any copy problems encountered.
	 */
	protected MultiStatus setupNativeLibraries (ApplicationProfile profile) {
		// Starts as an OK multi-status and gains one ERROR child per library that cannot be
		// resolved or copied; a profile returning the shared empty set yields it untouched.
		org.eclipse.core.runtime.MultiStatus status =
			new org.eclipse.core.runtime.MultiStatus(
					"com.ibm.pvctools.psp.web",
					IStatus.OK,
					ServerMessages.getString("AbstractPSPServer.There_was_a_problem_installing._2"), //$NON-NLS-1$
					null);
		Set libs = profile.getNativeLibraries();
		if (libs == Collections.EMPTY_SET) return status;
		getNativeLibraryDir();
		Iterator natLibs = libs.iterator();
		while (natLibs.hasNext()) {
			NativeLibrary lib = (NativeLibrary)natLibs.next();
			// Only libraries whose OS and processor are identical (==) to SYSTEM_OS and
			// SYSTEM_PROCESSOR are copied; all others are skipped without a status entry.
			if ((lib.getOS() == NativeLibrary.SYSTEM_OS) &&
				(lib.getProcessor() == NativeLibrary.SYSTEM_PROCESSOR)) {
				//Copy the library to the native library directory.
				IPath srcPath = lib.getLocation();
				// An unresolvable location becomes an ERROR child naming the library spec.
				if (srcPath == null) {
					status.add(new org.eclipse.core.runtime.Status(
							org.eclipse.core.runtime.IStatus.ERROR,
							"com.ibm.pvctools.psp.web",
							org.eclipse.core.runtime.IStatus.OK,
							ServerMessages.getFormattedString("LocalPSPServer.Could_not_resolve_native_library_location___1", lib.getSpec()),
							null
					));
				}else{
					File srcLocation = srcPath.toFile();
					// For a directory, each direct entry is copied flat into the native directory;
					// one failed copy is recorded and the remaining entries are still tried.
					if (srcLocation.isDirectory()) {
						String[] files = srcLocation.list();
						for (int i=0; i< files.length; i++) {
							// If the native lib is a directory, copy over its contents.
							try {
								copyFileToNativeDir(new File(srcLocation, files[i]));
							} catch (CoreException ce) {
								status.add(new org.eclipse.core.runtime.Status(
									org.eclipse.core.runtime.IStatus.ERROR, 
									"com.ibm.pvctools.psp.web", 
									org.eclipse.core.runtime.IStatus.OK,
									ce.getMessage(), ce));
							}
						}
					}else{
						try {
							copyFileToNativeDir(srcLocation);
						} catch (CoreException ce) {
							status.add(new org.eclipse.core.runtime.Status(
								org.eclipse.core.runtime.IStatus.ERROR, 
								"com.ibm.pvctools.psp.web", 
								org.eclipse.core.runtime.IStatus.OK,
								ce.getMessage(), ce));
						}
					}
				}
			}
		}
		return status;
	}
	
	/**
	 * Copies only when no file of the same name exists in the native directory, so an earlier copy
	 * wins until clearNativeLibraryDir empties it.
	 */
	protected void copyFileToNativeDir (File srcFile) throws CoreException{
		File destFile = new File(getNativeLibraryDir(), srcFile.getName());
		if (!destFile.exists()) {
			// copy it over
			new FileSystemStore().copy(srcFile, destFile, IResource.NONE, new NullProgressMonitor());
		}
	}

	
	/**
	 * @see com.ibm.pvctools.psp.web.server.AbstractPSPServer#installDeployables(IDeployable[], IProgressMonitor, ApplicationProfile)
	 */
	public void installDeployables(IDeployable[] deployables,
					IProgressMonitor monitor, ApplicationProfile serverProfile) throws ServerException {
		// Nothing is installed while the server is not running.
		if (isServerRunning()) {
			/* Check whether the deployed projects need a restart, and set up
			 * their native libraries.
			 */
			boolean shouldRestart = false;
					
			org.eclipse.core.runtime.MultiStatus natLibMultiStatus =
				new org.eclipse.core.runtime.MultiStatus("com.ibm.pvctools.psp.web",
				org.eclipse.core.runtime.IStatus.OK,
				"There was a problem copying native libraries", null);
			/* if there's a server-wide application profile attached, its native
			 * libraries replace the current contents of the native library dir.
			 */
			if (serverProfile != null) {
			// With a server profile, the directory is emptied and the profile's libraries go in
			// first, so project libraries with the same file names are not copied over them.
			clearNativeLibraryDir();
			natLibMultiStatus.addAll(setupNativeLibraries(serverProfile));
			}
			
			// Check the deployed projects against the launched classpath and bootpath
			for(int i=0;i<deployables.length;i++){
					IDeployable d = deployables[i];
					if (d instanceof DeployableProject) {
						IProject project = ((DeployableProject)d).getProject();
						try {
								ApplicationProfile pl = ProjectUtility.loadApplicationProfile(project);
								// Any project needing a classpath or boot library not in the sets
								// recorded at launch forces a restart; the loop stops there, so
								// native libraries of later projects are not set up in that case.
								if (!(classLibraries.containsAll(pl.getClasspathLibraries())) ||
									(!(bootLibraries.containsAll(pl.getBootpathLibraries())))) {
										shouldRestart = true;
										break;
								}
								// Native libraries are set up for a project only after it has
								// passed the library check.
								natLibMultiStatus.addAll(setupNativeLibraries(pl));
						} catch (CoreException e) {
							WebPSPPlugin.logWarning("problem loading application profile of project", e);
						} catch (XMLParseException eProfile) {
							WebPSPPlugin.logWarning("problem loading application profile of project", eProfile);
						}
					}
			}
			
			// The restart branch marks the restart as needed, fires the state event and restarts
			// without calling the superclass install.
			if (shouldRestart) {
					setRestartNeeded(true);
					super.fireRestartStateChangeEvent();
					ServerControl control = new ServerControl(this) {
						public void restart() {
							// lastDebugMode is set to 1 for debug and 0 for run from
							// startedAsDebug before the inherited restart runs.
							LocalPSPServer lServer = (LocalPSPServer)this.server;
							// restart in the mode the runtime was launched in
							if (lServer.startedAsDebug) {
								this.lastDebugMode = 1;
							}else{
								this.lastDebugMode = 0;
							}
							super.restart();
						}
					};
					control.restart();
			} else {
				//tell user about native libraries
				org.eclipse.swt.widgets.Display.getDefault().asyncExec(new Runnable() {
					public void run(){
						org.eclipse.jface.dialogs.ErrorDialog.openError(
							org.eclipse.swt.widgets.Display.getDefault().getActiveShell(),
							ServerMessages.getString("LocalPSPServer.Install_problems_19"), //$NON-NLS-1$
							natLibMultiStatus.getMessage(), 
							natLibMultiStatus);
					}
				});
					super.installDeployables(deployables, monitor, serverProfile);
				super.fireRestartStateChangeEvent();
			}
		}
	}

	
	/**
	 * Remembers only the name of the most recently started operation; when an operation ends and
	 * that name equals the close action's task name, the server is stopped.
	 */
	private void addListeners(com.ibm.ive.eccomm.bde.client.IClient client) {
		client.addOperationListener(new OperationListener(){
			private String currentOperation = ""; //$NON-NLS-1$
			public void operationStarted(String name) {
				WebPSPPlugin.logOK(new StringBuffer("LocalPSPServer, client event > operationStarted ").append(name).toString()); //$NON-NLS-1$
				currentOperation = name;
			}

			public void operationEnded() {
				WebPSPPlugin.logOK("LocalPSPServer, client event > operationEnded");
				if (currentOperation.equals(CDSClientMessages.getString("CloseAction.task_name"))) { //$NON-NLS-1$
					WebPSPPlugin.logOK("invalidating our server here");
					stop();
				}
			}
		});
	}

	/**
	 * @param configuration
	 */
	private void setBundleServerProperties(
		ILaunchConfigurationWorkingCopy configuration) {
		Properties p = new Properties();
		try {
			// Starts from any launch properties already present; if reading them fails, the fresh
			// empty Properties is kept, and the keys below overwrite existing values.
			p = (Properties)configuration.getAttribute("com.ibm.ive.eccomm.bde.client.launching.properties", p);
		} catch (CoreException e1) {
		}
		
		// For example, a BUNDLE_SERVER_URI of "bundles" gives "/bundles".
		p.setProperty("com.ibm.osg.smf.bd.server.webappname",new StringBuffer("/").append(getStringProperty(BUNDLE_SERVER_URI)).toString()); //$NON-NLS-1$
		// Forms host:port, e.g. "localhost:8080"; String.valueOf turns a null hostname into the
		// text "null".
		p.setProperty("com.ibm.osg.smf.bd.server",new StringBuffer(String.valueOf(getStringProperty(BUNDLE_SERVER_HOSTNAME))).append(":").append(getStringProperty(BUNDLE_SERVER_PORT)).toString()); //$NON-NLS-1$ //$NON-NLS-2$
		p.setProperty("com.ibm.osg.smf.bd.initialUser",getStringProperty(BUNDLE_SERVER_USERID)); //$NON-NLS-1$
		p.setProperty("com.ibm.osg.smf.bd.initialUserPassword",getStringProperty(BUNDLE_SERVER_PASSWORD)); //$NON-NLS-1$
		configuration.setAttribute("com.ibm.ive.eccomm.bde.client.launching.properties",p); //$NON-NLS-1$
	}
	
	
	/**
	 * @see com.ibm.pvctools.psp.web.server.AbstractPSPServer#stopSMFRuntime()
	 */
	protected void stopSMFRuntime() throws ServerException {
		// The close action is initialised with a ViewPart that does nothing, then closes the
		// current client synchronously.
		LocalCloseAction close = new LocalCloseAction(this);
		close.init(new ViewPart() {
			public void setFocus() {}
			public void createPartControl(Composite c) {}});
		close.doClose(ClientCore.getDefault().getClient());
	}
	
	/**
	 * Close action that runs the close directly and turns reported errors into a ServerException.
	 */
	static class LocalCloseAction extends CloseAction {

		final LocalPSPServer owner;
		LocalCloseAction(LocalPSPServer server) {
			owner = server;
		}

		/**
		 * Closes the client and throws if the close reported errors.
		 */
		public void doClose(IClient client) throws ServerException {
			// The status is reset to a fresh OK multi-status before each close, so errors from an
			// earlier close do not carry over; if it is not OK afterwards, the whole multi-status
			// is thrown.
			status = new MultiStatus(WebPSPPlugin.getUniqueIdentifier(), IStatus.OK, CDSClientMessages.getString("CloseAction.Errors_occured_during_the_close_operation_1"), null); //$NON-NLS-1$
			doCloseClient(client, client.getClientMonitor());
			if (!status.isOK())
				throw new ServerException(status);
		}
	}

}
