// Stand-in for the host's registry of client binding types; the stand-in host registers none, so
// a client wizard shows no binding specific pages.
package com.ibm.etools.webservice.consumption.ui.wizard.client;

/**
 * The registered binding types: none.
 */
public class WebServiceBindingRegistry {
	private static final WebServiceBindingRegistry instance = new WebServiceBindingRegistry();

	public static WebServiceBindingRegistry getInstance() {
		return instance;
	}

	public WebServiceBindingDescriptor[] getWebServiceBindingDescriptors() {
		return new WebServiceBindingDescriptor[0];
	}
}
