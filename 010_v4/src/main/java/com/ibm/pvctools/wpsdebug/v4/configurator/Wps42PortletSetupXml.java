/*
 * Builds the 4.2 XML access request that installs the debug page and returns it serialized with
 * version "1.1" in an in-memory stream. create adds the package tree of each portlet project under
 * one locating portal element. It then adds a PortletDebug composition holding one control
 * component per portlet element found so far. Finally it locates Root.Composition's Home component
 * and adds a layered PortletDebug component pointing at that composition. All builders append to
 * the inherited doc field, which create replaces on each call.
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
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Wps42PortletSetupXml extends WpsPortletSetupXml {

	//*************************************************************************
	// コンストラクタ
	//*************************************************************************
	public Wps42PortletSetupXml(UnitTestServer serverInstance, PortalServerConfiguration serverConfiguration) {
		super(serverInstance, serverConfiguration);
	}
	
	public ByteArrayOutputStream create() {
		if(serverConfiguration == null || wpsInfo == null) {
			return null;
		}

		// iteratorの取得
		List packageLst = createProjectLst();
		if (packageLst == null) {
			return null;
		}
		Iterator packageItorator = packageLst.iterator();

		// ポートレットがない場合
		if (!packageItorator.hasNext()) {
			// No portlet projects yields null rather than an empty request; the caller treats that
			// as nothing to configure.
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
		
		// ポートレットの情報をポートレットアルバムに追加する
		while (packageItorator.hasNext()) {
			IProject project = (IProject) packageItorator.next();
			createPackageTree(project, portalTag);			
		}

		// Must follow the package loop, because createComponentTree scans portalTag for any
		// portlet elements the package trees added and would find none if called earlier.
		createDebugComposition(portalTag);
		// Called after the debug composition, so the PortletDebug composition precedes the
		// Root.Composition entry whose component refers to it through compositionref.
		createRootComposition(portalTag);

		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		new XMLDocumentWriter(doc, outputStream, "1.1");

		return outputStream;
	}

	////////////////////////////////////////////////
	// Debug CompositionTag を追加する
	////////////////////////////////////////////////

	protected void createDebugComposition(Element portalTag) {
		// <composition>要素の生成
		Element compositionTag = doc.createElement("composition");
		compositionTag.setAttribute("action", "update");
		compositionTag.setAttribute("active", "true");
		compositionTag.setAttribute("handle", "PortletDebug");
		compositionTag.setAttribute("name", "PortletDebug");
		// The owner is the administrator id from the server's WPS info, which create has already
		// checked is present.
		compositionTag.setAttribute("owner",wpsInfo.getAdminId());
		portalTag.appendChild(compositionTag);

		// <supported-markup>要素の生成
		createSupportedMarkUp(compositionTag);
		// <localedata>要素の生成
		Element localedataTag = doc.createElement("localedata");
		localedataTag.setAttribute("locale","en");
		compositionTag.appendChild(localedataTag);
		// <title>要素の生成
		Element titleTag = doc.createElement("title");
		titleTag.appendChild(doc.createTextNode("Debug"));
		localedataTag.appendChild(titleTag);
		// <access-right>要素の生成
		createAccessRight(compositionTag);

		// <component>要素の生成
		createComponentTree(portalTag, compositionTag);
	}

	protected void createComponentTree(Element portalTag, Element compositionTag) {
		// <component>要素の生成
		Element componentTag = doc.createElement("component");
		componentTag.setAttribute("action", "update");
		componentTag.setAttribute("active", "true");
		// Container for every portlet control on the debug page; each portlet found below gets its
		// own child component appended here.
		componentTag.setAttribute("handle", getHandleAttribute());
		componentTag.setAttribute("ordinal", "-1");
		componentTag.setAttribute("orientation", "V");
		componentTag.setAttribute("type", "unlayered");
		compositionTag.appendChild(componentTag);

		// The search covers every descendant of portalTag, including those inside package trees;
		// the count is read once, and appending portletinstance elements does not change a list of
		// portlet elements.
		NodeList nodeLst = portalTag.getElementsByTagName("portlet");
		int nodeLstCount = nodeLst != null ? nodeLst.getLength() : 0;
		if(nodeLstCount == 0) {
			return;
		}

		for(int i = 0; i < nodeLstCount; ++i) {
			// Each portlet's handle becomes the portletref of a new instance, so two portlet
			// elements give two control components in document order.
			String portletHandle = ((Element)nodeLst.item(i)).getAttribute("handle");
			if(portletHandle != null) {
				createComponentTreeComponent(componentTag, portletHandle);
			}
		}
	}
	
	protected void createComponentTreeComponent(Element componentTag, String refLabel) {
		// <component>要素の生成
		Element componentTag2 = doc.createElement("component");
		// Each control component wraps exactly one portletinstance that refers to the portlet by
		// its handle.
		componentTag2.setAttribute("action", "update");
		componentTag2.setAttribute("active", "true");
		componentTag2.setAttribute("handle", getHandleAttribute());
		componentTag2.setAttribute("ordinal", "-1");
		componentTag2.setAttribute("type", "control");
		componentTag.appendChild(componentTag2);
		// <portletinstance>要素の生成
		Element portletinstanceTag = doc.createElement("portletinstance");
		portletinstanceTag.setAttribute("action", "update");
		portletinstanceTag.setAttribute("handle", getHandleAttribute());
		portletinstanceTag.setAttribute("portletref", refLabel);
		componentTag2.appendChild(portletinstanceTag);
	}

	
	////////////////////////////////////////////////
	// RootComposition を追加する
	////////////////////////////////////////////////

	protected void createRootComposition(Element portalTag) {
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
		// compositionTag is moved down to the innermost element at each step, so the next child
		// and the helpers below attach to the new PortletDebug component rather than to
		// Root.Composition.
		compositionTag = componentTag;
		// <component>要素の生成
		Element componentTag2 = doc.createElement("component");
		componentTag2.setAttribute("action", "update");
		componentTag2.setAttribute("name", "PortletDebug");
		componentTag2.setAttribute("active", "true");
		componentTag2.setAttribute("compositionref", "PortletDebug");
		componentTag2.setAttribute("ordinal", "10");
		componentTag2.setAttribute("type", "layered");
		compositionTag.appendChild(componentTag2);
		compositionTag = componentTag2;
		
		// <supported-markup>要素の生成
		createSupportedMarkUp(compositionTag);
		// <localedata>要素の生成
		Element localedataTag = doc.createElement("localedata");
		localedataTag.setAttribute("locale", "en");
		compositionTag.appendChild(localedataTag);
		// <title>要素の生成
		Element titleTag = doc.createElement("title");
		titleTag.appendChild(doc.createTextNode("Debug"));
		localedataTag.appendChild(titleTag);

		// <access-right>要素の生成
		createAccessRight(compositionTag);
	}
	
}
