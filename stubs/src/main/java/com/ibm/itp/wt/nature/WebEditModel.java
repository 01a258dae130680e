// Stand-in for the host's web edit model: the web.xml model of a web project.
package com.ibm.itp.wt.nature;

import java.io.IOException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.ecore.resource.Resource;

import com.ibm.etools.j2ee.workbench.J2EEEditModel;
import com.ibm.etools.webapplication.WebApp;
import com.ibm.etools.webapplication.impl.WebAppResource;

/**
 * web.xml as a model; save() writes it back.
 */
public class WebEditModel extends J2EEEditModel {
	private final IFile file;
	private WebAppResource resource;

	WebEditModel(IFile file) {
		this.file = file;
	}

	/**
	 * The web.xml resource, read on first use; null when web.xml is missing or cannot be read.
	 */
	public Resource getWebXmiResource() {
		if (resource == null && file.exists()) {
			try {
				resource = new WebAppResource(file);
			} catch (Exception e) {
				System.err.println(e.getMessage());
			}
		}
		return resource;
	}

	public WebApp getWebApp() {
		return (getWebXmiResource() == null) ? null : resource.getWebApp();
	}

	public void save() throws IOException {
		if (resource != null)
			resource.save(null);
	}

	/**
	 * Whether the model differs from what web.xml held when read or last saved.
	 */
	public boolean isDirty() {
		return resource != null && resource.isModified();
	}

	public void save(IProgressMonitor monitor) {
		try {
			save();
		} catch (IOException e) {
			System.err.println(e.getMessage());
		}
	}

	public void releaseAccess() {
	}
}
