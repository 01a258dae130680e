package com.ibm.pvctools.wpsdebug.v4.wpsinfo;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.w3c.dom.Document;

/**
 * Writes the wps-info document to a stream or to a file as UTF-8 XML. A failure is thrown as an
 * IllegalStateException holding the cause.
 */
public class XMLDocumentWriter extends com.ibm.pvctools.wpsdebug.v4.configurator.XMLDocumentWriter
{
	public XMLDocumentWriter(Document doc, OutputStream out)
	{
		super(doc, out);
	}

	public XMLDocumentWriter(Document doc, String path)
	{
		super();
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
}
