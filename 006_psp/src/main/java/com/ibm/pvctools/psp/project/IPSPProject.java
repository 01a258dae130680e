/*
 * Wraps an Eclipse project and supplies its Bundle, which may fail.
 */
package com.ibm.pvctools.psp.project;

import com.ibm.pvctools.psp.core.Bundle;

import org.eclipse.core.resources.IProject;

public interface IPSPProject {
	public IProject getProject();
	public Bundle getBundle() throws ESWEProjectException;
}
