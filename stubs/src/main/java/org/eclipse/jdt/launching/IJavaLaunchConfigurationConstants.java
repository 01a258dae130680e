// Stand-in for the Eclipse 2.1 JDT launching interface of the same name: the attribute names of
// Java launch configurations.
package org.eclipse.jdt.launching;

/**
 * Launch configuration type and attribute names.
 */
public interface IJavaLaunchConfigurationConstants {
	public static final String ID_PLUGIN = "org.eclipse.jdt.launching";
	public static final String ID_JAVA_APPLICATION = ID_PLUGIN + ".localJavaApplication";
	public static final String ATTR_MAIN_TYPE_NAME = ID_PLUGIN + ".MAIN_TYPE";
	public static final String ATTR_PROGRAM_ARGUMENTS = ID_PLUGIN + ".PROGRAM_ARGUMENTS";
	public static final String ATTR_VM_ARGUMENTS = ID_PLUGIN + ".VM_ARGUMENTS";
	public static final String ATTR_WORKING_DIRECTORY = ID_PLUGIN + ".WORKING_DIRECTORY";
	public static final String ATTR_VM_INSTALL_NAME = ID_PLUGIN + ".VM_INSTALL_NAME";
	public static final String ATTR_VM_INSTALL_TYPE = ID_PLUGIN + ".VM_INSTALL_TYPE_ID";
	public static final String ATTR_VM_INSTALL_TYPE_SPECIFIC_ATTRS_MAP = ID_PLUGIN + ".VM_INSTALL_TYPE_SPECIFIC_ATTRS_MAP";
	public static final String ATTR_JAVA_COMMAND = "JAVA_COMMAND";
	public static final String ATTR_CLASSPATH_PROVIDER = ID_PLUGIN + ".CLASSPATH_PROVIDER";
	public static final String ATTR_DEFAULT_CLASSPATH = ID_PLUGIN + ".DEFAULT_CLASSPATH";
	public static final String ATTR_VM_CONNECTOR = ID_PLUGIN + ".VM_CONNECTOR_ID";
	public static final String ATTR_CONNECT_MAP = ID_PLUGIN + ".CONNECT_MAP";
	public static final String ATTR_ALLOW_TERMINATE = ID_PLUGIN + ".ALLOW_TERMINATE";
}
