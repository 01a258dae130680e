// Stand-in for the host's client binding of a web service: the proxy and sample to generate.
package com.ibm.etools.webservice.consumption.beans.models;

import java.util.Hashtable;

import com.ibm.etools.webservice.consumption.datamodel.beanmodel.BeanElement;

/**
 * One service of the WSDL: its endpoint, the proxy bean its operations give (class, folder,
 * methods) and the sample folder. getMethodsGen maps each method name to Boolean.TRUE when the
 * sample shows it.
 */
public class BindingInfo {
	private final String serviceName;
	private final String endpoint;
	private final BeanElement proxyBean;
	private String proxyFolderPathName;
	private String sampleFolderPathname;
	private boolean proxyCodegenEnabled;
	private boolean sampleCodegenEnabled;
	private final Hashtable methodsGen = new Hashtable();

	public BindingInfo(String serviceName, String endpoint, BeanElement proxyBean) {
		this.serviceName = serviceName;
		this.endpoint = endpoint;
		this.proxyBean = proxyBean;
	}

	public String getServiceName() {
		return serviceName;
	}

	public String getEndpoint() {
		return endpoint;
	}

	/**
	 * The proxy as the WSDL describes it; its name is the fully qualified class name.
	 */
	public BeanElement getProxyBean() {
		return proxyBean;
	}

	public void setProxyClassName(String value) {
		proxyBean.setName(value);
	}

	/**
	 * The proxy's source file below the proxy folder, e.g. proxy/StockQuoteProxy.java.
	 */
	public String getProxyPackageAndClassPath() {
		return proxyBean.getName().replace('.', '/') + ".java";
	}

	/**
	 * The source folder of the proxy, e.g. /Project/JavaSource.
	 */
	public String getProxyFolderPathName() {
		return proxyFolderPathName;
	}

	public void setProxyFolderPathName(String value) {
		proxyFolderPathName = value;
	}

	/**
	 * The folder of the sample pages, e.g. /Project/WebContent/sample/StockQuoteProxy.
	 */
	public String getSampleFolderPathname() {
		return sampleFolderPathname;
	}

	public void setSampleFolderPathname(String value) {
		sampleFolderPathname = value;
	}

	public boolean isProxyCodegenEnabled() {
		return proxyCodegenEnabled;
	}

	public void setProxyCodegenEnabled(boolean value) {
		proxyCodegenEnabled = value;
	}

	public boolean isSampleCodegenEnabled() {
		return sampleCodegenEnabled;
	}

	public void setSampleCodegenEnabled(boolean value) {
		sampleCodegenEnabled = value;
	}

	public Hashtable getMethodsGen() {
		return methodsGen;
	}
}
