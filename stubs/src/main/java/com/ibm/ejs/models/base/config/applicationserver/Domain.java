// Stand-in for the application server's configuration domain (the root of server-cfg.xml). The
// stand-in file is plain XML:
//   <Domain name="..."> with <application name archiveURL> (holding <module uri path type>),
//   <virtualHost name>, <httpTransport port [admin="true"]>, <pathMap symbolicName value>,
//   <resourceProvider name classpath> (holding <dataSource name> with <property name type value
//   description>), <server transactionLogDir traceOutputFileName>.
package com.ibm.ejs.models.base.config.applicationserver;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.ibm.ejs.models.base.config.applicationserver.gen.DomainGen;

/**
 * A server configuration held as its XML document.
 */
public class Domain implements DomainGen {
	public static final String TAG = "Domain";

	private final Document document;

	public Domain(Document document) {
		this.document = document;
	}

	public Document getDocument() {
		return document;
	}

	public Element getElement() {
		return document.getDocumentElement();
	}

	public String getName() {
		return getElement().getAttribute("name");
	}

	public void setName(String name) {
		if (name == null)
			getElement().removeAttribute("name");
		else
			getElement().setAttribute("name", name);
	}

	/**
	 * The child elements of the root with that tag, in document order.
	 */
	public List children(String tag) {
		List list = new ArrayList();
		for (Node node = getElement().getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element && tag.equals(node.getNodeName()))
				list.add(node);
		}
		return list;
	}

	/**
	 * The first child element of the root with that tag, made when there is none.
	 */
	public Element child(String tag) {
		List list = children(tag);
		if (!list.isEmpty())
			return (Element) list.get(0);
		Element element = document.createElement(tag);
		getElement().appendChild(element);
		return element;
	}

	/**
	 * Writes the document as UTF-8 XML.
	 */
	public void save(OutputStream out) throws Exception {
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		transformer.transform(new DOMSource(document), new StreamResult(out));
	}
}
