// Stand-in for the Eclipse 2.1 JDT class of the same name: Java projects, class path entries and
// class path variables (kept in the workspace's .metadata).
package org.eclipse.jdt.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jdt.internal.core.ClasspathEntry;
import org.eclipse.jdt.internal.core.JavaModelManager;

/**
 * Entry to the Java model.
 */
public final class JavaCore {
	public static final String PLUGIN_ID = "org.eclipse.jdt.core";
	public static final String NATURE_ID = PLUGIN_ID + ".javanature";
	public static final String BUILDER_ID = PLUGIN_ID + ".javabuilder";

	/**
	 * The Java project of a project (a handle, whatever its natures).
	 */
	public static IJavaProject create(IProject project) {
		return (project == null) ? null : JavaModelManager.getJavaModelManager().getJavaModel().getJavaProject(project);
	}

	/**
	 * The Java project of a project, the source folder (package fragment root) of a folder that is
	 * a source entry of its project; null for other resources.
	 */
	public static IJavaElement create(IResource resource) {
		if (resource instanceof IProject)
			return create((IProject) resource);
		if (resource == null || resource.getType() != IResource.FOLDER)
			return null;
		try {
			IPackageFragmentRoot[] roots = create(resource.getProject()).getPackageFragmentRoots();
			for (int i = 0; i < roots.length; i++) {
				if (roots[i].getPath().equals(resource.getFullPath()))
					return roots[i];
			}
		} catch (JavaModelException e) {
		}
		return null;
	}

	/**
	 * The Java model of the workspace.
	 */
	public static IJavaModel create(org.eclipse.core.resources.IWorkspaceRoot root) {
		return JavaModelManager.getJavaModelManager().getJavaModel();
	}

	private static File variablesFile() {
		return Platform.getLocation().append(".metadata/.plugins/" + PLUGIN_ID + "/variables.properties").toFile();
	}

	private static Properties variables() {
		Properties properties = new Properties();
		if (variablesFile().isFile()) {
			try {
				InputStream in = new FileInputStream(variablesFile());
				properties.load(in);
				in.close();
			} catch (IOException e) {
			}
		}
		return properties;
	}

	/**
	 * The path a class path variable stands for, or null.
	 */
	public static IPath getClasspathVariable(String variableName) {
		String value = variables().getProperty(variableName);
		return (value == null) ? null : new Path(value);
	}

	public static void setClasspathVariable(String variableName, IPath path, IProgressMonitor monitor) throws JavaModelException {
		setClasspathVariables(new String[] {variableName}, new IPath[] {path}, monitor);
	}

	public static void setClasspathVariables(String[] variableNames, IPath[] paths, IProgressMonitor monitor) throws JavaModelException {
		Properties properties = variables();
		for (int i = 0; i < variableNames.length; i++) {
			if (paths[i] == null)
				properties.remove(variableNames[i]);
			else
				properties.setProperty(variableNames[i], paths[i].toString());
		}
		variablesFile().getParentFile().mkdirs();
		try {
			OutputStream out = new FileOutputStream(variablesFile());
			properties.store(out, null);
			out.close();
		} catch (IOException e) {
			throw new JavaModelException(new org.eclipse.core.runtime.Status(4, PLUGIN_ID, 1, "Cannot save class path variables: " + e, e));
		}
	}

	/**
	 * The variable's path followed by the rest of the path, or null when the variable is unset.
	 */
	public static IPath getResolvedVariablePath(IPath variablePath) {
		if (variablePath == null || variablePath.segmentCount() == 0)
			return null;
		IPath value = getClasspathVariable(variablePath.segment(0));
		return (value == null) ? null : value.append(variablePath.removeFirstSegments(1));
	}

	/**
	 * A variable entry resolved to a library entry, a project entry to itself; null if unresolved.
	 */
	public static IClasspathEntry getResolvedClasspathEntry(IClasspathEntry entry) {
		if (entry.getEntryKind() != IClasspathEntry.CPE_VARIABLE)
			return entry;
		IPath path = getResolvedVariablePath(entry.getPath());
		if (path == null)
			return null;
		return new ClasspathEntry(IClasspathEntry.CPE_LIBRARY, path, getResolvedVariablePath(entry.getSourceAttachmentPath()), entry.getSourceAttachmentRootPath(), entry.isExported());
	}

	public static IClasspathEntry newContainerEntry(IPath containerPath) {
		return new ClasspathEntry(IClasspathEntry.CPE_CONTAINER, containerPath, null, null, false);
	}

	public static IClasspathEntry newLibraryEntry(IPath path, IPath sourceAttachmentPath, IPath sourceAttachmentRootPath) {
		return new ClasspathEntry(IClasspathEntry.CPE_LIBRARY, path, sourceAttachmentPath, sourceAttachmentRootPath, false);
	}

	public static IClasspathEntry newSourceEntry(IPath path) {
		return new ClasspathEntry(IClasspathEntry.CPE_SOURCE, path, null, null, false);
	}

	public static IClasspathEntry newVariableEntry(IPath variablePath, IPath variableSourceAttachmentPath, IPath sourceAttachmentRootPath) {
		return new ClasspathEntry(IClasspathEntry.CPE_VARIABLE, variablePath, variableSourceAttachmentPath, sourceAttachmentRootPath, false);
	}

}
