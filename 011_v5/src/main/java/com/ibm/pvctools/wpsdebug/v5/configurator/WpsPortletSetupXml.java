/*
 * Prepares the data for a portlet setup request. The constructor copies the admin and debugger
 * ids, then records every portlet child project together with its installed directory and context
 * root. An installed directory is resolved only for a local UnitTestPortalServer, by joining the
 * project location with the web module path; otherwise it stays null.
 */
package com.ibm.pvctools.wpsdebug.v5.configurator;

import com.ibm.etools.websphere.tools.v5.UnitTestServer;
import com.ibm.itp.wt.nature.J2EEWebNatureRuntime;
import com.ibm.pvctools.wpsdebug.common.WPSDebugUtil;
import com.ibm.pvctools.wpsdebug.common.configurator.WpsProjectInfo;
import com.ibm.pvctools.wpsdebug.common.configurator.WpsV5PortletSetupXml;
import com.ibm.pvctools.wpsdebug.common.wpsinfo.WPSInfo;
import com.ibm.pvctools.wpsdebug.v5.server.PortalServerConfiguration;
import com.ibm.pvctools.wpsdebug.v5.server.UnitTestPortalServer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IProject;

public class WpsPortletSetupXml extends WpsV5PortletSetupXml
{
  protected PortalServerConfiguration serverConfiguration;
  protected UnitTestServer serverInstance;

  public WpsPortletSetupXml(UnitTestServer serverInstance, PortalServerConfiguration serverConfiguration)
  {
    this.serverInstance = serverInstance;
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
    
    // Called last because createProjectInfoLst and getInstalledDir read both fields set above.
    this.setProjectInfoLst(createProjectInfoLst());
  }

  protected List createProjectInfoLst()
  {
    List projInfoLst = new ArrayList();

    // A missing configuration or project array gives null rather than an empty list.
    if (null == serverConfiguration) return null;
    IProject[] projLst = serverConfiguration.getProjects();
    if (null == projLst) return null;

    for (int i = 0; i < projLst.length; i++)
      for (Iterator it = getChildProjLst(projLst[i]).iterator(); it.hasNext();)
      {
        IProject child = (IProject)it.next();
        if (WPSDebugUtil.getPortletXml(child) != null)
        {
          WpsProjectInfo projectInfo = new WpsProjectInfo();
          projectInfo.setProject(child);
          // May be null, for instance when the server is remote or not a portal unit test server.
          projectInfo.setInstalledDir(getInstalledDir(child));
          projectInfo.setContextRoot(serverConfiguration.getProjectContextRoot(child));
          projInfoLst.add(projectInfo);
        }
      }

    return projInfoLst;
  }

  /**
   * Finds the first configured project whose child list contains the given project, and resolves
   * the directory against that parent; if no parent lists it, the result is null.
   */
  protected String getInstalledDir(IProject project)
  {
    IProject[] projList = serverConfiguration.getProjects();
    if (null == projList) return null;

    IProject parentProject = null;
    for (int i=0; i<projList.length; i++)
    {
      parentProject = projList[i];
      List childList = getChildProjLst(parentProject);
      for (Iterator iterator=childList.iterator(); iterator.hasNext(); )
        if (project.equals((IProject)iterator.next()))
          return getInstalledDir(parentProject, project);
    }

    return null;
  }

  protected String getInstalledDir(IProject parentProject, IProject project)
  {
    // Only a local UnitTestPortalServer yields a path; every other case falls through to null.
    if (serverInstance == null) return null;
    
    if (serverInstance instanceof UnitTestPortalServer)
    {
      String basicWebModuleURI = null;
      if (serverInstance.isLocal())
      {
        try
        {
          // Any failure while reading the web nature is swallowed, leaving the URI null so the
          // method returns null.
          J2EEWebNatureRuntime nature = (J2EEWebNatureRuntime)project.getNature("com.ibm.etools.j2ee.WebNature");
          if (nature != null)
            basicWebModuleURI = "/" + nature.getBasicWebModulePath().toString();
        } catch (Exception e)
        {
        }
        if (basicWebModuleURI == null) return null;
        return project.getLocation().toString()+basicWebModuleURI;
      }
    }

    return null;
  }
}
