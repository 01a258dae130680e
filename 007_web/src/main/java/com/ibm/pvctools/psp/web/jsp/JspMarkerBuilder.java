package com.ibm.pvctools.psp.web.jsp;

import com.ibm.pvctools.psp.web.WebPSPPlugin;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Maps generated servlet errors back to the JSP source files.
 * (done by looking up the servlet error and using a
 * JspServletMapper to figure out where the error was in the
 * original jsp file)
 */
public class JspMarkerBuilder extends AbstractJspBuilder {

	/** Id for builder extension */
	public static final String BUILDER_ID = "com.ibm.pvctools.psp.web.JspMarkerBuilder"; //$NON-NLS-1$
		
	/**
	 * A removed JSP gets no marker refresh itself; only its surviving dependants are refreshed.
	 */
	protected void doBuildAction(IResource resource, IResourceDelta delta, IProgressMonitor monitor) {
		if (delta == null || delta.getKind() != IResourceDelta.REMOVED)
			refreshMarkers((IFile)resource);
		
		// Do dependent JSP files
		JspDependencies deps = JspCore.getInstance().getJspDependencies(resource.getProject());
		IFile[] dependants = deps.getDependants((IFile)resource);
		for (int i = 0; i < dependants.length; i++) {
			if (dependants[i].exists())
				refreshMarkers(dependants[i]);
		}
	}

	/**
	 * Takes the markers of the accompanying java servlet and
	 * puts them back on the jsp file after converting the line
	 * numbers.
	 */
	protected void refreshMarkers(IFile jspFile) {
		try {
			// do nothing if the servlet file doesn't exist
			IFile servletFile = JspTranslate.getServletFile(jspFile);
			if (!servletFile.exists())
				return;
			
			// get the servlet's problem markers
			IMarker[] servletMarkers = servletFile.findMarkers(IMarker.PROBLEM, true, IResource.DEPTH_ZERO);
			// When the servlet has no problems, the JSP's existing markers are left untouched.
			if (servletMarkers.length == 0)
				return;
						
			// if jsp has dependants, remove the servlet's markers
			JspDependencies deps = JspCore.getInstance().getJspDependencies(jspFile.getProject());
			if (deps.hasDependants(jspFile)) {
				try {
					servletFile.deleteMarkers(null, true, IResource.DEPTH_ZERO);
				}
				catch (CoreException e) {
					WebPSPPlugin.logError("JspBuilder: Unable to delete markers for "+servletFile.getName(), e);
				}											
			}	
			
			// copy servlet markers (i.e. problem markers) to jsp markers
			String jspUri = new StringBuffer("/").append(jspFile.getProjectRelativePath().removeFirstSegments(1).toString()).toString(); //$NON-NLS-1$
			JspServletMapper mapper = new JspServletMapper(servletFile, jspUri);
			for (int i = 0; i < servletMarkers.length; i++) {
				IMarker servletMarker = servletMarkers[i];
				// Markers are added, not replaced. Older JSP problem markers are removed only by
				// JspBuilder.translate before it compiles.
				IMarker jspMarker = jspFile.createMarker(JspCore.JSP_PROBLEM_MARKER);
				int servletLine = servletMarker.getAttribute(IMarker.LINE_NUMBER, 1);
				LineMap map = mapper.getLineMap(servletLine);
				int jspLine;
				String message;
				// Both branches keep the servlet's message and differ only in where the JSP line
				// number comes from.
				if (map.isIncludedJsp()) {
					jspLine = map.getIncludeLineNum();
					message = (String)servletMarker.getAttribute(IMarker.MESSAGE);
				}
				else {
					jspLine = map.servletToJspLineNum(servletLine);
					message = (String)servletMarker.getAttribute(IMarker.MESSAGE);
				}
				jspMarker.setAttribute(IMarker.LINE_NUMBER, jspLine);
				jspMarker.setAttribute(IMarker.MESSAGE, message);
				jspMarker.setAttribute(IMarker.SEVERITY, servletMarker.getAttribute(IMarker.SEVERITY));
			}
		}
		catch (CoreException e) {
			WebPSPPlugin.logError("Unable to process markers for "+jspFile.getName(), e);
		}	
	}
}
