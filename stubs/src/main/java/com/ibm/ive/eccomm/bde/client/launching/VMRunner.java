// Part of the stand-in of the bundle tooling's launching: starts a Java VM for a launch
// configuration with the JRE the configuration names (the default JRE otherwise):
// <jre>/bin/<java command> VM arguments [-classpath ...] main type program arguments.
package com.ibm.ive.eccomm.bde.client.launching;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.jdt.launching.IJavaLaunchConfigurationConstants;
import org.eclipse.jdt.launching.IRuntimeClasspathEntry;
import org.eclipse.jdt.launching.IRuntimeClasspathProvider;
import org.eclipse.jdt.launching.IVMInstall;
import org.eclipse.jdt.launching.IVMInstallType;
import org.eclipse.jdt.launching.JavaRuntime;

/**
 * The command line of a configuration, and the process started from it.
 */
public class VMRunner {
	public static final String CLASSPATH_PROVIDERS = "org.eclipse.jdt.launching.classpathProviders";

	static CoreException failure(String message, Throwable e) {
		return new CoreException(new Status(IStatus.ERROR, "com.ibm.ive.eccomm.bde", 0, message, e));
	}

	/**
	 * The JRE named by the configuration, or the default JRE.
	 */
	static IVMInstall vmInstall(ILaunchConfiguration configuration) throws CoreException {
		IVMInstallType type = JavaRuntime.getVMInstallType(configuration.getAttribute(IJavaLaunchConfigurationConstants.ATTR_VM_INSTALL_TYPE, ""));
		String name = configuration.getAttribute(IJavaLaunchConfigurationConstants.ATTR_VM_INSTALL_NAME, "");
		IVMInstall[] installs = (type == null) ? new IVMInstall[0] : type.getVMInstalls();
		for (int i = 0; i < installs.length; i++) {
			if (name.equals(installs[i].getName()))
				return installs[i];
		}
		return JavaRuntime.getDefaultVMInstall();
	}

	/**
	 * The class path from the configuration's classpath provider (a classpathProviders extension).
	 */
	static List classpath(ILaunchConfiguration configuration) throws CoreException {
		List paths = new ArrayList();
		String id = configuration.getAttribute(IJavaLaunchConfigurationConstants.ATTR_CLASSPATH_PROVIDER, (String) null);
		if (id == null)
			return paths;
		IConfigurationElement[] elements = Platform.getPluginRegistry().getConfigurationElementsFor(CLASSPATH_PROVIDERS);
		for (int i = 0; i < elements.length; i++) {
			if (id.equals(elements[i].getAttribute("id"))) {
				IRuntimeClasspathProvider provider = (IRuntimeClasspathProvider) elements[i].createExecutableExtension("class");
				IRuntimeClasspathEntry[] entries = provider.resolveClasspath(provider.computeUnresolvedClasspath(configuration), configuration);
				for (int j = 0; j < entries.length; j++)
					paths.add(entries[j].getLocation());
				return paths;
			}
		}
		throw failure("No classpath provider " + id, null);
	}

	/**
	 * The command line of the configuration, with the extra VM arguments after its own.
	 */
	public static List commandLine(ILaunchConfiguration configuration, List extraVMArguments) throws CoreException {
		IVMInstall install = vmInstall(configuration);
		Map specific = configuration.getAttribute(IJavaLaunchConfigurationConstants.ATTR_VM_INSTALL_TYPE_SPECIFIC_ATTRS_MAP, new HashMap());
		String command = (String) specific.get(IJavaLaunchConfigurationConstants.ATTR_JAVA_COMMAND);
		File bin = new File(install.getInstallLocation(), "bin");
		File java = new File(bin, (command == null) ? "java" : command);
		if (!java.exists())
			java = new File(bin, "java");
		List line = new ArrayList();
		line.add(java.getPath());
		line.addAll(words(configuration.getAttribute(IJavaLaunchConfigurationConstants.ATTR_VM_ARGUMENTS, "")));
		line.addAll(extraVMArguments);
		List classpath = classpath(configuration);
		if (!classpath.isEmpty()) {
			line.add("-classpath");
			line.add(String.join(File.pathSeparator, classpath));
		}
		line.add(configuration.getAttribute(IJavaLaunchConfigurationConstants.ATTR_MAIN_TYPE_NAME, ""));
		line.addAll(words(configuration.getAttribute(IJavaLaunchConfigurationConstants.ATTR_PROGRAM_ARGUMENTS, "")));
		return line;
	}

	private static List words(String arguments) {
		List list = new ArrayList(Arrays.asList(arguments.trim().split("\\s+")));
		list.remove("");
		return list;
	}

	/**
	 * Starts the command in the configuration's working directory (when it is a folder).
	 */
	public static Process start(ILaunchConfiguration configuration, List commandLine) throws CoreException {
		ProcessBuilder builder = new ProcessBuilder(commandLine);
		File directory = new File(configuration.getAttribute(IJavaLaunchConfigurationConstants.ATTR_WORKING_DIRECTORY, ""));
		if (directory.isDirectory())
			builder.directory(directory);
		builder.redirectErrorStream(true);
		builder.redirectOutput(ProcessBuilder.Redirect.INHERIT);
		try {
			return builder.start();
		} catch (IOException e) {
			throw failure("Cannot start " + commandLine.get(0), e);
		}
	}
}
