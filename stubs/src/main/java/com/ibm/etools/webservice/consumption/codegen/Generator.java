// Stand-in for the host's code generator base: visits model elements and writes into a buffer.
package com.ibm.etools.webservice.consumption.codegen;

import com.ibm.etools.webservice.consumption.beans.models.BindingInfo;
import com.ibm.etools.webservice.consumption.datamodel.common.WebServiceElement;

/**
 * Writes text for each element it visits into fbuffer. Helpers given the same buffer write into
 * it; numberFactory counts the names they make up, so generated names stay unique.
 */
public abstract class Generator {
	protected StringBuffer fbuffer;
	private int numberFactory;
	private WebServiceElement webService;
	private BindingInfo binding;

	public Generator() {
		this(new StringBuffer());
	}

	public Generator(StringBuffer buffer) {
		fbuffer = buffer;
	}

	public abstract void visit(Object object);

	public StringBuffer getStringBuffer() {
		return fbuffer;
	}

	public int getNumberFactory() {
		return numberFactory;
	}

	public void setNumberFactory(int value) {
		numberFactory = value;
	}

	/**
	 * A new number from the number factory.
	 */
	protected int nextNumber() {
		return ++numberFactory;
	}

	public WebServiceElement getWebService() {
		return webService;
	}

	public void setWebService(WebServiceElement value) {
		webService = value;
	}

	public BindingInfo getBinding() {
		return binding;
	}

	public void setBinding(BindingInfo value) {
		binding = value;
	}
}
