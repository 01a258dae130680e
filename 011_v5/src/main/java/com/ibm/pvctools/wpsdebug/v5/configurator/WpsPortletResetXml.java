/*
 * Prepares the data for a portlet reset request on the portal. The constructor copies the admin
 * and debugger ids from the configuration's WPSInfo, gathers every portlet project under the
 * configured projects, and loads the portal web application list, all through inherited setters.
 * WpsConfigurator then calls createWebAppDelete on the result.
 */
package com.ibm.pvctools.wpsdebug.v5.configurator;

import com.ibm.etools.websphere.tools.v5.UnitTestServer;
import com.ibm.pvctools.wpsdebug.common.WPSDebugUtil;
import com.ibm.pvctools.wpsdebug.common.configurator.WpsProjectInfo;
import com.ibm.pvctools.wpsdebug.common.configurator.WpsV5PortletResetXml;
import com.ibm.pvctools.wpsdebug.common.wpsinfo.WPSInfo;
import com.ibm.pvctools.wpsdebug.v5.WPSDebugUtilV5;
import com.ibm.pvctools.wpsdebug.v5.server.PortalServerConfiguration;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IProject;

public class WpsPortletResetXml extends WpsV5PortletResetXml
{
  protected PortalServerConfiguration serverConfiguration;

  public WpsPortletResetXml(UnitTestServer serverInstance, PortalServerConfiguration serverConfiguration)
  {
    this.serverConfiguration = serverConfiguration;

    if (null != serverConfiguration)
    {
      WPSInfo wpsInfo = serverConfiguration.getWpsInfo();
      if (wpsInfo != null)
      {
        setAdminId(wpsInfo.getAdminId());
        setDebuggerId(wpsInfo.getDebuggerId());
      }
    }
    
    // createProjectInfoLst reads serverConfiguration, so the field must already be assigned.
    this.setProjectInfoLst(createProjectInfoLst());
    setWpsWebAppLst(WPSDebugUtilV5.getWpsWebAppLst());
  }

  protected List createProjectInfoLst()
  {
    List projInfoLst = new ArrayList();

    // A missing configuration or project array gives null rather than an empty list.
    if (null == serverConfiguration) return null;
    IProject[] projLst = serverConfiguration.getProjects();
    if (null == projLst) return null;

    // Each configured project is expanded through the inherited getChildProjLst; only children for
    // which getPortletXml finds a descriptor are kept, and each entry carries just the project.
    for (int i = 0; i < projLst.length; i++)
      for (Iterator it = getChildProjLst(projLst[i]).iterator(); it.hasNext();)
      {
        IProject child = (IProject)it.next();
        if (WPSDebugUtil.getPortletXml(child) != null)
        {
          WpsProjectInfo projectInfo = new WpsProjectInfo();
          projectInfo.setProject(child);
          projInfoLst.add(projectInfo);
        }
      }

    return projInfoLst;
  }
}
