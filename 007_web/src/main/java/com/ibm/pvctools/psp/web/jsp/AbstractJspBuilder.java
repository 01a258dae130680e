/*
 * Drives JSP builders over a project: build chooses either a full walk of the project or a walk of
 * the resource delta, and hands each JSP file it reaches to the subclass's doBuildAction. Before
 * walking, it tells JspCore that a build is starting, so JspCore drops the project's cached
 * classpath. The full visit passes a null delta, so doBuildAction must accept null, while the
 * delta visit passes the file's own delta. The walk enters a project only when that project has
 * the PSP nature.
 */
package com.ibm.pvctools.psp.web.jsp;

import com.ibm.pvctools.psp.web.WebPSPPlugin;
import com.ibm.pvctools.psp.nature.PSPNature;

import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.resources.IResourceVisitor;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;

/**
 * Abstract superclass for the JspBuilder and JspMarkerBuilder classes.
 * Performs scanning for changed JSP files.
 */
public abstract class AbstractJspBuilder extends IncrementalProjectBuilder {
	
	private static final String TRACING_STRING = "com.ibm.pvctools.psp.web/jspbuilder";
	private static final boolean TRACING =
	Boolean.valueOf(Platform.getDebugOption(TRACING_STRING)).booleanValue();

	protected abstract void doBuildAction(IResource resource, IResourceDelta delta, IProgressMonitor monitor);
	
	protected IProject[] build(int kind, Map args, IProgressMonitor monitor) throws CoreException {
		IProject project = getProject();
		
		// Setup resource delta, only if not doing a full build
		IResourceDelta delta = null;
		// A full build ignores any delta; for other kinds getDelta can still return null when
		// there is no earlier build state, and the walk then falls back to the full visit.
		if (kind != IncrementalProjectBuilder.FULL_BUILD)
			delta = getDelta(project);
		
		if (TRACING)
			WebPSPPlugin.logOK("AbstractJspBuilder: Build kind=" + kind + 
				" delta "+(delta==null?"null":"present"));
		
		// Perform notifyBuildStart processing
		JspCore.getInstance().notifyBuildStart(project);
		
		// Do JSP builder action, depending on whether incremental or full
		if (delta != null && kind != IncrementalProjectBuilder.FULL_BUILD)
			delta.accept(new JspDeltaVisitor(monitor)); 
		else
			project.accept(new JspFullVisitor(monitor));
			
		// Returning null means the builder asks for no other projects' deltas on its next run.
		return null;
	}
	
	private class JspFullVisitor implements IResourceVisitor {
		private IProgressMonitor monitor;
		
		public JspFullVisitor(IProgressMonitor monitor) {
			if (AbstractJspBuilder.TRACING)
				WebPSPPlugin.logOK("AbstractJspBuilder: Full visit");
				
			this.monitor = monitor;
		}
			
		public boolean visit(IResource resource) {
			// Returning false for a project without the PSP nature stops the walk from entering
			// its folders, so none of its JSPs are processed.
			if (resource instanceof IProject)
				return PSPNature.hasPSPNature((IProject)resource);
			if (resource instanceof IFile && JspCore.isJspFile(resource)) {
				doBuildAction(resource, (IResourceDelta)null, monitor);
			}
			return true;
		}
		
	}

	private class JspDeltaVisitor implements IResourceDeltaVisitor {
		private IProgressMonitor monitor;
	
		public JspDeltaVisitor(IProgressMonitor monitor) {
			if (AbstractJspBuilder.TRACING)
				WebPSPPlugin.logOK("AbstractJspBuilder: Delta visit");
			
			this.monitor = monitor;
		}
			
		public boolean visit(IResourceDelta delta) {
			IResource resource = delta.getResource();
			if (resource instanceof IProject)
				return PSPNature.hasPSPNature((IProject)resource);
			if (resource instanceof IFile && JspCore.isJspFile(resource)) {
				if (AbstractJspBuilder.TRACING)
					WebPSPPlugin.logOK("delta kind "+delta.getKind()+" for "+resource.getName());
				
				// The delta carries the change kind, such as REMOVED, which lets subclasses tell a
				// deleted JSP from an updated one.
				doBuildAction(resource, delta, monitor);
			}
			return true;
		}
	}
}
