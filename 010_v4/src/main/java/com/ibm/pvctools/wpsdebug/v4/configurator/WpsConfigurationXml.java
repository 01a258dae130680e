/*
 * Shared base for the classes that build WebSphere Portal configuration XML. It keeps the server
 * instance, its portal configuration and the WPS info taken from that configuration. Its helpers
 * walk the configuration's EAR projects down to their module projects, pick those with a
 * portlet.xml, parse that file into a DOM and read values from it. It also resolves where a module
 * project is deployed: its own location on a local server, or a path under the remote server's
 * application deploy directory.
 */
package com.ibm.pvctools.wpsdebug.v4.configurator;

import com.ibm.etools.server.j2ee.IEnterpriseApplication;
import com.ibm.etools.server.j2ee.IJ2EEModule;
import com.ibm.etools.websphere.tools.internal.util.DeployableUtil;
import com.ibm.etools.websphere.tools.internal.util.J2EEProjectsUtil;
import com.ibm.etools.websphere.tools.internal.util.J2EEUtil;
import com.ibm.etools.websphere.tools.model.ILooseArchive;
import com.ibm.etools.websphere.tools.model.IWebSphereEnterpriseApplication;
import com.ibm.etools.websphere.tools.v4.UnitTestServer;
import com.ibm.pvctools.wpsdebug.common.WPSDebugUtil;
import com.ibm.pvctools.wpsdebug.common.configurator.WpsXmlAccessConstants;
import com.ibm.pvctools.wpsdebug.v4.server.PortalServerConfiguration;
import com.ibm.pvctools.wpsdebug.v4.server.RemotePortalServer;
import com.ibm.pvctools.wpsdebug.v4.server.RemotePortalServer42;
import com.ibm.pvctools.wpsdebug.v4.server.UnitTestPortalServer;
import com.ibm.pvctools.wpsdebug.v4.server.UnitTestPortalServer42;
import com.ibm.pvctools.wpsdebug.common.wpsinfo.WPSInfo;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.xerces.parsers.DOMParser;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * <pre>
 * WebSphere Portal Serverのコンフィギュレーションファイルを生成するクラス.
 * 各バージョン毎に異なるコンフィギュレーションファイルを生成する.
 *
 */
public abstract class WpsConfigurationXml implements WpsXmlAccessConstants {

	protected UnitTestServer serverInstance = null;
	protected PortalServerConfiguration serverConfiguration = null;
	/**
	 * Null whenever the constructor receives a null configuration, which is why subclasses check
	 * it before building requests.
	 */
	protected WPSInfo wpsInfo = null;
	
	//*************************************************************************
	// コンストラクタ
	//*************************************************************************
	public WpsConfigurationXml(UnitTestServer serverInstance, PortalServerConfiguration serverConfiguration) {
	    this.serverInstance = serverInstance;
	    this.serverConfiguration = serverConfiguration;
	    if(this.serverConfiguration != null) {
	    	this.wpsInfo = serverConfiguration.getWpsInfo();
	    }
	}

	/**
	 * 
	 * <pre>
	 * portlet.xmlを持つプロジェクトの一覧を返す。プロジェクトがなければnull
	 * </pre>
	 *
	 * @return List
	 */
	protected List createProjectLst() {
		List projLst = new ArrayList();
		// A null array gives null; projects that exist but have no portlet.xml give an empty list,
		// which callers detect through the iterator.
		IProject[] projects = serverConfiguration.getProjects();
		if (projects == null) {
			return null;
		}
		IProject eProj;
		Vector list = null;
		for(int i=0; i<projects.length; i++){
			eProj = projects[i];
			list = getChildProjLst(eProj);
	 		// A module that belongs to more than one EAR in the configuration is added once per
	 		// EAR.
	 		for(Iterator iter = list.iterator() ; iter.hasNext() ;) {
				IProject project = (IProject)iter.next();
				IResource portletResource = getPortletXml(project);
				if (portletResource != null) {
					// プロジェクトを取り出す
					projLst.add(project);
				}
			}
		}
		return projLst;
	}
	
