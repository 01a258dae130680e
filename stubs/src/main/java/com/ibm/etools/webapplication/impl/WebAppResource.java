// Stand-in for the host's web.xml resource: loads WEB-INF/web.xml into the model and writes it back,
// each object's id as its id attribute; elements the model does not know are kept. It tells whether
// the model changed since it was read or saved, and gives web.xml as an XML model too.
package com.ibm.etools.webapplication.impl;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.xmi.XMLResource;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

import com.ibm.etools.common.mof2dom.XMLDOMResource;
import com.ibm.etools.emf.ref.RefBaseObject;
import com.ibm.etools.webapplication.InitParam;
import com.ibm.etools.webapplication.JSPType;
import com.ibm.etools.webapplication.Servlet;
import com.ibm.etools.webapplication.ServletMapping;
import com.ibm.etools.webapplication.ServletType;
import com.ibm.etools.webapplication.WebApp;
import com.ibm.etools.webapplication.WebType;
import com.ibm.sed.model.xml.XMLLoader;
import com.ibm.sed.model.xml.XMLModel;
import com.ibm.sed.model.xml.XMLText;

/**
 * A web.xml file and its model.
 */
public class WebAppResource implements XMLResource, XMLDOMResource {
	/**
	 * The order of &lt;web-app&gt; children in the web application DTDs.
	 */
	private static final List ORDER = Arrays.asList(new String[] {"icon", "display-name", "description", "distributable", "context-param", "filter", "filter-mapping", "listener", "servlet", "servlet-mapping", "session-config", "mime-mapping", "welcome-file-list", "error-page", "taglib", "resource-env-ref", "resource-ref", "security-constraint", "login-config", "security-role", "env-entry", "ejb-ref", "ejb-local-ref"});

	private final IFile file;
	private final Document document;
	private final WebAppImpl webApp = new WebAppImpl();
	private final List removed = new ArrayList();
	private String saved;
	private XMLModel xmlModel;

