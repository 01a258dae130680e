/*
 * Builds two XML access requests that undo the 4.2 debug setup, each serialized with version "1.1"
 * into an in-memory stream. createPageDelete locates Root.Composition's Home component and deletes
 * its PortletDebug child, then deletes the PortletDebug composition itself. createPackageDelete
 * emits one package delete for each project with a portlet.xml, named from that file's
 * portlet-app-name. Both return null when the inherited server configuration or its WPS info is
 * missing.
 */
package com.ibm.pvctools.wpsdebug.v4.configurator;

import com.ibm.etools.websphere.tools.v4.UnitTestServer;
import com.ibm.pvctools.wpsdebug.common.configurator.XMLDocumentWriter;
import com.ibm.pvctools.wpsdebug.v4.server.PortalServerConfiguration;

import java.io.ByteArrayOutputStream;
import java.util.Iterator;
import java.util.List;

import org.apache.xerces.dom.DocumentImpl;
import org.eclipse.core.resources.IProject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Wps42PortletResetXml extends WpsPortletResetXml {

	/**
	 * Replaced by each create method; createPackageTree writes into it, so it must run only after
	 * createPackageDelete has assigned a fresh document.
	 */
	protected Document doc = null;

	//*************************************************************************
	// コンストラクタ
	//*************************************************************************
	public Wps42PortletResetXml(UnitTestServer serverInstance, PortalServerConfiguration serverConfiguration) {
		super(serverInstance, serverConfiguration);
	}
	
	public ByteArrayOutputStream createPageDelete() {
		// wpsInfo is filled by the base constructor only when a configuration exists, so both are
		// checked before any element is built.
		if(serverConfiguration == null || wpsInfo == null) {
			return null;
		}

		doc = new DocumentImpl();

		// <request>要素の生成
		Element requestTag = doc.createElement("request");
		doc.appendChild(requestTag);
		// <portal>要素の生成
		Element portalTag = doc.createElement("portal");
		portalTag.setAttribute("action", "locate");
		requestTag.appendChild(portalTag);
		// <composition>要素の生成
		Element compositionTag = doc.createElement("composition");
		compositionTag.setAttribute("action", "locate");
		compositionTag.setAttribute("name", "Root.Composition");
		portalTag.appendChild(compositionTag);
		// <component>要素の生成
		Element componentTag = doc.createElement("component");
		componentTag.setAttribute("action", "locate");
		componentTag.setAttribute("name", "Home");
		compositionTag.appendChild(componentTag);
		// <component>要素の生成
		Element deleteComponentTag = doc.createElement("component");
		deleteComponentTag.setAttribute("action", "delete");
		deleteComponentTag.setAttribute("name", "PortletDebug");
		componentTag.appendChild(deleteComponentTag);
		// <composition>要素の生成
		Element deleteCompositionTag = doc.createElement("composition");
		deleteCompositionTag.setAttribute("action", "delete");
		deleteCompositionTag.setAttribute("name", "PortletDebug");
		portalTag.appendChild(deleteCompositionTag);

		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		new XMLDocumentWriter(doc, outputStream, "1.1");

		return outputStream;
	}

	public ByteArrayOutputStream createPackageDelete() {
		if(serverConfiguration == null || wpsInfo == null) {
			return null;
		}

		List packageLst = createProjectLst();
		if (packageLst == null) {
			return null;
		}
		Iterator packageItorator = packageLst.iterator();
		// No portlet projects means no request at all, and the caller then treats the reset as
		// complete.
		if (!packageItorator.hasNext()) {
			return null;
		}

		doc = new DocumentImpl();

		// <request>要素の生成
		Element requestTag = doc.createElement("request");
		doc.appendChild(requestTag);
		// <portal>要素の生成
		Element portalTag = doc.createElement("portal");
		portalTag.setAttribute("action", "locate");
		requestTag.appendChild(portalTag);
		
		// 各プロジェクトのパッケージ削除要素を追加する
		while (packageItorator.hasNext()) {
			IProject project = (IProject) packageItorator.next();
			createPackageTree(project, portalTag);			
		}

		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		new XMLDocumentWriter(doc, outputStream, "1.1");

		return outputStream;
	}

	protected void createPackageTree(IProject project, Element portalTag) {
		Element rootElement = getRootElement(project);
		String name = getTextValue(rootElement, "portlet-app-name");
		// A project whose portlet.xml lacks portlet-app-name, or whose first child of that element
		// is not text, adds nothing; if every project is skipped, the request still holds an empty
		// portal element.
		if(name != null) {
			Element packageTag = doc.createElement("package");
			packageTag.setAttribute("action", "delete");
			packageTag.setAttribute("name", name);
			portalTag.appendChild(packageTag);
		}
	}

}
