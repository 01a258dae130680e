/*
 * Derives the local portal setup XML from the master setup XML and writes it to the
 * setup_local_portal.xml path. The constructor runs the whole job. getRootElement parses the
 * master file into curDoc, and createSetupLocalPortalXml prunes that same DOM in place. Only when
 * pruning returns a root is curDoc written out with version "1.1". The pruning keeps the first
 * portal element and drops its package elements. It keeps only the Root.Composition composition,
 * and inside it only the Home component, stripped of its nested components.
 */
package com.ibm.pvctools.wpsdebug.v4.configurator;

import com.ibm.pvctools.wpsdebug.v4.WPSDebugUtil;

import java.io.File;
import java.net.URL;

import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class Wps42CreateSetupLocalPortalXml {

	/**
	 * Set by getRootElement only on a successful parse, and read by the constructor's writer; it
	 * stays null when parsing fails.
	 */
	protected Document curDoc;

/**
 * コンストラクタ
 */
public Wps42CreateSetupLocalPortalXml() {
	
	// setup_local_portal.xmlの生成
	if(createSetupLocalPortalXml() != null) {
		// setup_local_portal.xmlファイルの書き出し
	 	new XMLDocumentFileWriter(curDoc, WPSDebugUtil.getSetupLocalPortalXml(), "1.1");
	}
}

/**
 * 
 * ドキュメントタイプからドキュメント要素を抽出する.
 * master.xmlからドキュメント要素を抽出する.
 *
 * @return org.w3c.dom.Element:ドキュメント要素
 */
protected Element getRootElement() {
	String path = WPSDebugUtil.getMasterSetupPortalXml();
    
    DOMParser parser = null;
	// パーサのインスタンス化,構文解析
	try {
		parser = new DOMParser();
		// Stops the parser from fetching the external DTD named in the document, so a missing or
		// unreachable DTD does not fail the parse.
		parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		String newPath = new File(path).toURI().toString();
	    parser.parse(new InputSource((new URL(newPath)).openStream()));
	} catch (Exception e) {
		// Any I/O or parse error yields null, which makes the constructor skip writing.
		return null;
	}	
	// ドキュメントインスタンスの取得
   	curDoc = parser.getDocument();
	// ドキュメント要素の抽出
	return curDoc.getDocumentElement();	
}

/**
 * 
 * <pre>
 * setup_local_portal.xmlの内容を生成
 * master.xmlが存在しなければ、設定しない
 * </pre>
 *
 * @return Element rootElement:ドキュメント要素
 */
protected Element createSetupLocalPortalXml() {
	Element rootElement = getRootElement();
	if(rootElement == null) {
		return null;
	}
    NodeList nodeLst = rootElement.getElementsByTagName("portal");
	int nodeCount = nodeLst != null ? nodeLst.getLength() : 0;
	if (nodeCount == 0) {
		return null;
	}
	Element portal = (Element)nodeLst.item(0);
	removeElementsByTagName(portal, "package");
	handleCompositionElements(portal);
	return rootElement;
}

/**
 * 
 * <pre>
 * 指定された名前のタグを削除する
 * </pre>
 *
 * @param Element element 要素
 * @param String tagName 要素名
 */
protected void removeElementsByTagName(Element element, String tagName) {
	NodeList nodeLst = element.getElementsByTagName(tagName);
	for(int i = 0; i < nodeLst.getLength(); ++i) {
		element.removeChild((Element)nodeLst.item(i)); 
		// 削除によりリストが詰まるため、同じ位置を再度処理する
		--i;
	}
}

/**
 * 
 * <pre>
 * marster.xmlを取り込んで、補正する
 * </pre>
 *
 * @param portal
 */
protected void handleCompositionElements(Element portal) {
	NodeList list = portal.getElementsByTagName("composition");
	for(int i = 0; i < list.getLength(); ++i) {
		Element element = (Element)list.item(i);
		String name = element.getAttribute("name");
		if(name.equals("Root.Composition")) {
			NodeList components = element.getElementsByTagName("component");
			for(int j = 0; j < components.getLength(); ++j) {
				Element component = (Element)components.item(j);
				// Removing Home's nested components shrinks the live components list only after
				// index j, because descendants follow Home in document order, so j needs no
				// adjustment in this branch.
				if(component.getAttribute("name").equals("Home")) {
					removeElementsByTagName(component, "component");
				} else {
					element.removeChild(component);
					--j;
				}
			}
		} else {
			portal.removeChild(element);
			--i;
		}
	}
}



}
