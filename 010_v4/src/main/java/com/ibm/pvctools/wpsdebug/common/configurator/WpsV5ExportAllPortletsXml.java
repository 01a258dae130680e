package com.ibm.pvctools.wpsdebug.common.configurator;

import java.io.ByteArrayOutputStream;

import org.w3c.dom.Element;

/**
 * Builds the portal 5 request that exports all web applications with their portlets; the reply
 * lists them (see WpsV5ResponseWebAppXml).
 */
public class WpsV5ExportAllPortletsXml extends WpsV5ConfigurationXml
{

public ByteArrayOutputStream create()
{
	Element portal = createRequest(EXPORT);
	Element webApp = doc.createElement(WEB_APP);
	webApp.setAttribute(ACTION, EXPORT);
	webApp.setAttribute(UID, ALL);
	portal.appendChild(webApp);
	return write();
}
}
