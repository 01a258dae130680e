package com.ibm.pvctools.wpsdebug.common.configurator;

import java.io.FileOutputStream;
import java.io.OutputStream;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Node;

/**
 * Writes a DOM document to a stream or a file as UTF-8 XML, the nodes as they are, led by an XML
 * declaration of the given version (1.0 when none is given).
 */
public class XMLDocumentWriter
{
	public XMLDocumentWriter(Document doc, OutputStream out)
	{
		this(doc, out, "1.0");
	}

	/**
	 * A failure to write is thrown as an IllegalStateException holding the cause.
	 */
	public XMLDocumentWriter(Document doc, OutputStream out, String version)
	{
		try
		{
			write(doc, out, version);
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Writes the document to the file at the path, version 1.0.
	 */
	public XMLDocumentWriter(Document doc, String path)
	{
		try
		{
			OutputStream out = new FileOutputStream(path);
			try
			{
				write(doc, out, "1.0");
			}
			finally
			{
				out.close();
			}
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
	}

	protected XMLDocumentWriter()
	{
	}

	/**
	 * A document type read with the document is written again with its public and system ids;
	 * CDATA sections are written as text.
	 */
	protected void write(Document doc, OutputStream out, String version) throws Exception
	{
		doc = (Document) doc.cloneNode(true);
		fillEmptyText(doc);
		doc.getDomConfig().setParameter("cdata-sections", Boolean.FALSE);
		doc.normalizeDocument();
		doc.setXmlVersion(version);
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.VERSION, version);
		transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		DocumentType doctype = doc.getDoctype();
		if (doctype != null)
		{
			if (doctype.getPublicId() != null)
				transformer.setOutputProperty(OutputKeys.DOCTYPE_PUBLIC, doctype.getPublicId());
			if (doctype.getSystemId() != null)
				transformer.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, doctype.getSystemId());
		}
		transformer.transform(new DOMSource(doc), new StreamResult(out));
		out.flush();
	}

	/**
	 * A text node made without a value (createTextNode(null)) is written empty.
	 */
	private static void fillEmptyText(Node node)
	{
		if (node.getNodeType() == Node.TEXT_NODE && node.getNodeValue() == null)
			node.setNodeValue("");
		for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling())
			fillEmptyText(child);
	}
}
