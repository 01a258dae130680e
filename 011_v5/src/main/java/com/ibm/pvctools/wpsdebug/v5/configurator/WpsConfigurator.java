/*
 * Configures a portal unit test server through XMLAccess requests. setConfiguration builds a
 * portlet setup request from the server's portal configuration and sends it. resetConfiguration
 * first sends an export request to learn which web applications the portal holds, then builds and
 * sends a request deleting them. Both methods reload the shared WpsXmlAccessV5 with the current
 * base URL and admin credentials before any request, so the configuration is looked up fresh on
 * every call.
 */
package com.ibm.pvctools.wpsdebug.v5.configurator;

import com.ibm.etools.websphere.tools.v5.UnitTestServer;
import com.ibm.pvctools.wpsdebug.common.WPSDebugPlugin;
import com.ibm.pvctools.wpsdebug.common.configurator.WpsV5ExportAllPortletsXml;
import com.ibm.pvctools.wpsdebug.common.configurator.WpsV5PortletResetXml;
import com.ibm.pvctools.wpsdebug.common.configurator.WpsV5PortletSetupXml;
import com.ibm.pvctools.wpsdebug.v5.Logger;
import com.ibm.pvctools.wpsdebug.v5.WPSDebugUtilV5;
import com.ibm.pvctools.wpsdebug.v5.server.PortalServerConfiguration;

import java.io.ByteArrayOutputStream;

public class WpsConfigurator
{
  protected UnitTestServer serverInstance;
  protected boolean isSetConfiguration = false;
  /**
   * Created once in the constructor and reused by both operations; each call re-applies server
   * info to it, so it never carries a stale URL or password forward.
   */
  protected WpsXmlAccessV5 wpsXmlAccessV5 = null;

  public WpsConfigurator(UnitTestServer serverInstance)
  {
    this.serverInstance = serverInstance;

    wpsXmlAccessV5 = new WpsXmlAccessV5();
  }


  
  /**
   * The portal portlet information is turned into XML and deployed to the portal via the XMLAccess page.
   * @return true : success
   */
  public boolean setConfiguration()
  {
    if (wpsXmlAccessV5 == null) return false;

    PortalServerConfiguration serverConfiguration = 
             WPSDebugUtilV5.getPortalConfiguration(serverInstance);
    if (null == serverInstance || serverConfiguration == null) return false;

    // Must come before any send, since it sets the target URL and credentials; if the
    // configuration has no WPSInfo, nothing is set.
    wpsXmlAccessV5.setServerInfo(serverInstance, serverConfiguration);

    WpsV5PortletSetupXml wpsPortletSetupXml = null;

    wpsPortletSetupXml = new WpsPortletSetupXml(serverInstance, serverConfiguration);

    if (wpsPortletSetupXml == null) return false;

    // The setup request is built entirely in memory before anything is sent.
    ByteArrayOutputStream requestStream = wpsPortletSetupXml.create();
    if (requestStream == null) return true; // a null request stream is regarded as success
    String error = null;
    try
    {
      // A non-null return is treated as an error text; any exception is replaced by a localized
      // cannot-start-server message naming the configuration, so both paths end in the same
      // log-and-fail branch.
      error = wpsXmlAccessV5.sendRequest(requestStream);
      requestStream.close();
    } catch (Exception e)
    {
      error = WPSDebugPlugin.getResourceStr("L-PortletPublisherCannotStartServer", serverConfiguration.getName());
    }
    if (error != null)
    {
      if (Logger.isLog())
        Logger.println(Logger.ERROR, this, "setConfiguration()", "Cannot configure the server : " + error);
      showErrDlg(error);
      return false;
    }
    return true;
  }

  public boolean resetConfiguration()
  {
    if (wpsXmlAccessV5 == null)
      return false;

    WpsV5PortletResetXml portletResetXml = null;

    PortalServerConfiguration serverConfiguration = 
             WPSDebugUtilV5.getPortalConfiguration(serverInstance);
    if (null == serverInstance || serverConfiguration == null) return false;
    wpsXmlAccessV5.setServerInfo(serverInstance, serverConfiguration);

    WpsV5ExportAllPortletsXml exportAllPortletsXml = null;

    exportAllPortletsXml = new WpsV5ExportAllPortletsXml();

    if (exportAllPortletsXml == null) return false;

    // Unlike setup, a missing export request fails the reset, because the delete request is built
    // from the export's answer.
    ByteArrayOutputStream requestStream = exportAllPortletsXml.create();
    if (requestStream == null) return false;

    String[] wpsWebApps = null; 
    try
    {
      // Yields the web application names parsed from the portal's response, or null when no
      // response stream came back.
      wpsWebApps = wpsXmlAccessV5.sendRequestWebApp(requestStream);
      requestStream.close();
    } catch (Exception e)
    {
      Logger.println(Logger.ERROR, this, "resetConfiguration()", "Cannot connect to remote host", e);
      return false;
    }

    portletResetXml = new WpsPortletResetXml(serverInstance, serverConfiguration);
    if (portletResetXml == null) return false;

    // A null request means there is nothing to delete, which counts as success.
    requestStream = portletResetXml.createWebAppDelete(wpsWebApps);
    if (requestStream == null) return true;

    try
    {
      // Here the returned error text is not inspected, so the result depends only on whether an
      // exception is thrown.
      wpsXmlAccessV5.sendRequest(requestStream);
      requestStream.close();
      return true;
    } catch (Exception e)
    {
      return false;
    }
  }

  public void showErrDlg(String errMsg)
  {
  }
}
