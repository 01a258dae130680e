package com.ibm.pvctools.psp.web.jsp;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.resources.IFile;

/**
 * Models the include hierarchy of a JSP file; tracks the dependants
 * (parents) and includes of a JSP document.
 */
class JspElement {
	private Set dependants = new HashSet();
	/**
	 * Starts empty rather than null, so lookups on a file that was never scanned iterate nothing.
	 */
	private IFile[] includes = new IFile[]{};

	/**
	 * Adds the jsp file to the dependants list.
	 */
	void addDependant(IFile jspFile) {
		dependants.add(jspFile);
	}
	
	/**
	 * Deletes the jsp file from the dependant list.
	 */
	void deleteDependant(IFile jspFile) {
		dependants.remove(jspFile);
	}
	
	/**
	 * Returns the dependants of the JSP doc. 
	 */
	Set getDependants() {
		// Returns the live set, so changes made by a caller alter this element.
		return dependants;
	}
	
	/**
	 * Set the array of dependees (children) of the jsp doc.
	 */
	void setIncludes(IFile[] includes) {
		this.includes = includes;
	}
	
	/**
	 * Returns the dependees (children) of the jsp doc.
	 */
	IFile[] getIncludes() {
		return includes;
	}
}
