/*
 * Fills a new launch configuration working copy with defaults for starting a local runtime.
 * fillConfig runs the setters in turn: VM arguments built from client preferences, an "-ide"
 * program argument, a classpath provider id, the launcher main type and, when one exists, the
 * workspace default VM. It then attaches a Properties set of client launch attributes, seeded from
 * the client preference store. A CoreException while reading the existing VM arguments is logged,
 * and that attribute is left as it was.
 */
package com.ibm.pvctools.psp.web.server;

import com.ibm.ive.eccomm.bde.client.launching.ArgumentList;
import com.ibm.ive.eccomm.bde.client.launching.IClientLaunchingConstants;
import com.ibm.ive.eccomm.bde.ui.client.ClientUtils;
import com.ibm.pvctools.psp.web.WebPSPPlugin;

import java.util.Properties;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.jdt.launching.IJavaLaunchConfigurationConstants;
import org.eclipse.jdt.launching.IVMInstall;
import org.eclipse.jdt.launching.JavaRuntime;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;

class LocalRuntimeLaunchUtils {

	public static final String ID_LOCAL_CLASSPATH_PROVIDER = "com.ibm.pvctools.psp.web.server.LocalClasspathProvider";
	
	public static void fillConfig(ILaunchConfigurationWorkingCopy config) {

		setDefaultVMArguments(config);
		setDefaultProgramArguments(config);
		setDefaultClasspath(config);
		setDefaultMainType(config);
		
		// set this to something
		initializeDefaultVM(config); 

		// Set the default properties.
		Properties configProperties = new Properties();

		// The Properties object is attached first and filled by the loop below.
		config.setAttribute("com.ibm.ive.eccomm.bde.client.launching.properties",configProperties);

		// use the client defaults as the default
		IPreferenceStore properties = ClientUtils.getClientProperties();				

		String [] props = IClientLaunchingConstants.CLIENT_ATTRIBUTE_LIST;
		// Copies the current client preference value for each name in the client attribute list.
		for (int i = 0; i < props.length; i++) {
			configProperties.setProperty(props[i],properties.getString(props[i]));
		}
		WebPSPPlugin.logOK("done defaults for client");
	}

	/**
	 * add -ide to the command  line
	 * @param config
	 */
	protected static void setDefaultProgramArguments(ILaunchConfigurationWorkingCopy config) {

		String argument = "-ide";
		config.setAttribute(IJavaLaunchConfigurationConstants.ATTR_PROGRAM_ARGUMENTS,argument);

	}

	/**
	 * Update the VM command line with the preference values
	 * @param config
	 */
	protected static void setDefaultVMArguments(ILaunchConfigurationWorkingCopy config) {
		try {
			// Starts from the VM arguments already in the config, so unrelated arguments are kept.
			ArgumentList argumentList = new ArgumentList(((ILaunchConfiguration)config).getAttribute(IJavaLaunchConfigurationConstants.ATTR_VM_ARGUMENTS,""));

			IPreferenceStore properties = ClientUtils.getClientProperties();				
			// preferenceNames exists only on PreferenceStore. Any other store type adds no system
			// variables, and the arguments are written back unchanged.
			if (properties instanceof PreferenceStore) {

				String [] propertyNames = ((PreferenceStore)properties).preferenceNames();
				for (int i = 0; i < propertyNames.length; i++) {
					String newValue = properties.getString(propertyNames[i]);

					// Only preferences changed from their default become -D system variables;
					// default ones are removed, so the command line carries overrides only.
					if (!properties.isDefault(propertyNames[i])) {
						argumentList.setSystemVariable(propertyNames[i],newValue);
					} else {
						argumentList.removeSystemVariable(propertyNames[i]);
					}
				}
			}

			config.setAttribute(IJavaLaunchConfigurationConstants.ATTR_VM_ARGUMENTS,argumentList.getArguments());

		} catch (CoreException e) {
			String error_message = "Exception_occured_while_trying_to_set_default_VM_arguments_3";
			WebPSPPlugin.logError(error_message,e);
			// Do nothing.
		}
	}
	/**
	 * Sets the config's VM to the workspace default VM install, if there is one.
	 */
	protected static void initializeDefaultVM(ILaunchConfigurationWorkingCopy config) {
		IVMInstall defaultVM = JavaRuntime.getDefaultVMInstall();
		// With no workspace default VM, the VM name and type attributes stay unset.
		if (defaultVM != null) {
			config.setAttribute(IJavaLaunchConfigurationConstants.ATTR_VM_INSTALL_NAME, defaultVM.getName());
			config.setAttribute(IJavaLaunchConfigurationConstants.ATTR_VM_INSTALL_TYPE, defaultVM.getVMInstallType().getId());
		}
	}

	/**
	 * We start from smf
	 */
	protected static void setDefaultMainType(ILaunchConfigurationWorkingCopy config) {
		config.setAttribute(IJavaLaunchConfigurationConstants.ATTR_MAIN_TYPE_NAME,"com.ibm.osg.smf.SMFLauncher");
	}

	protected static void setDefaultClasspath(ILaunchConfigurationWorkingCopy config) {
		// The default classpath is on, and the classpath is computed by the provider whose id is
		// set next.
		config.setAttribute(IJavaLaunchConfigurationConstants.ATTR_DEFAULT_CLASSPATH, true);
		config.setAttribute(IJavaLaunchConfigurationConstants.ATTR_CLASSPATH_PROVIDER, ID_LOCAL_CLASSPATH_PROVIDER);
	}

	/**
	 * Returns the default name of this launch config.
	 */
    public static String getDefaultConfigurationName() {
    	return IClientLaunchingConstants.DEFAULT_LOCAL_CONFIG_NAME;
    }

}
