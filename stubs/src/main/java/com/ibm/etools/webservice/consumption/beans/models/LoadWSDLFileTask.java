// Stand-in for the host's task that loads the chosen WSDL file.
package com.ibm.etools.webservice.consumption.beans.models;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;

import com.ibm.etools.webservice.command.Task;
import com.ibm.etools.webservice.consumption.datamodel.common.WebServiceElement;

/**
 * Parses the WSDL (its URL, else its path in the workspace, else in the file system) into a
 * namespace-aware DOM document on the web service element.
 */
public class LoadWSDLFileTask extends Task {
	public LoadWSDLFileTask() {
		super("LoadWSDLFileTask", "Loads the WSDL file");
	}

	public void execute() {
		WebServiceElement element = WebServiceElement.getWebServiceElement(getModel());
		String url = element.getWSDLServiceURL();
		try {
			if (url == null || url.length() == 0)
				url = toURL(element.getWSDLServicePathname());
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			InputStream in = new URL(url).openStream();
			try {
				element.setWSDLDocument(factory.newDocumentBuilder().parse(in, url));
			} finally {
				in.close();
			}
		} catch (Exception e) {
			element.setWSDLDocument(null);
			getStatusMonitor().reportStatus(new Status(IStatus.ERROR, "com.ibm.etools.webservice.consumption", 0, "Cannot load the WSDL " + url + ": " + e, e));
		}
	}

	/**
	 * The file: URL of a workspace or file system path.
	 */
	static String toURL(String pathname) throws Exception {
		IResource member = ResourcesPlugin.getWorkspace().getRoot().findMember(new Path(pathname));
		File file = (member instanceof IFile) ? member.getLocation().toFile() : new File(pathname);
		return file.toURI().toString();
	}
}
