/*
 * Turns the portal's XML reply into a status message: null when the first status element's result
 * is ok or its message has no leading text, otherwise that message text trimmed. When the reply
 * cannot be parsed it instead returns the localized cannot-start-server text, filled in with the
 * given message.
 */
package com.ibm.pvctools.wpsdebug.common.configurator;

import com.ibm.pvctools.wpsdebug.common.WPSDebugPlugin;

import java.io.InputStream;

import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;

public class WpsResponseXml 
{

	public String parse(InputStream in
						, String message)
	{
		DOMParser parser = null;
		try
		{
			parser = new DOMParser();
			// The parser won't fetch any external DTD that the reply's DOCTYPE names, so parsing
			// reads only the stream.
			parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			parser.parse(new InputSource(in));
		}
		catch (Exception e)
		{
			return WPSDebugPlugin.getResourceStr("L-PortletPublisherCannotStartServer", message);
		}

		Element root = parser.getDocument().getDocumentElement();
		NodeList lst = root.getElementsByTagName(WpsXmlAccessConstants.STATUS);
		Element element = (Element)lst.item(0);
		String result = element.getAttribute(WpsXmlAccessConstants.RESULT);
		if (result.equals(WpsXmlAccessConstants.OK) == false)
		{
			lst = element.getElementsByTagName(WpsXmlAccessConstants.MESSAGE);
			element = (Element)lst.item(0);
			Node node = element.getFirstChild();
			if ((node != null) && (node.getNodeType() == Node.TEXT_NODE))
			{
				Text child = (Text) node;
				return new String(child.getNodeValue().trim());
			}
		}
		return null;
	}

}
