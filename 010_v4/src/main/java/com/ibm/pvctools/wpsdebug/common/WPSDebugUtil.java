package com.ibm.pvctools.wpsdebug.common;

import com.ibm.itp.wt.nature.J2EEWebNatureRuntime;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;

/**
 * Helpers the portal server types of every version share.
 */
public class WPSDebugUtil {

/**
 * The portlet.xml in the project's WEB-INF folder, or null when there is none.
 *
 * @param project the project
 */
public static IResource getPortletXml(IProject project) {
	IResource portletXmlFile = null;
	try {
		// A project without the web nature, or one whose lookup throws, yields null.
		J2EEWebNatureRuntime nature = (J2EEWebNatureRuntime)project.getNature("com.ibm.etools.j2ee.WebNature");
		if(nature != null) {
			IContainer content = project.getFolder(nature.getWEBINFPath().toString());
			if(content != null) {
				portletXmlFile = content.findMember("portlet.xml");
			}
		}
	} catch(Exception ex) {
	}
	return portletXmlFile;
}
}