	 /**
	  * Maps each deployable of the EAR to its project through DeployableUtil, skipping null
	  * entries; the result keeps the deployables' order.
	  */
	 public Vector getChildProjLst(IProject eProject){
		Vector list = new Vector();
 		Vector deployables = getChildDeployableLst(eProject);
 		for(Iterator iter = deployables.iterator() ; iter.hasNext() ;) {
			IJ2EEModule deployable = (IJ2EEModule)iter.next();
			if(deployable != null){
				IProject project = DeployableUtil.getProject(deployable);
				list.addElement(project);
			}
 		}
 		return list;
	 }

	//子デプロイアブル一覧を取得する.
	public Vector getChildDeployableLst(IProject eProject){
		Vector list = new Vector();
		try {
			// A project that is not an enterprise application yields an empty list; any exception
			// is swallowed, and whatever was collected before it is returned.
			IEnterpriseApplication earProject = J2EEUtil.getEnterpriseApplication(eProject);
			if(earProject != null) {

				IJ2EEModule[] modules = earProject.getModules();

				if(modules != null){
					for(int i=0; i<modules.length; i++){
						list.add(modules[i]);
					}
				}				

				//ear project
				if (earProject instanceof IWebSphereEnterpriseApplication) {
					//loose project	
					ILooseArchive[] looseArchives = ((IWebSphereEnterpriseApplication)earProject).getLooseArchives();
					// Loose archives are added after the regular modules, so getChildProjLst sees
					// them last.
					if(looseArchives != null){
						for(int i=0; i<looseArchives.length; i++){
							list.add(looseArchives[i]);	
						}
					}
				}	
			}
		} catch (Exception e){
		}
		return list;
	
	}	
	
/**
 * プロジェクトのWEB-INF配下にあるportlet.xmlを返す。なければnull
 *
 * @param project プロジェクト
 */
protected IResource getPortletXml(IProject project) {
	return WPSDebugUtil.getPortletXml(project);
}

/**
 * 
 * <pre>
 * 要素の指定属性の値を返す
 * </pre>
 *
 * @param Element element 要素
 * @param String tagName 要素名
 * @param String attrName 属性名
 *
 * @return String 属性値
 */
protected String getAttributeValue(Element element, String tagName, String attrName) {
	NodeList nodeLst = element.getElementsByTagName(tagName);
	int nodeLstCount = nodeLst != null ? nodeLst.getLength() : 0;
	if (nodeLstCount == 0) {
		return null;
	}
	Element child = (Element)nodeLst.item(0);
	// getAttribute returns an empty string for a missing attribute, so null comes back only when
	// no matching element exists.
	return new String(child.getAttribute(attrName));
}

/**
 * 
 * <pre>
 * 要素Sのなかの指定した要素のTEXTを抜き出して返す
 * </pre>
 *
 * @param Element s 要素
 * @param String tagName 要素名
 *
 * @return String TEXT
 */
 protected String getTextValue(Element s, String tagName) {
	 NodeList nodeLst = s.getElementsByTagName(tagName);
	 int nodeLstCount = nodeLst != null ? nodeLst.getLength() : 0;
	 if (nodeLstCount == 0) {
		 return null;
	 }
	 Element child = (Element)nodeLst.item(0);
	 Node cNode = child.getFirstChild();
	 // Only a text node as the first child counts. For <portlet-app-name> MyApp
	 // </portlet-app-name> the result is "MyApp", while a leading comment or child element gives
	 // null.
	 if((cNode == null) || (cNode.getNodeType() != Node.TEXT_NODE)) {
		 return null;
	 }
	 String str = new String(cNode.getNodeValue().trim());
	 return str;
}

//ドキュメント要素の抽出
protected Element getRootElement(IProject project) {
	// ドキュメントタイプの指定されないXMLファイルからドキュメント要素を抽出する
	IResource rResource = getPortletXml(project);
	if(rResource == null) {
		return null;
	}
	
	DOMParser parser = null;
	try {
		parser = new DOMParser();
		// Disabling external DTD loading lets portlet.xml files that reference an unreachable DTD
		// still parse.
		parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		String newPath = rResource.getLocation().toFile().toURI().toString();
		parser.parse(new InputSource((new URL(newPath)).openStream()));
	} catch (Exception e) {
		// A missing file and a parse error both give null, so callers cannot tell them apart.
		return null;
	}

	// ドキュメントインスタンスの取得
   	Document doc = parser.getDocument();
	// ドキュメント要素の抽出
	return doc.getDocumentElement();
}

//プロジェクトの配置されたディレクトリを返す。なければnull
protected String getInstalledDir(IProject project) {
	IProject[] projects = serverConfiguration.getProjects();
	if (projects == null) {
		return null;
	}
	IProject eProj;
	Vector projLst;
	for(int i=0; i<projects.length; i++){
		eProj = projects[i];
		projLst = getChildProjLst(eProj);
 		for(Iterator iter = projLst.iterator() ; iter.hasNext() ;) {
			IProject eachProj = (IProject)iter.next();
			// The first EAR containing the project wins; that EAR is passed on so the module URI
			// is resolved within it.
			if(project.equals(eachProj)) {
				return getInstalledDir(eProj, project);
			}
		}
	}
	return null;
}

/**
 * 
 * <pre>
 * プロジェクトが配置されたディレクトリを返す。なければnull
 * </pre>
 *
 * @param IProject earProject EARプロジェクト
 * @param IProject myProject モジュールのプロジェクト
 * @return String ディレクトリ
 */
protected String getInstalledDir(IProject earProject, IProject myProject) {

	if(serverInstance == null) {
		return null;
	}
	boolean isV4Local = false;
	boolean isV4Remote = false;
	boolean isV42Local = serverInstance instanceof UnitTestPortalServer42;
	boolean isV42Remote = serverInstance instanceof RemotePortalServer42;
	// The 4.2 classes are tested first, and the 4.x classes only when neither matches; any other
	// server type gives null.
	if(!isV42Local && !isV42Remote) {
		isV4Local = serverInstance instanceof UnitTestPortalServer;
		isV4Remote = serverInstance instanceof RemotePortalServer;
	}
	if(!isV4Local && !isV4Remote && !isV42Local && !isV42Remote) {	
		return null;
	}

	String deployDir = null;
	// For a local server the module project's own location is returned; the deploy directory is
	// used only for remote servers.
	if (serverInstance.isLocal()) {
		// 配置ディレクトリの返却
		return myProject.getLocation().toString();
	} else {
		if (isV42Remote) {
			deployDir = ((RemotePortalServer42)serverInstance).getAppDeployDir();
		} else {
			deployDir = ((RemotePortalServer)serverInstance).getAppDeployDir();
		}
		if (deployDir == null) {
			return null;
		}
		// The check works on a copy with forward slashes, so one trailing platform separator or
		// forward slash is cut; on Windows, C:\WAS\ becomes C:\WAS.
		if (deployDir.replace(File.separatorChar, '/').endsWith("/")) {
			deployDir = deployDir.substring(0, deployDir.length()-1);
		}
		// 配置ディレクトリの返却
		IEnterpriseApplication j2EEApplication = (IEnterpriseApplication)J2EEProjectsUtil.getJ2EEDeployableProject(earProject);
		IJ2EEModule module = (IJ2EEModule)J2EEProjectsUtil.getJ2EEDeployableProject(myProject);
		String moduleURI = J2EEProjectsUtil.getModuleURI(j2EEApplication, module);
		// With deploy dir /opt/was, EAR project MyEar and module URI MyWeb.war, this gives
		// /opt/was/installedApps/MyEar.ear/MyWeb.war.
		return deployDir + '/' + "installedApps" + '/' +  earProject.getName() + ".ear" + '/' + moduleURI;
	}
}

}
