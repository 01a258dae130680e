package com.ibm.pvctools.wpsdebug.common.configurator;

import java.io.InputStream;

import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Reads the portal's reply to an export request: the web applications it lists.
 */
public class WpsV5ResponseWebAppXml implements WpsXmlAccessConstants
{

/**
 * The uids of the reply's web-app elements, in order. A reply that cannot be parsed throws.
 */
public String[] parse(InputStream in) throws Exception
{
	DOMParser parser = new DOMParser();
	parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	parser.parse(new InputSource(in));

	NodeList lst = parser.getDocument().getDocumentElement().getElementsByTagName(WEB_APP);
	String[] webApps = new String[lst.getLength()];
	for (int i = 0; i < webApps.length; i++)
		webApps[i] = ((Element)lst.item(i)).getAttribute(UID);
	return webApps;
}
}
