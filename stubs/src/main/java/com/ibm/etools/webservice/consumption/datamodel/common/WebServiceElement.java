// Stand-in for the host's web-service element: the wizard's choices and what its tasks found.
package com.ibm.etools.webservice.consumption.datamodel.common;

import java.util.Enumeration;
import java.util.Vector;

import org.eclipse.core.resources.IProject;
import org.w3c.dom.Document;

import com.ibm.etools.webservice.consumption.beans.models.BindingInfo;
import com.ibm.etools.webservice.consumption.ui.wsil.WebServicesParserExt;
import com.ibm.etools.webservice.datamodel.BasicElement;
import com.ibm.etools.webservice.datamodel.Model;

/**
 * The root element of a web-service wizard's model: the WSDL, its parsed document, the bindings,
 * the projects and the proxy model.
 */
public class WebServiceElement extends BasicElement {
	private boolean testProxyEnabled;
	private boolean proxyCodegenEnabled;
	private boolean webProjectStartupRequested;
	private String webServiceType;
	private IProject serviceProject;
	private IProject proxyProject;
	private IProject sampleProject;
	private String wsdlServiceURL;
	private String wsdlServicePathname;
	private Document wsdlDocument;
	private final Vector bindings = new Vector();
	private Model proxyModel;
	private WebServicesParserExt parser;

	public WebServiceElement() {
		super("WebService");
	}

	/**
	 * The model's web service element, made its root when it has none.
	 */
	public static WebServiceElement getWebServiceElement(Model model) {
		if (!(model.getRootElement() instanceof WebServiceElement))
			model.setRootElement(new WebServiceElement());
		return (WebServiceElement) model.getRootElement();
	}

	public void setTestProxyEnabled(boolean value) {
		testProxyEnabled = value;
	}

	public boolean isProxyCodegenEnabled() {
		return proxyCodegenEnabled;
	}

	public void setProxyCodegenEnabled(boolean value) {
		proxyCodegenEnabled = value;
	}

	public void setWebProjectStartupRequested(boolean value) {
		webProjectStartupRequested = value;
	}

	public void setWebServiceType(String value) {
		webServiceType = value;
	}

	public void setServiceProject(IProject value) {
		serviceProject = value;
	}

	public IProject getProxyProject() {
		return proxyProject;
	}

	public void setProxyProject(IProject value) {
		proxyProject = value;
	}

	public IProject getSampleProject() {
		return sampleProject;
	}

	public void setSampleProject(IProject value) {
		sampleProject = value;
	}

	/**
	 * The WSDL as a URL (http:, file:), or null.
	 */
	public String getWSDLServiceURL() {
		return wsdlServiceURL;
	}

	public void setWSDLServiceURL(String value) {
		wsdlServiceURL = value;
	}

	/**
	 * The WSDL as a workspace or file system path, or null.
	 */
	public String getWSDLServicePathname() {
		return wsdlServicePathname;
	}

	public void setWSDLServicePathname(String value) {
		wsdlServicePathname = value;
	}

	public Document getWSDLDocument() {
		return wsdlDocument;
	}

	public void setWSDLDocument(Document value) {
		wsdlDocument = value;
	}

	/**
	 * The BindingInfo of each service of the WSDL.
	 */
	public Enumeration getBindings() {
		return bindings.elements();
	}

	public void setBindings(BindingInfo[] values) {
		bindings.clear();
		for (int i = 0; i < values.length; i++)
			bindings.add(values[i]);
	}

	public Model getProxyModel() {
		return proxyModel;
	}

	public void setProxyModel(Model value) {
		proxyModel = value;
	}

	public void setWSParser(WebServicesParserExt value) {
		parser = value;
	}
}
