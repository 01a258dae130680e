package com.ibm.pvctools.wpsdebug.v4.configurator;

import com.ibm.pvctools.wpsdebug.common.configurator.XMLDocumentWriter;
import com.ibm.pvctools.wpsdebug.v4.Logger;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.w3c.dom.Document;

/**
 * Writes a DOM document to a file, replacing it. A failure is logged and leaves no file behind.
 */
public class XMLDocumentFileWriter extends XMLDocumentWriter
{
	public XMLDocumentFileWriter(Document doc, String path, String version)
	{
		super();
		if (path == null)
			return;
		try
		{
			OutputStream out = new FileOutputStream(path);
			try
			{
				write(doc, out, version);
			}
			finally
			{
				out.close();
			}
		}
		catch (Exception e)
		{
			new java.io.File(path).delete();
			Logger.println(Logger.ERROR, this, "XMLDocumentFileWriter()", "Cannot write the file: " + path, e);
		}
	}
}
