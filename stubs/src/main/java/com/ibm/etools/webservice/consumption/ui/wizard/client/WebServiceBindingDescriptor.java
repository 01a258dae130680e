// Stand-in for the host's description of a registered client binding type.
package com.ibm.etools.webservice.consumption.ui.wizard.client;

/**
 * A binding type's id and the binding.
 */
public class WebServiceBindingDescriptor {
	private final String id;
	private final WebServiceBinding binding;

	public WebServiceBindingDescriptor(String id, WebServiceBinding binding) {
		this.id = id;
		this.binding = binding;
	}

	public String getID() {
		return id;
	}

	public WebServiceBinding getWebServiceBinding() {
		return binding;
	}
}
