package com.ibm.pvctools.psp.web.jsp;

import com.ibm.pvctools.psp.core.ProjectUtility;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;

/**
 * Singleton which holds the model for the JSP attributes of
 * all the projects in the workspace.  Keeps a mapping of
 * project to its JspDependencies and project to its
 * classpath, used in compiling JSPs.
 */
public class JspCore {

	/**
	 * The marker type for reporting problems from a Jsp translation.
	 */
	public static final String JSP_PROBLEM_MARKER = "com.ibm.pvctools.psp.web.JspProblemMarker";
	
	/**
	 * Single shared instance, created on first use of getInstance.
	 */
	private static JspCore jspCore;
	
	// mappings of project to it's JspDependencies and classpath
	private Map projectJspDeps = new HashMap();
	/**
	 * Cached classpath strings keyed by Java project. They are cleared at every build start by
	 * notifyBuildStart.
	 */
	private Map projectClasspath = new HashMap();
	
	private JspCore() {		
	}
	
	public static JspCore getInstance() {
		if (jspCore == null)
			jspCore = new JspCore();
		return jspCore;
	}
	
	/**
	 * Called when a builder run is about to start.
	 */
	public void notifyBuildStart(IProject project) {
		// invalidate classpath; this will cause the classpath to be recalculated
		// when the project's classpath is needed
		invalidateProjectClasspath(JavaCore.create(project));
	}
	
	/**
	 * Returns the JspDependencies object associated with the project; this
	 * object keeps track of the JSP docs' includes hierarchy. 
	 */
	public JspDependencies getJspDependencies(IProject project) { 
		return getJspDependencies(project, false);
	}
	
	/**
	 * The constructor already scans the project, so rebuild applies only to an existing entry.
	 * This avoids scanning twice on first use.
	 */
	public JspDependencies getJspDependencies(IProject project, boolean rebuild) {
		JspDependencies deps = (JspDependencies)projectJspDeps.get(project);
		if (deps == null) {
			deps = new JspDependencies(project);
			projectJspDeps.put(project, deps);
		}
		else if (rebuild)
			deps.rebuildDependencies();
		
		return deps;
	}
	
	/**
	 * Do simplest possible check for JSP resource.
	 */
	public static boolean isJspFile(IResource resource) {
		// The comparison is case-sensitive, so a file ending in ".JSP" is not treated as a JSP.
		String extension = resource.getFileExtension();
		if (extension != null && extension.equals("jsp")) //$NON-NLS-1$
			return true;
		return false;
	}
	
	/**
	 * Returns the java classpath of the given project; used to compile JSP pages.
	 */
	public String getJavaCompileClasspath(IJavaProject javaProject) {
		// Cached until the next notifyBuildStart. Example: paths /a/x.jar and /b/classes on a
		// system using ':' give "/a/x.jar:/b/classes".
		String classpath = (String)projectClasspath.get(javaProject);
		if (classpath == null) {
			IPath[] paths = ProjectUtility.getJavaClasspath(javaProject);
			String pathSeparator = System.getProperty("path.separator");
			StringBuffer classbuf = new StringBuffer();
			for (int i = 0; i < paths.length; i++) {
				if (classbuf.length() > 0)
					classbuf.append(pathSeparator);
				classbuf.append(paths[i]);
			}
			classpath = classbuf.toString();
			projectClasspath.put(javaProject, classpath);
			return classpath;
		}
		return classpath;
	}
	
	private void invalidateProjectClasspath(IJavaProject javaProject) {
		projectClasspath.remove(javaProject);
	}
}
