package com.ibm.pvctools.psp.web.jsp;

import com.ibm.pvctools.psp.web.WebPSPPlugin;
import com.ibm.pvctools.psp.web.WebProjectUtility;

import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.QualifiedName;

/**
 * Translates changed JSP files and their dependents into servlets.
 */
public class JspBuilder extends AbstractJspBuilder {

	/** Id for builder extension */
	public static final String BUILDER_ID = "com.ibm.pvctools.psp.web.pspjspbuilder"; //$NON-NLS-1$
	
	/** Session marker property key */
	public static final QualifiedName BUILDER_VISITED = new QualifiedName("com.ibm.pvctools.psp.web", "JSPBuilder_Visited");
	
	/**
	 * Created on first translation and reused for the life of this builder instance.
	 */
	private JspTranslate jspTranslate;
	
	/**
	 * The first build of each session disables the JSP validator and rescans all includes before
	 * the normal build. The session property prevents this from repeating until the workspace
	 * restarts.
	 */
	protected IProject[] build(int kind, Map args, IProgressMonitor monitor) throws CoreException {
		IProject project = getProject();
		
		// if this builder hasn't been run this session, do project initialization
		if (project.getSessionProperty(BUILDER_VISITED) == null) {
			
			// disable the JSP validator for the project
			WebProjectUtility.disableJspValidator(project, monitor);
		
			// build JSP dependencies from scratch
			JspCore.getInstance().getJspDependencies(project, true);
			
			// mark builder as visited for this session
			project.setSessionProperty(BUILDER_VISITED, "yes");
		}
		
		return super.build(kind, args, monitor);
	}
	
	protected void doBuildAction(IResource resource, IResourceDelta delta, IProgressMonitor monitor) {
		JspDependencies deps = JspCore.getInstance().getJspDependencies(resource.getProject());
		// A removed JSP is dropped from the dependency model and its servlet source is deleted.
		// Any other change rescans its includes and retranslates it.
		if (delta != null && delta.getKind() == IResourceDelta.REMOVED) {
			deps.jspDeleted((IFile)resource);
			
			// delete servlet source for the removed jsp
			try {
				// Failure to delete the servlet is only logged; dependants are still processed
				// below.
				IFile servletFile = JspTranslate.getServletFile((IFile)resource);
				servletFile.delete(true, true, monitor);	
			}
			catch (CoreException e) {
				WebPSPPlugin.logError("JspBuilder: Unable to delete "+resource.getName(), e);
			}
		}
		else {
			deps.jspUpdated((IFile)resource);
			translate((IFile)resource, monitor);
		}
		
		// Do dependent JSP files
		IFile[] dependants = deps.getDependants((IFile)resource);
		// Including JSPs contain the changed content, so they are retranslated too. Dependants
		// that no longer exist are skipped.
		for (int i = 0; i < dependants.length; i++) {
			if (dependants[i].exists())
				translate(dependants[i], monitor);
		}
	}
	
	/**
	 * Compiles the JSP file passed in as a parameter.
	 */
	protected void translate(IFile jspFile, IProgressMonitor monitor) {
		// setup JspTranslate object, which does the compiling
		if (jspTranslate == null)
			jspTranslate = new JspTranslate(getProject());
		
		// Only this file's own markers are cleared (depth zero), so problems from an earlier
		// compile do not linger after recompiling.
		try {
			// delete the jsp file's own problem markers
			jspFile.deleteMarkers(JspCore.JSP_PROBLEM_MARKER, true, IResource.DEPTH_ZERO);
		}
		catch (CoreException e) {
			WebPSPPlugin.logError("JspBuilder: Unable to delete markers for "+jspFile.getName(), e);
		}
		
		// compile the jsp file
		jspTranslate.jspCompile(jspFile, monitor);
	}	
}
