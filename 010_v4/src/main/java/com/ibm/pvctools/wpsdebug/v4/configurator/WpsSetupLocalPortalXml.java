package com.ibm.pvctools.wpsdebug.v4.configurator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * The SetupLocalPortal.xml written at plug-in start, read back as the request that sets up the
 * local portal.
 */
public class WpsSetupLocalPortalXml
{
	protected String path;

	public WpsSetupLocalPortalXml(String path)
	{
		this.path = path;
	}

	/**
	 * The bytes of the file, or null when there is no such file or it cannot be read.
	 */
	public ByteArrayOutputStream load()
	{
		if (path == null || !new File(path).isFile())
			return null;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try
		{
			InputStream in = new FileInputStream(path);
			try
			{
				byte[] buffer = new byte[4096];
				for (int n = in.read(buffer); n > 0; n = in.read(buffer))
					out.write(buffer, 0, n);
			}
			finally
			{
				in.close();
			}
		}
		catch (Exception e)
		{
			return null;
		}
		return out;
	}
}