	public WebAppResource(IFile file) throws IOException, CoreException {
		this.file = file;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			javax.xml.parsers.DocumentBuilder builder = factory.newDocumentBuilder();
			builder.setEntityResolver(new EntityResolver() {
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new ByteArrayInputStream(new byte[0]));
				}
			});
			InputStream in = file.getContents();
			document = builder.parse(in);
			in.close();
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException("Cannot read " + file.getFullPath() + ": " + e, e);
		}
		webApp.resource = this;
		Element root = document.getDocumentElement();
		webApp.setRefId(id(root));
		webApp.displayName = text(root, "display-name");
		for (Element e = first(root); e != null; e = next(e)) {
			if (e.getNodeName().equals("servlet")) {
				ServletImpl servlet = new ServletImpl();
				servlet.element = e;
				servlet.setRefId(id(e));
				servlet.setServletName(text(e, "servlet-name"));
				servlet.setDisplayName(text(e, "display-name"));
				if (text(e, "jsp-file") != null) {
					JSPType type = new JSPTypeImpl();
					type.setJspFile(text(e, "jsp-file"));
					servlet.setWebType(type);
				} else {
					ServletType type = new ServletTypeImpl();
					type.setClassName(text(e, "servlet-class"));
					servlet.setWebType(type);
				}
				for (Element p = first(e); p != null; p = next(p)) {
					if (p.getNodeName().equals("init-param")) {
						InitParam param = new InitParamImpl();
						param.setRefId(id(p));
						param.setParamName(text(p, "param-name"));
						param.setParamValue(text(p, "param-value"));
						servlet.getParams().add(param);
					}
				}
				webApp.getServlets().add(servlet);
			}
		}
		for (Element e = first(root); e != null; e = next(e)) {
			if (e.getNodeName().equals("servlet-mapping")) {
				ServletMappingImpl mapping = new ServletMappingImpl();
				mapping.element = e;
				mapping.setRefId(id(e));
				mapping.setServlet(webApp.getServletNamed(String.valueOf(text(e, "servlet-name"))));
				mapping.setUrlPattern(text(e, "url-pattern"));
				webApp.getServletMappings().add(mapping);
			}
		}
		saved = state();
	}

	/**
	 * The servlets with their params and the mappings, as one text.
	 */
	private String state() {
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < webApp.getServlets().size(); i++) {
			Servlet servlet = (Servlet) webApp.getServlets().get(i);
			WebType type = servlet.getWebType();
			text.append(servlet.getRefId()).append('|').append(servlet.getServletName()).append('|').append(servlet.getDisplayName()).append('|');
			text.append((type instanceof JSPType) ? ((JSPType) type).getJspFile() : (type instanceof ServletType) ? ((ServletType) type).getClassName() : null);
			for (int j = 0; j < servlet.getParams().size(); j++) {
				InitParam param = (InitParam) servlet.getParams().get(j);
				text.append('|').append(param.getRefId()).append('=').append(param.getParamName()).append('=').append(param.getParamValue());
			}
			text.append('\n');
		}
		for (int i = 0; i < webApp.getServletMappings().size(); i++) {
			ServletMapping mapping = (ServletMapping) webApp.getServletMappings().get(i);
			text.append(mapping.getRefId()).append('|').append(mapping.getServlet() == null ? null : mapping.getServlet().getServletName()).append('|').append(mapping.getUrlPattern()).append('\n');
		}
		return text.toString();
	}

	/**
	 * Whether the model changed since it was read or saved.
	 */
	public boolean isModified() {
		return !state().equals(saved);
	}

	/**
	 * web.xml as an XML model, read once.
	 */
	public XMLModel getXMLModel() {
		if (xmlModel == null) {
			try {
				XMLLoader loader = new XMLLoader();
				xmlModel = (XMLModel) loader.createModel();
				InputStream in = file.getContents();
				loader.load(in, xmlModel, null, null);
				in.close();
			} catch (Exception e) {
				System.err.println("Cannot read " + file.getFullPath() + ": " + e);
			}
		}
		return xmlModel;
	}

	public WebApp getWebApp() {
		return webApp;
	}

	public String getID(EObject object) {
		return ((RefBaseObject) object).getRefId();
	}

	/**
	 * prefix_N with N one more than the largest in use for that prefix.
	 */
	String newID(String prefix) {
		int max = 0;
		List objects = new ArrayList(webApp.getServlets());
		objects.addAll(webApp.getServletMappings());
		for (int i = 0; i < webApp.getServlets().size(); i++)
			objects.addAll(((Servlet) webApp.getServlets().get(i)).getParams());
		for (int i = 0; i < objects.size(); i++) {
			String id = ((RefBaseObject) objects.get(i)).getRefId();
			if (id != null && id.startsWith(prefix + "_")) {
				try {
					max = Math.max(max, Integer.parseInt(id.substring(prefix.length() + 1)));
				} catch (NumberFormatException e) {
				}
			}
		}
		return prefix + "_" + (max + 1);
	}

	/**
	 * Writes the servlets and mappings into the DOM and the DOM to the file.
	 */
	public void save(Map options) throws IOException {
		Element root = document.getDocumentElement();
		List keep = new ArrayList();
		for (int i = 0; i < webApp.getServlets().size(); i++) {
			ServletImpl servlet = (ServletImpl) webApp.getServlets().get(i);
			if (servlet.element == null)
				servlet.element = insert(root, "servlet");
			writeServlet(servlet);
			keep.add(servlet.element);
		}
		for (int i = 0; i < webApp.getServletMappings().size(); i++) {
			ServletMappingImpl mapping = (ServletMappingImpl) webApp.getServletMappings().get(i);
			if (mapping.element == null)
				mapping.element = insert(root, "servlet-mapping");
			clear(mapping.element);
			setId(mapping.element, mapping.getRefId());
			add(mapping.element, "servlet-name", (mapping.getServlet() == null) ? "" : mapping.getServlet().getServletName(), "\t\t");
			add(mapping.element, "url-pattern", mapping.getUrlPattern(), "\t\t");
			mapping.element.appendChild(document.createTextNode("\n\t"));
			keep.add(mapping.element);
		}
		for (Element e = first(root); e != null;) {
			Element following = next(e);
			if ((e.getNodeName().equals("servlet") || e.getNodeName().equals("servlet-mapping")) && !keep.contains(e)) {
				if (e.getPreviousSibling() != null && e.getPreviousSibling().getNodeType() == Node.TEXT_NODE)
					root.removeChild(e.getPreviousSibling());
				root.removeChild(e);
			}
			e = following;
		}
		try {
			file.setContents(new ByteArrayInputStream(XMLText.write(document, "UTF-8").getBytes("UTF-8")), true, true, null);
			saved = state();
		} catch (CoreException e) {
			throw new IOException(e.getMessage(), e);
		}
	}

	private void writeServlet(ServletImpl servlet) {
		Element e = servlet.element;
		List others = new ArrayList();
		for (Element child = first(e); child != null; child = next(child)) {
			String name = child.getNodeName();
			if (!name.equals("servlet-name") && !name.equals("display-name") && !name.equals("servlet-class") && !name.equals("jsp-file") && !name.equals("init-param"))
				others.add(child);
		}
		clear(e);
		setId(e, servlet.getRefId());
		moveBack(others, e, "icon");
		add(e, "servlet-name", servlet.getServletName(), "\t\t");
		if (servlet.getDisplayName() != null)
			add(e, "display-name", servlet.getDisplayName(), "\t\t");
		moveBack(others, e, "description");
		if (servlet.getWebType() instanceof JSPType)
			add(e, "jsp-file", ((JSPType) servlet.getWebType()).getJspFile(), "\t\t");
		else if (servlet.getWebType() instanceof ServletType)
			add(e, "servlet-class", ((ServletType) servlet.getWebType()).getClassName(), "\t\t");
		for (int i = 0; i < servlet.getParams().size(); i++) {
			InitParam param = (InitParam) servlet.getParams().get(i);
			Element p = add(e, "init-param", null, "\t\t");
			setId(p, param.getRefId());
			add(p, "param-name", param.getParamName(), "\t\t\t");
			add(p, "param-value", param.getParamValue(), "\t\t\t");
			p.appendChild(document.createTextNode("\n\t\t"));
		}
		for (int i = 0; i < others.size(); i++) {
			e.appendChild(document.createTextNode("\n\t\t"));
			e.appendChild((Element) others.get(i));
		}
		e.appendChild(document.createTextNode("\n\t"));
	}

	private void moveBack(List others, Element parent, String name) {
		for (int i = 0; i < others.size(); i++) {
			if (((Element) others.get(i)).getNodeName().equals(name)) {
				parent.appendChild(document.createTextNode("\n\t\t"));
				parent.appendChild((Element) others.remove(i));
				return;
			}
		}
	}

	/**
	 * A new child of root, after the last child that comes before it in the DTD order.
	 */
	private Element insert(Element root, String name) {
		Element element = document.createElement(name);
		Node before = null;
		for (Element e = first(root); e != null; e = next(e)) {
			if (ORDER.indexOf(e.getNodeName()) > ORDER.indexOf(name)) {
				before = e;
				break;
			}
		}
		if (before == null) {
			root.appendChild(document.createTextNode("\t"));
			root.appendChild(element);
			root.appendChild(document.createTextNode("\n"));
		} else {
			root.insertBefore(element, before);
			root.insertBefore(document.createTextNode("\n\t"), before);
		}
		return element;
	}

	private Element add(Element parent, String name, String value, String indent) {
		parent.appendChild(document.createTextNode("\n" + indent));
		Element element = document.createElement(name);
		if (value != null)
			element.appendChild(document.createTextNode(value));
		parent.appendChild(element);
		return element;
	}

	private static void clear(Element element) {
		while (element.getFirstChild() != null)
			element.removeChild(element.getFirstChild());
	}

	private static void setId(Element element, String id) {
		if (id != null)
			element.setAttribute("id", id);
	}

	private static String id(Element element) {
		return element.hasAttribute("id") ? element.getAttribute("id") : null;
	}

	private static Element first(Node parent) {
		Node node = parent.getFirstChild();
		while (node != null && node.getNodeType() != Node.ELEMENT_NODE)
			node = node.getNextSibling();
		return (Element) node;
	}

	private static Element next(Node from) {
		Node node = from.getNextSibling();
		while (node != null && node.getNodeType() != Node.ELEMENT_NODE)
			node = node.getNextSibling();
		return (Element) node;
	}

	private static String text(Element parent, String name) {
		for (Element e = first(parent); e != null; e = next(e)) {
			if (e.getNodeName().equals(name))
				return e.getTextContent().trim();
		}
		return null;
	}
}
