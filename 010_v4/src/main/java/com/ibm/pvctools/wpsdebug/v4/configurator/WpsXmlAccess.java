package com.ibm.pvctools.wpsdebug.v4.configurator;

import com.ibm.etools.websphere.tools.v4.UnitTestServer;
import com.ibm.pvctools.wpsdebug.v4.server.PortalServerConfiguration;
import com.ibm.pvctools.wpsdebug.v4.wpsinfo.WPSInfo;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts a configuration XML document to the portal's config URL.
 */
public class WpsXmlAccess
{
	private UnitTestServer serverInstance;
	private PortalServerConfiguration configuration;

public WpsXmlAccess(UnitTestServer serverInstance, PortalServerConfiguration configuration)
{
	this.serverInstance = serverInstance;
	this.configuration = configuration;
}

/**
 * Returns null without connecting when the server, configuration or portal info is missing. The
 * caller reads the response from the returned connection.
 */
protected HttpURLConnection sendRequest(ByteArrayOutputStream out) throws Exception
{
	if ((configuration == null) || (serverInstance == null)) return null;

	WPSInfo wpsInfo = configuration.getWpsInfo();
	if (wpsInfo == null) return null;
	
	URL url = new URL(serverInstance.getBaseURL() + wpsInfo.getPortalBaseURI() + "/config");
	HttpURLConnection conn = (HttpURLConnection)(url.openConnection());
	// The credentials are sent as plain admin id and password joined by a colon, in a custom
	// header.
	String authorization = new String(wpsInfo.getAdminId() + ":" + wpsInfo.getAdminPassword());
	byte bytes[] = out.toByteArray();
	conn.setRequestProperty("WPS-Authorization", authorization);
	// The length is taken from the exact bytes written below.
	conn.setRequestProperty("Content-Length", String.valueOf(bytes.length));
	conn.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");

	conn.setRequestMethod("POST");

	conn.setDoOutput(true);
	conn.setDoInput(true);
	OutputStream httpOUt = conn.getOutputStream();
	httpOUt.write(bytes);
	httpOUt.close();
		
	return conn;
}
}
