/*
 * Builds a launch classpath from the entries computed by ClientClasspathProvider, then appends an
 * archive entry for each extra library listed in the launch configuration under
 * ATTR_CLASSPATH_ADDITIONS. The added entries always come after the inherited ones and keep the
 * order of the configured list.
 */
package com.ibm.pvctools.psp.web.server;

import com.ibm.ive.eccomm.bde.client.launching.ClientClasspathProvider;
import com.ibm.pvctools.psp.web.WebPSPPlugin;
import com.ibm.pvctools.psp.core.BaseLibrary;
import com.ibm.pvctools.psp.core.ClasspathLibrary;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.jdt.launching.IRuntimeClasspathEntry;
import org.eclipse.jdt.launching.JavaRuntime;

public class LocalClasspathProvider extends ClientClasspathProvider {

	/**
	 * Launch configuration attribute key, prefixed with the plugin's unique identifier; its list
	 * value is read as ClasspathLibrary objects.
	 */
	public static final String ATTR_CLASSPATH_ADDITIONS = WebPSPPlugin.getUniqueIdentifier() + ".CLASSPATH_ADDITIONS"; //$NON-NLS-1$

	/* (non-Javadoc)
	 * @see org.eclipse.jdt.launching.IRuntimeClasspathProvider#computeUnresolvedClasspath(org.eclipse.debug.core.ILaunchConfiguration)
	 */
	public IRuntimeClasspathEntry[] computeUnresolvedClasspath(ILaunchConfiguration configuration) throws CoreException {
		List newList = new ArrayList();
				
		newList.addAll(Arrays.asList(super.computeUnresolvedClasspath(configuration)));
				
		// When the attribute is absent the empty list is used, so the result equals the inherited
		// classpath.
		List newEntries = configuration.getAttribute(ATTR_CLASSPATH_ADDITIONS, Collections.EMPTY_LIST);
		
		//add an archive entry for each additional library that has a location
		ListIterator i = newEntries.listIterator();
		while (i.hasNext()) {
			// Each list element must be a ClasspathLibrary that is also a BaseLibrary, or these
			// casts throw ClassCastException.
			ClasspathLibrary library = (ClasspathLibrary)i.next();
			IPath location = ((BaseLibrary)library).getLocation();
			if (location != null) {
				newList.add(JavaRuntime.newArchiveRuntimeClasspathEntry(location));
			}
		}
		
		return (IRuntimeClasspathEntry[])newList.toArray(new IRuntimeClasspathEntry[0]);
	}
}
