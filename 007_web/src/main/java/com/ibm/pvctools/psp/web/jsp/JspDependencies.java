package com.ibm.pvctools.psp.web.jsp;

import com.ibm.pvctools.psp.web.WebPSPPlugin;
import com.ibm.pvctools.psp.web.WebProjectUtility;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceVisitor;
import org.eclipse.core.runtime.CoreException;

/**
 * Keeps track of the JSP docs' includes hierarchy; if JSP A includes JSP B then
 * B is a dependee of A and B has the dependant A. 
 */
public class JspDependencies {

	private IProject project;
	
	/**
	 * Maps IFile:JspElement; i.e. every JSP in the project.
	 */
	private Map jspElements = new HashMap();
	
	public JspDependencies(IProject project) {
		this.project = project;
		
		rebuildDependencies();
	}
	
	/**
	 * Clears the map first, then re-adds every JSP under the web content folder. Included files
	 * get entries through lookup as a side effect.
	 */
	public void rebuildDependencies() {
		jspElements.clear();
		
		IContainer webContentFolder = WebProjectUtility.getWebContentFolder(project);
		try {
			webContentFolder.accept(new IResourceVisitor() {
				public boolean visit(IResource resource) throws CoreException {
					if (resource instanceof IFile && JspCore.isJspFile(resource)) {
						jspUpdated((IFile)resource);
					}
					return true;
				}
			});
		} catch (CoreException e) {
			WebPSPPlugin.logError("JspDependencies: Error rebuilding JSP dependencies.", e);
		}
	}
	
	public void jspDeleted(IFile jspFile) {
		// remove its children's (if any) dependent link
		JspElement element = lookup(jspFile);
		// lookup creates an empty entry for an unknown file, so deleting one without recorded
		// includes only adds and then removes that entry.
		IFile[] includes = element.getIncludes();
		for (int i = 0; i < includes.length; i++) {
			element = lookup(includes[i]);
			element.deleteDependant(jspFile);
		}
		
		// remove from map
		jspElements.remove(jspFile);
	}
	
	/**
	 * Update a JSP file in the dependency tree.
	 */
	public void jspUpdated(IFile jspFile) {
		// get the JSP's element
		JspElement element = lookup(jspFile);

		// delete all dependees' dependent link
		IFile[] includes = element.getIncludes();
		// Old links must be removed before rescanning, otherwise a file no longer included would
		// keep this JSP as a dependant.
		for (int i = 0; i < includes.length; i++) {
			element = lookup(includes[i]);
			element.deleteDependant(jspFile);
		}
		
		// update children of the jsp file
		includes = new JspIncludeScanner(jspFile).getIncludes();
		// element was reassigned inside the loop above, so this file's element is fetched again.
		element = lookup(jspFile);
		element.setIncludes(includes);
		
		// add dependent link for all children
		for (int i = 0; i < includes.length; i++) {
			element = lookup(includes[i]);
			element.addDependant(jspFile);
		}
	}
	
	/**
	 * Returns the dependents of the file passed in, including
	 * indirect ones.
	 */
	public IFile[] getDependants(IFile jspFile) {
		// Transitive: if A includes B and B includes C, getDependants(C) returns {B, A}.
		Set dependants = getAllDependants(jspFile, new HashSet());
		return (IFile[])dependants.toArray(new IFile[dependants.size()]);
	}
	
	/**
	 * Indicates whether a JSP document has any dependants.
	 */
	public boolean hasDependants(IFile jspFile) {
		// Direct dependants only, unlike getDependants.
		JspElement element = lookup(jspFile);
		Set deps = element.getDependants();
		if (deps.size() > 0)
			return true;
		return false;
	}
	
	/**
	 * Does a recursive search thru the dependents hierarchy and
	 * returns a set of IFiles that depend on the given jsp file.
	 */
	private Set getAllDependants(IFile jspFile, Set dependants) {
		JspElement element = lookup(jspFile);
		Set deps = element.getDependants();

		Iterator iter = deps.iterator();
		while (iter.hasNext()) {
			IFile jsp = (IFile)iter.next();
			// add returns false for a file already collected, which stops the recursion on include
			// cycles.
			if (dependants.add(jsp))
				getAllDependants(jsp, dependants);
		}
		
		return dependants;
	}
	
	/**
	 * Always inserts an entry for an unknown file, so queries alone can grow the map.
	 */
	private JspElement lookup(IFile jspFile) {
		JspElement element = (JspElement)jspElements.get(jspFile);
		if (element == null) {
			element = new JspElement();
			jspElements.put(jspFile, element);
		}
		return element;
	}
}
