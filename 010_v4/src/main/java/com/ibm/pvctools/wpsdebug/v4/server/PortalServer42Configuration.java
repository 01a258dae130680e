/*
 * Abstract Portal 4.2 server configuration that labels itself with its configuration name and
 * reads its EAR-name entries from the plugin registry.
 */
package com.ibm.pvctools.wpsdebug.v4.server;

import com.ibm.etools.websphere.tools.v4.ServerConfiguration;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

/**
 * WebSphere Portal 4.2 server configuration.
 *
 */
public abstract class PortalServer42Configuration
	extends PortalServerConfiguration

{
	public String toString() {
		return new StringBuffer().append("WebSphere Portal Configuration [").append(((ServerConfiguration)this).getName()).append("]").toString(); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	
	protected IConfigurationElement[] getConfigurationElements(){
		
		// Reads the wps42EarName extension point that the com.ibm.pvctools.wpsdebug.v4 plugin
		// declares; this returns an empty array when nothing extends it.
		return Platform.getPluginRegistry().getConfigurationElementsFor("com.ibm.pvctools.wpsdebug.v4", "wps42EarName"); // $NON-NLS-1$  // $NON-NLS-2$
	}
	
}
