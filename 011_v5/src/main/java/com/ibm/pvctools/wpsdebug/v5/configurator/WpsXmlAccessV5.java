/*
 * Adapts the shared XMLAccess client to the v5 portal. setServerInfo takes the target URL and
 * credentials from the configuration's WPSInfo and must run before any send. sendRequestWebApp
 * posts a request through the inherited getResponse and parses the response into web application
 * names.
 */
package com.ibm.pvctools.wpsdebug.v5.configurator;

import com.ibm.etools.websphere.tools.v5.UnitTestServer;
import com.ibm.pvctools.wpsdebug.common.configurator.WpsV5ResponseWebAppXml;
import com.ibm.pvctools.wpsdebug.common.configurator.WpsXmlAccess;
import com.ibm.pvctools.wpsdebug.common.wpsinfo.WPSInfo;
import com.ibm.pvctools.wpsdebug.v5.Logger;
import com.ibm.pvctools.wpsdebug.v5.server.PortalServerConfiguration;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class WpsXmlAccessV5 extends WpsXmlAccess
{
  public void setServerInfo(UnitTestServer serverInstance, PortalServerConfiguration serverConfiguration)
  {
    if (null == serverConfiguration) return;
    WPSInfo wpsInfo = serverConfiguration.getWpsInfo();
    if (wpsInfo == null) return;

    // The two parts are joined as they are, for example "/base" + "/wps" gives "/base/wps";
    // without a server instance the URL is left unchanged while the credentials are still set.
    if (null != serverInstance)
      setBaseUrl(serverInstance.getBaseURL()+wpsInfo.getPortalBaseURI());
    setAdminId(wpsInfo.getAdminId());
    setAdminPassword(wpsInfo.getAdminPassword());
  }
  
  public String[] sendRequestWebApp(ByteArrayOutputStream requestStream) throws Exception
  {
    if (Logger.isLog()) 
    {
      Logger.println(Logger.INFO, this, "sendRequest()", "Sending XmlAccess request");
    }
    
    InputStream responseStream = null;
    String[] ret = null;
    try
    {
      // A null response gives a null result, not an empty array.
      responseStream = getResponse(requestStream);
      if(responseStream!=null)
      {
        ret = new WpsV5ResponseWebAppXml().parse(responseStream);
      }
      return ret;
    }
    catch(Exception e)
    {
      // The exception reaches the caller unchanged, and the finally block closes the response
      // stream on both paths; the request stream is left for the caller to close.
      throw e;
    }
    finally
    {
      if(responseStream!=null)
      {
        responseStream.close();
      }
    }
  }

}
