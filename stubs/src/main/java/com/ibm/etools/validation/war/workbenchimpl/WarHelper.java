// Stand-in for the host's helper of the WAR validator: maps targets to a web project's files.
package com.ibm.etools.validation.war.workbenchimpl;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;

import com.ibm.etools.validate.AWorkbenchHelper;
import com.ibm.itp.wt.nature.J2EEWebNatureRuntime;

/**
 * A file stays itself; anything else maps to the project's web.xml.
 */
public class WarHelper extends AWorkbenchHelper {
	public IFile getFile(Object object) {
		if (object instanceof IFile)
			return (IFile) object;
		J2EEWebNatureRuntime runtime = J2EEWebNatureRuntime.getRuntime(getProject());
		return (runtime == null) ? null : ((IContainer) getProject().getWorkspace().getRoot()).getFile(runtime.getWebXMLPath());
	}
}
