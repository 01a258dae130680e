/*
 * Builds the requests that undo a debug setup. createPageDelete asks the portal to delete the
 * PortletDebug page owned by the admin id, and createPackageDelete deletes one package per project
 * whose descriptor has a portlet-app-name. Both wrap their elements in a request with a portal
 * element of action locate, return the written document, and return null when serverConfiguration
 * or wpsInfo is null; createPackageDelete also returns null for an empty project list. Each call
 * replaces the shared doc field, and createPackageTree creates its elements from that field, so it
 * must only run after doc is set.
 */
package com.ibm.pvctools.wpsdebug.v4.configurator;

import com.ibm.etools.websphere.tools.v4.UnitTestServer;
import com.ibm.pvctools.wpsdebug.common.configurator.XMLDocumentWriter;
import com.ibm.pvctools.wpsdebug.v4.server.PortalServerConfiguration;

import java.io.ByteArrayOutputStream;
import java.util.Iterator;
import java.util.List;

import org.apache.xerces.dom.DocumentImpl;
import org.eclipse.core.resources.IProject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class  WpsPortletResetXml extends WpsConfigurationXml
{

	protected Document doc;
	
	public WpsPortletResetXml(UnitTestServer serverInstance, PortalServerConfiguration configuration)
	{
		super(serverInstance, configuration);
	}

	public ByteArrayOutputStream createPageDelete()
	{
		if ((serverConfiguration == null) || (wpsInfo == null)) return null;
		
		doc = new DocumentImpl();
		Node request = doc.createElement(REQUEST);
		doc.appendChild(request);
		Element portal = doc.createElement(PORTAL);
		portal.setAttribute(ACTION, LOCATE);
		request.appendChild(portal);
		
		Element page = doc.createElement(PAGE);
		page.setAttribute(ACTION, DELETE);
		page.setAttribute(NAME, PORTLETDEBUG);
        page.setAttribute(OWNER, wpsInfo.getAdminId());
		portal.appendChild(page);
		
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new XMLDocumentWriter(doc, out);
		return out;
	}

	public ByteArrayOutputStream createPackageDelete()
	{
		if ((serverConfiguration == null) || (wpsInfo == null)) return null;
		
		List projectLst = createProjectLst();
		Iterator itr = projectLst.iterator();
		if (! itr.hasNext())
		{
			return null;
		}

		doc = new DocumentImpl();
		Node request = doc.createElement(REQUEST);
		doc.appendChild(request);
		Element portal = doc.createElement(PORTAL);
		portal.setAttribute(ACTION, LOCATE);
		request.appendChild(portal);

		while (itr.hasNext()) 
		{
			IProject project = (IProject)(itr.next());
			createPackageTree(project, portal);
		}		
		
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new XMLDocumentWriter(doc, out);
		return out;
	}

	protected void createPackageTree(IProject project, Element portal)
	{
		Element root = getRootElement(project);
		String name = getTextValue(root, PORTLET_APP_NAME);
		// A project without a portlet-app-name adds nothing, so the portal element may end up with
		// no children.
		if (name != null)
		{
			Element _package = doc.createElement(PACKAGE);
			_package.setAttribute(ACTION, DELETE);
			_package.setAttribute(NAME, name);
			portal.appendChild(_package);			
		}
	}
}
