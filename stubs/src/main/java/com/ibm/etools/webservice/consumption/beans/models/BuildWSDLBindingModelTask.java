// Stand-in for the host's task that builds the client bindings of the loaded WSDL.
package com.ibm.etools.webservice.consumption.beans.models;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.ibm.etools.webservice.command.Task;
import com.ibm.etools.webservice.common.StringUtils;
import com.ibm.etools.webservice.consumption.datamodel.beanmodel.BeanElement;
import com.ibm.etools.webservice.consumption.datamodel.beanmodel.MethodElement;
import com.ibm.etools.webservice.consumption.datamodel.beanmodel.ParameterElement;
import com.ibm.etools.webservice.consumption.datamodel.common.WebServiceElement;

/**
 * One BindingInfo per wsdl:service: its first port's binding names the port type, whose operations
 * become the proxy bean's methods (proxy.&lt;Service&gt;Proxy). An input part with a type is a
 * parameter; a part with an element gives the element's sequence children (or the element itself).
 * The output's first part gives the return type, none gives void. XML schema types map to Java
 * types; other types become org.w3c.dom.Element.
 */
public class BuildWSDLBindingModelTask extends Task {
	static final String WSDL = "http://schemas.xmlsoap.org/wsdl/";
	static final String XSD = "http://www.w3.org/2001/XMLSchema";
	private static final String[][] TYPES = {{"string", "java.lang.String"}, {"boolean", "boolean"}, {"int", "int"}, {"long", "long"}, {"short", "short"}, {"byte", "byte"}, {"float", "float"}, {"double", "double"}, {"decimal", "java.math.BigDecimal"}, {"integer", "java.math.BigInteger"}, {"dateTime", "java.util.Calendar"}, {"anyURI", "java.net.URI"}};

	public BuildWSDLBindingModelTask() {
		super("BuildWSDLBindingModelTask", "Builds the bindings of the WSDL");
	}

	public void execute() {
		WebServiceElement element = WebServiceElement.getWebServiceElement(getModel());
		Document wsdl = element.getWSDLDocument();
		List bindings = new ArrayList();
		if (wsdl != null) {
			NodeList services = wsdl.getElementsByTagNameNS(WSDL, "service");
			for (int i = 0; i < services.getLength(); i++)
				bindings.add(binding(wsdl, (org.w3c.dom.Element) services.item(i)));
		}
		if (bindings.isEmpty())
			getStatusMonitor().reportStatus(new Status(IStatus.ERROR, "com.ibm.etools.webservice.consumption", 0, "The WSDL names no service.", null));
		element.setBindings((BindingInfo[]) bindings.toArray(new BindingInfo[bindings.size()]));
	}

	private BindingInfo binding(Document wsdl, org.w3c.dom.Element service) {
		String name = service.getAttribute("name");
		org.w3c.dom.Element port = first(service, WSDL, "port");
		org.w3c.dom.Element address = (port == null) ? null : first(port, "*", "address");
		BeanElement proxy = new BeanElement("proxy." + StringUtils.URI2ClassName(name) + "Proxy");
		org.w3c.dom.Element binding = (port == null) ? null : named(wsdl, WSDL, "binding", port.getAttribute("binding"));
		org.w3c.dom.Element portType = (binding == null) ? null : named(wsdl, WSDL, "portType", binding.getAttribute("type"));
		NodeList operations = (portType == null) ? null : portType.getElementsByTagNameNS(WSDL, "operation");
		for (int i = 0; operations != null && i < operations.getLength(); i++) {
			org.w3c.dom.Element operation = (org.w3c.dom.Element) operations.item(i);
			List outputs = parts(wsdl, first(operation, WSDL, "output"));
			MethodElement method = new MethodElement(operation.getAttribute("name"), outputs.isEmpty() ? "void" : ((ParameterElement) outputs.get(0)).getType());
			method.getParameters().addAll(parts(wsdl, first(operation, WSDL, "input")));
			proxy.getMethods().add(method);
		}
		return new BindingInfo(name, (address == null) ? "" : address.getAttribute("location"), proxy);
	}

	/**
	 * The parameters the message of an operation's input or output carries.
	 */
	private List parts(Document wsdl, org.w3c.dom.Element io) {
		List parameters = new ArrayList();
		org.w3c.dom.Element message = (io == null) ? null : named(wsdl, WSDL, "message", io.getAttribute("message"));
		NodeList parts = (message == null) ? null : message.getElementsByTagNameNS(WSDL, "part");
		for (int i = 0; parts != null && i < parts.getLength(); i++) {
			org.w3c.dom.Element part = (org.w3c.dom.Element) parts.item(i);
			org.w3c.dom.Element declaration = part.hasAttribute("element") ? named(wsdl, XSD, "element", part.getAttribute("element")) : null;
			NodeList children = (declaration == null) ? null : declaration.getElementsByTagNameNS(XSD, "element");
			if (children != null && children.getLength() > 0) {
				for (int j = 0; j < children.getLength(); j++) {
					org.w3c.dom.Element child = (org.w3c.dom.Element) children.item(j);
					parameters.add(new ParameterElement(child.getAttribute("name"), javaType(child.getAttribute("type"))));
				}
			} else {
				parameters.add(new ParameterElement(part.getAttribute("name"), javaType((declaration != null) ? declaration.getAttribute("type") : part.getAttribute("type"))));
			}
		}
		return parameters;
	}

	static String javaType(String qname) {
		String local = qname.substring(qname.indexOf(':') + 1);
		for (int i = 0; i < TYPES.length; i++) {
			if (TYPES[i][0].equals(local))
				return TYPES[i][1];
		}
		return "org.w3c.dom.Element";
	}

	/**
	 * The first child element of that name, any namespace for "*".
	 */
	private static org.w3c.dom.Element first(org.w3c.dom.Element parent, String namespace, String name) {
		for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof org.w3c.dom.Element && name.equals(child.getLocalName()) && (namespace.equals("*") || namespace.equals(child.getNamespaceURI())))
				return (org.w3c.dom.Element) child;
		}
		return null;
	}

	/**
	 * The element of the document with the local part of the qualified name as its name attribute.
	 */
	private static org.w3c.dom.Element named(Document wsdl, String namespace, String tag, String qname) {
		String local = qname.substring(qname.indexOf(':') + 1);
		NodeList candidates = wsdl.getElementsByTagNameNS(namespace, tag);
		for (int i = 0; i < candidates.getLength(); i++) {
			if (local.equals(((org.w3c.dom.Element) candidates.item(i)).getAttribute("name")))
				return (org.w3c.dom.Element) candidates.item(i);
		}
		return null;
	}
}
