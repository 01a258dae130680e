package com.ibm.pvctools.wpsdebug.common.configurator;

import com.ibm.etools.server.j2ee.IEnterpriseApplication;
import com.ibm.etools.server.j2ee.IJ2EEModule;
import com.ibm.etools.websphere.tools.internal.util.DeployableUtil;
import com.ibm.etools.websphere.tools.internal.util.J2EEUtil;
import com.ibm.pvctools.wpsdebug.common.WPSDebugUtil;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.xerces.dom.DocumentImpl;
import org.apache.xerces.parsers.DOMParser;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Base of the portal 5 XML access requests: the portal's users and the portlet projects the
 * request is about, and the request document.
 */
public abstract class WpsV5ConfigurationXml implements WpsXmlAccessConstants
{
	protected String adminId;
	protected String debuggerId;
	/**
	 * WpsProjectInfo of each portlet project, or null when the configuration lists no projects.
	 */
	protected List projectInfoLst;
	protected Document doc;

public void setAdminId(String adminId)
{
	this.adminId = adminId;
}

public void setDebuggerId(String debuggerId)
{
	this.debuggerId = debuggerId;
}

public void setProjectInfoLst(List projectInfoLst)
{
	this.projectInfoLst = projectInfoLst;
}

/**
 * The projects of the modules of the enterprise application project, one per module; empty when
 * the project is none.
 */
public List getChildProjLst(IProject eProject)
{
	List list = new ArrayList();
	IEnterpriseApplication earProject = J2EEUtil.getEnterpriseApplication(eProject);
	IJ2EEModule[] modules = (earProject == null) ? null : earProject.getModules();
	for (int i = 0; modules != null && i < modules.length; i++)
	{
		IProject project = DeployableUtil.getProject(modules[i]);
		if (project != null)
			list.add(project);
	}
	return list;
}

/**
 * A new request document of the type: &lt;request type&gt;&lt;portal action="locate"/&gt;; returns
 * the portal element.
 */
protected Element createRequest(String type)
{
	doc = new DocumentImpl();
	Element request = doc.createElement(REQUEST);
	request.setAttribute(TYPE, type);
	doc.appendChild(request);
	Element portal = doc.createElement(PORTAL);
	portal.setAttribute(ACTION, LOCATE);
	request.appendChild(portal);
	return portal;
}

protected ByteArrayOutputStream write()
{
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	new XMLDocumentWriter(doc, out);
	return out;
}

/**
 * The root element of the project's portlet.xml, or null when it has none or it cannot be read.
 */
protected Element getRootElement(IProject project)
{
	IResource portletXml = WPSDebugUtil.getPortletXml(project);
	if (portletXml == null) return null;
	try
	{
		DOMParser parser = new DOMParser();
		parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		parser.parse(new InputSource(portletXml.getLocation().toFile().toURI().toString()));
		return parser.getDocument().getDocumentElement();
	}
	catch (Exception e)
	{
		return null;
	}
}

/**
 * The portlet application's uid in the portlet.xml: the uid the portal knows its web application
 * by. Null when there is none.
 */
protected String getWebAppUid(Element root)
{
	NodeList lst = root.getElementsByTagName(PORTLET_APP);
	return (lst.getLength() == 0) ? null : ((Element)lst.item(0)).getAttribute(UID);
}

/**
 * The trimmed text of the first tagName element under the element, or null.
 */
protected String getTextValue(Element element, String tagName)
{
	NodeList lst = element.getElementsByTagName(tagName);
	Node node = (lst.getLength() == 0) ? null : lst.item(0).getFirstChild();
	if ((node == null) || (node.getNodeType() != Node.TEXT_NODE)) return null;
	return node.getNodeValue().trim();
}
}
