package com.ibm.pvctools.wpsdebug.common.configurator;

import java.io.ByteArrayOutputStream;
import java.util.Iterator;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Builds the portal 5 request that installs the portlet projects: per project a web-app (its
 * folder and context root) holding a portlet-app per concrete portlet application of its
 * portlet.xml, with a portlet per concrete portlet; the administrator and the debugger get access
 * rights on each.
 */
public class WpsV5PortletSetupXml extends WpsV5ConfigurationXml
{

/**
 * Null when there is no portlet project.
 */
public ByteArrayOutputStream create()
{
	if ((projectInfoLst == null) || projectInfoLst.isEmpty()) return null;

	Element portal = createRequest(UPDATE);
	for (Iterator itr = projectInfoLst.iterator(); itr.hasNext(); )
		createWebAppTree((WpsProjectInfo)itr.next(), portal);
	return write();
}

/**
 * Projects whose portlet.xml cannot be read are skipped.
 */
protected void createWebAppTree(WpsProjectInfo projectInfo, Element portal)
{
	Element root = getRootElement(projectInfo.getProject());
	if (root == null) return;

	Element webApp = createUpdate(portal, WEB_APP, getWebAppUid(root), null);
	webApp.setAttribute(REMOVABLE, TRUE);
	if (projectInfo.getInstalledDir() != null)
	{
		Element url = doc.createElement(URL);
		url.appendChild(doc.createTextNode(LOCALHOST + projectInfo.getInstalledDir()));
		webApp.appendChild(url);
	}
	Element contextRoot = doc.createElement(CONTEXT_ROOT);
	contextRoot.appendChild(doc.createTextNode(projectInfo.getContextRoot()));
	webApp.appendChild(contextRoot);

	NodeList apps = root.getElementsByTagName(CONCRETE_PORTLET_APP);
	for (int i = 0; i < apps.getLength(); i++)
	{
		Element app = (Element)apps.item(i);
		Element portletApp = createUpdate(webApp, PORTLET_APP, app.getAttribute(UID), getTextValue(app, PORTLET_APP_NAME));
		NodeList portlets = app.getElementsByTagName(CONCRETE_PORTLET);
		for (int j = 0; j < portlets.getLength(); j++)
			createUpdate(portletApp, PORTLET, null, getTextValue((Element)portlets.item(j), PORTLET_NAME));
	}
}

/**
 * An active element to update under the parent, with its uid and name when given and the access
 * rights of the users.
 */
protected Element createUpdate(Element parent, String tag, String uid, String name)
{
	Element element = doc.createElement(tag);
	element.setAttribute(ACTION, UPDATE);
	element.setAttribute(ACTIVE, TRUE);
	if (uid != null)
		element.setAttribute(UID, uid);
	if (name != null)
		element.setAttribute(NAME, name);
	parent.appendChild(element);
	createAccessRight(element);
	return element;
}

/**
 * Delegate, manage, edit and view for the administrator, and for the debugger when it is another
 * user.
 */
protected void createAccessRight(Element element)
{
	String[] permissions = {DELEGATE, MANAGE, EDIT, VIEW};
	String[] users = (debuggerId == null || debuggerId.equals(adminId)) ? new String[] {adminId} : new String[] {adminId, debuggerId};
	for (int i = 0; i < users.length; i++)
		for (int j = 0; j < permissions.length; j++)
		{
			Element accessRight = doc.createElement(ACCESS_RIGHT);
			accessRight.setAttribute(PERMISSION, permissions[j]);
			accessRight.setAttribute(SUBJECTID, users[i]);
			accessRight.setAttribute(SUBJECTTYPE, USER);
			accessRight.setAttribute(UPDATE, SET);
			element.appendChild(accessRight);
		}
}
}
