// Stand-in for the bundle tooling's class path of a runtime launch: the runtime's jar named by the
// classpath variable SMF_CLIENT, when it is set.
package com.ibm.ive.eccomm.bde.client.launching;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.launching.IRuntimeClasspathEntry;
import org.eclipse.jdt.launching.IRuntimeClasspathProvider;
import org.eclipse.jdt.launching.JavaRuntime;

/**
 * The runtime's own class path.
 */
public class ClientClasspathProvider implements IRuntimeClasspathProvider {
	public IRuntimeClasspathEntry[] computeUnresolvedClasspath(ILaunchConfiguration configuration) throws CoreException {
		IPath client = JavaCore.getClasspathVariable("SMF_CLIENT");
		return (client == null) ? new IRuntimeClasspathEntry[0] : new IRuntimeClasspathEntry[] {JavaRuntime.newArchiveRuntimeClasspathEntry(client)};
	}

	public IRuntimeClasspathEntry[] resolveClasspath(IRuntimeClasspathEntry[] entries, ILaunchConfiguration configuration) throws CoreException {
		return entries;
	}
}
