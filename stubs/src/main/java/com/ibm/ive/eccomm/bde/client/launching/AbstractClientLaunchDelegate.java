// Stand-in for the bundle tooling's base of runtime client launches.
package com.ibm.ive.eccomm.bde.client.launching;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;

/**
 * Launches a runtime and makes it the client of ClientCore.
 */
public abstract class AbstractClientLaunchDelegate {
	public abstract void launch(ILaunchConfiguration configuration, String mode, ILaunch launch, IProgressMonitor monitor) throws CoreException;
}
