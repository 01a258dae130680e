// Stand-in for the host's description of a Java project to create.
package com.ibm.etools.j2ee.j2eeproject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.IPath;

/**
 * Name, location, source folder and class path entries of a project to create.
 */
public class J2EEJavaProjectInfo {
	private String projectName;
	private IPath projectLocation;
	private String sourceFolderName = "JavaSource";
	private final List classpathEntries = new ArrayList();

	public void addToClasspathEntries(org.eclipse.jdt.core.IClasspathEntry[] entries) {
		classpathEntries.addAll(Arrays.asList(entries));
	}

	/**
	 * List of IClasspathEntry, beside the source folder.
	 */
	public List getClasspathEntries() {
		return classpathEntries;
	}

	public String getProjectName() {
		return projectName;
	}

	/**
	 * The location outside the workspace folder, or null for the default.
	 */
	public IPath getProjectLocation() {
		return projectLocation;
	}

	public String getSourceFolderName() {
		return sourceFolderName;
	}

	public void setProjectLocation(IPath value) {
		projectLocation = value;
	}

	public void setProjectName(String value) {
		projectName = value;
	}
}
