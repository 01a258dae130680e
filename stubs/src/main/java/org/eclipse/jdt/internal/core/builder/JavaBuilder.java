// Stand-in for the Eclipse 2.1 JDT Java builder (org.eclipse.jdt.core.javabuilder): compiles the
// project's source folders with the running JDK's compiler (javax.tools).
package org.eclipse.jdt.internal.core.builder;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.tools.Diagnostic;
import javax.tools.DiagnosticCollector;
import javax.tools.FileObject;
import javax.tools.JavaCompiler;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceVisitor;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;

/**
 * Each build is a full one: the class files in the output folder are deleted, then every Java
 * source of the source folders is compiled into it against the libraries of the resolved class
 * path (variables resolved; a project entry gives its output folder; the JRE container is the
 * running JDK). Each problem is a Java problem marker on its source file; the sources without
 * errors get their classes.
 */
public class JavaBuilder extends IncrementalProjectBuilder {
	public static final String PROBLEM_MARKER = JavaCore.PLUGIN_ID + ".problem";

	protected IProject[] build(int kind, Map args, IProgressMonitor monitor) throws CoreException {
		IJavaProject javaProject = JavaCore.create(getProject());
		final IWorkspaceRoot root = getProject().getWorkspace().getRoot();
		IClasspathEntry[] entries = javaProject.getResolvedClasspath(true);
		final Map sources = new HashMap();
		StringBuffer classpath = new StringBuffer();
		for (int i = 0; i < entries.length; i++) {
			IPath path = entries[i].getPath();
			if (entries[i].getEntryKind() == IClasspathEntry.CPE_SOURCE && root.findMember(path) != null) {
				root.findMember(path).accept(new IResourceVisitor() {
					public boolean visit(IResource resource) {
						if (resource.getType() == IResource.FILE && "java".equals(resource.getFileExtension()))
							sources.put(resource.getLocation().toFile(), resource);
						return true;
					}
				});
			} else if (entries[i].getEntryKind() != IClasspathEntry.CPE_SOURCE) {
				if (entries[i].getEntryKind() == IClasspathEntry.CPE_PROJECT)
					path = JavaCore.create(root.getProject(path.segment(0))).getOutputLocation();
				IResource member = root.findMember(path);
				classpath.append((member != null) ? member.getLocation().toOSString() : path.toOSString()).append(File.pathSeparator);
			}
		}
		getProject().deleteMarkers(PROBLEM_MARKER, true, IResource.DEPTH_INFINITE);
		File output = getProject().getLocation().append(javaProject.getOutputLocation().removeFirstSegments(1)).toFile();
		scrub(output);
		if (sources.isEmpty())
			return null;
		output.mkdirs();
		JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
		StandardJavaFileManager files = compiler.getStandardFileManager(null, null, null);
		List options = Arrays.asList(new String[] {"-d", output.getPath(), "-classpath", classpath.toString(), "-proc:none"});
		// javac writes no class when a source has errors: the sources without errors are compiled again
		Set batch = new HashSet(sources.keySet());
		for (boolean first = true; !batch.isEmpty(); first = false) {
			DiagnosticCollector diagnostics = new DiagnosticCollector();
			boolean compiled = compiler.getTask(null, files, diagnostics, options, null, files.getJavaFileObjectsFromFiles(batch)).call().booleanValue();
			int size = batch.size();
			for (Iterator it = diagnostics.getDiagnostics().iterator(); it.hasNext();) {
				Diagnostic diagnostic = (Diagnostic) it.next();
				File source = (diagnostic.getSource() == null) ? null : new File(((FileObject) diagnostic.getSource()).toUri());
				if (diagnostic.getKind() == Diagnostic.Kind.ERROR)
					batch.remove(source);
				if (!first || !sources.containsKey(source) || diagnostic.getKind() == Diagnostic.Kind.NOTE)
					continue;
				IMarker marker = ((IFile) sources.get(source)).createMarker(PROBLEM_MARKER);
				marker.setAttribute(IMarker.LINE_NUMBER, (int) diagnostic.getLineNumber());
				marker.setAttribute(IMarker.MESSAGE, diagnostic.getMessage(null).replaceAll("\\s*\n\\s*", " "));
				marker.setAttribute(IMarker.SEVERITY, (diagnostic.getKind() == Diagnostic.Kind.ERROR) ? IMarker.SEVERITY_ERROR : IMarker.SEVERITY_WARNING);
			}
			if (compiled || batch.size() == size)
				break;
		}
		return null;
	}

	/**
	 * Deletes the class files below the folder.
	 */
	private static void scrub(File folder) {
		File[] files = folder.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			if (files[i].isDirectory())
				scrub(files[i]);
			else if (files[i].getName().endsWith(".class"))
				files[i].delete();
		}
	}
}
