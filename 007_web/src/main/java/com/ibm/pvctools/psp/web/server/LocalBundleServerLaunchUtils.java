package com.ibm.pvctools.psp.web.server;

import com.ibm.ive.eccomm.bde.client.launching.ArgumentList;
import com.ibm.ive.eccomm.bde.server.launching.ServerLaunchConstants;
import com.ibm.pvctools.psp.web.WebPSPPlugin;

import java.io.File;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.jdt.launching.IJavaLaunchConfigurationConstants;

class LocalBundleServerLaunchUtils {

	static Class serverClasspathProviderClass = null;

	/**
	 * Should be called when the default configuration is created for the server.
	 * @param config the server config 
	 */
	public static void fillConfig(ILaunchConfigurationWorkingCopy config) {
		setDefaultWorkingDirectoryName(config);
		setDefaultVMArguments(config);
		setDefaultMainType(config);
		setDefaultClasspath(config);		
	}

	/**
	 * Change the config's working directory name
	 * to the location of the server runtime
	 */
	protected static void setDefaultWorkingDirectoryName(ILaunchConfigurationWorkingCopy config) {
		// set working dir to server
		IPath workingDir = ServerLaunchConstants.getServerPath().append(File.separator+"runtime");
		config.setAttribute(IJavaLaunchConfigurationConstants.ATTR_WORKING_DIRECTORY, workingDir.toOSString());
	}

	/**
	 * Add the -Dcom.ibm.ive.eccomm.server.home=<base> to the
	 * VM arguments
	 */
	protected static void setDefaultVMArguments(ILaunchConfigurationWorkingCopy config) {
		try {
			// Existing VM arguments are kept and the home property is appended to them; an unset
			// attribute reads as an empty list.
			ArgumentList argumentList = new ArgumentList(((ILaunchConfiguration)config).getAttribute(IJavaLaunchConfigurationConstants.ATTR_VM_ARGUMENTS,""));
			// this is how we start
			IPath home = ServerLaunchConstants.getServerPath();
			argumentList.addArgument("-Dcom.ibm.ive.eccomm.server.home="+home);
			config.setAttribute(IJavaLaunchConfigurationConstants.ATTR_VM_ARGUMENTS,argumentList.getArguments());

		} catch (CoreException e) {
			// On failure the VM arguments attribute is left as it was.
			WebPSPPlugin.logError("error ",e);
			// Do not set
		}
	}
 
	/**
	 * We start from smf
	 */
	protected static void setDefaultMainType(ILaunchConfigurationWorkingCopy config) {
		config.setAttribute(IJavaLaunchConfigurationConstants.ATTR_MAIN_TYPE_NAME,"com.ibm.osg.smf.SMF");
	}

	/**
	 * Need to provide a service class for computing the classpath.
	 */
	protected static void setDefaultClasspath(ILaunchConfigurationWorkingCopy config) {

		// Despite the variable name, this is the launch attribute key; the value written under it
		// is the provider class name.
		String classpathProviderPluginID = IJavaLaunchConfigurationConstants.ATTR_CLASSPATH_PROVIDER;
		
		Class cl = serverClasspathProviderClass;
		
		if (cl == null) {
			try {
				// Resolved once and cached in serverClasspathProviderClass, so later calls skip
				// the lookup and reuse the cached class.
				cl =  Class.forName("com.ibm.ive.eccomm.bde.server.launching.ServerClasspathProvider");
			} catch (ClassNotFoundException e) {
				// A missing provider class becomes an unchecked Error, so fillConfig stops here
				// and the classpath provider attribute stays unset.
				throw new NoClassDefFoundError(e.getMessage());
			} 		
			serverClasspathProviderClass = cl;
		}
		
		config.setAttribute(classpathProviderPluginID, cl.getName());
	}

}
