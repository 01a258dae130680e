package com.ibm.pvctools.wpsdebug.common.configurator;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts a configuration XML document to the portal's config URL: &lt;base URL&gt;/config, where
 * the base URL is the server's address followed by the portal's base URI.
 */
public class WpsXmlAccess
{
	private String baseUrl;
	private String adminId;
	private String adminPassword;

public void setBaseUrl(String baseUrl)
{
	this.baseUrl = baseUrl;
}

public void setAdminId(String adminId)
{
	this.adminId = adminId;
}

public void setAdminPassword(String adminPassword)
{
	this.adminPassword = adminPassword;
}

/**
 * Returns null without connecting when no base URL is set. Otherwise posts the request and returns
 * the portal's reply, which the caller closes.
 */
public InputStream getResponse(ByteArrayOutputStream out) throws Exception
{
	if (baseUrl == null) return null;

	URL url = new URL(baseUrl + "/config");
	HttpURLConnection conn = (HttpURLConnection)(url.openConnection());
	// The credentials are sent as plain admin id and password joined by a colon, in a custom
	// header.
	String authorization = new String(adminId + ":" + adminPassword);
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
		
	return conn.getInputStream();
}

/**
 * Posts the request and reads the portal's status: null when it is ok, else the portal's message
 * (or the message that its reply cannot be read). Returns null when no base URL is set.
 */
public String sendRequest(ByteArrayOutputStream out) throws Exception
{
	InputStream in = getResponse(out);
	if (in == null) return null;
	try {
		return new WpsResponseXml().parse(in, baseUrl);
	} finally {
		in.close();
	}
}
}
