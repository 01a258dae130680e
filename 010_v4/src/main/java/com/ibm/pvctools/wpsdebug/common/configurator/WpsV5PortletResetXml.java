package com.ibm.pvctools.wpsdebug.common.configurator;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Element;

/**
 * Builds the portal 5 request that removes the web applications of the portlet projects from the
 * portal. The portal's own web applications (uids starting with one of the portal's prefixes) are
 * never removed.
 */
public class WpsV5PortletResetXml extends WpsV5ConfigurationXml
{
	/**
	 * The uid prefixes (String) of the portal's own web applications.
	 */
	protected List wpsWebAppLst;

public void setWpsWebAppLst(List wpsWebAppLst)
{
	this.wpsWebAppLst = wpsWebAppLst;
}

/**
 * Deletes each of the web applications the portal lists (their uids) that is one of the portlet
 * projects'. Null when there is none to delete.
 */
public ByteArrayOutputStream createWebAppDelete(String[] webApps)
{
	if ((webApps == null) || (projectInfoLst == null)) return null;

	List projectWebApps = new ArrayList();
	for (Iterator itr = projectInfoLst.iterator(); itr.hasNext(); )
	{
		Element root = getRootElement(((WpsProjectInfo)itr.next()).getProject());
		if (root != null)
			projectWebApps.add(getWebAppUid(root));
	}

	Element portal = createRequest(UPDATE);
	for (int i = 0; i < webApps.length; i++)
	{
		if (projectWebApps.contains(webApps[i]) && !isWpsWebApp(webApps[i]))
		{
			Element webApp = doc.createElement(WEB_APP);
			webApp.setAttribute(ACTION, DELETE);
			webApp.setAttribute(UID, webApps[i]);
			portal.appendChild(webApp);
		}
	}
	if (!portal.hasChildNodes()) return null;
	return write();
}

protected boolean isWpsWebApp(String uid)
{
	for (Iterator itr = (wpsWebAppLst == null) ? null : wpsWebAppLst.iterator(); itr != null && itr.hasNext(); )
	{
		String prefix = (String)itr.next();
		if ((prefix != null) && uid.startsWith(prefix))
			return true;
	}
	return false;
}
}
