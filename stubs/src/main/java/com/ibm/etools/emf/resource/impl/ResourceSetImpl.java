// Stand-in for the host's set of loaded model resources: a server configuration file is parsed into
// its Domain.
package com.ibm.etools.emf.resource.impl;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

import com.ibm.ejs.models.base.config.applicationserver.Domain;
import com.ibm.etools.emf.resource.Context;
import com.ibm.etools.emf.resource.Resource;
import com.ibm.etools.emf.resource.ResourceSet;
import com.ibm.xmi.base.XMIResource;

/**
 * Loads server configuration files; their root element becomes a Domain, the one object of the
 * extent.
 */
public class ResourceSetImpl implements ResourceSet {
	private Context context;

	void setContext(Context context) {
		this.context = context;
	}

	/**
	 * A missing file or one that is not XML throws; a root element other than Domain gives an
	 * empty extent.
	 */
	public Resource load(String uri) throws Exception {
		File file;
		if (context != null && context.getURIConverter() instanceof URIConverterImpl)
			file = ((URIConverterImpl) context.getURIConverter()).getFile(uri);
		else
			file = new URIConverterImpl().getFile(uri);
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		Document document = factory.newDocumentBuilder().parse(file);
		final List extent = new ArrayList();
		if (Domain.TAG.equals(document.getDocumentElement().getNodeName()))
			extent.add(new Domain(document));
		return new XMIResource() {
			public List getExtent() {
				return extent;
			}
		};
	}
}
