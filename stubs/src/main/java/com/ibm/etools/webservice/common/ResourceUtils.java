// Stand-in for the host's web-service resource helpers.
package com.ibm.etools.webservice.common;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.JavaCore;

/**
 * Where resources sit in their projects.
 */
public class ResourceUtils {
	/**
	 * The full path of the source folder (of its project's class path) that holds the path, or
	 * null when no source folder does.
	 */
	public static IPath getJavaResourceRootPath(IPath path) {
		if (path == null || path.segmentCount() < 1)
			return null;
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(path.segment(0));
		if (!project.exists())
			return null;
		try {
			IClasspathEntry[] entries = JavaCore.create(project).getRawClasspath();
			for (int i = 0; i < entries.length; i++) {
				if (entries[i].getEntryKind() == IClasspathEntry.CPE_SOURCE && entries[i].getPath().isPrefixOf(path))
					return entries[i].getPath();
			}
		} catch (Exception e) {
		}
		return null;
	}
}
