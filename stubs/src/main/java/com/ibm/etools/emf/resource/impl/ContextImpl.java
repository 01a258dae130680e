// Stand-in for the host's model loading context.
package com.ibm.etools.emf.resource.impl;

import com.ibm.etools.emf.resource.Context;
import com.ibm.etools.emf.resource.ResourceSet;
import com.ibm.etools.emf.resource.URIConverter;

/**
 * Holds a resource set and a URI converter; a set given to it loads relative URIs through the
 * converter.
 */
public class ContextImpl implements Context {
	private URIConverter converter;
	private ResourceSet resourceSet;

	public void setURIConverter(URIConverter converter) {
		this.converter = converter;
		if (resourceSet instanceof ResourceSetImpl)
			((ResourceSetImpl) resourceSet).setContext(this);
	}

	public URIConverter getURIConverter() {
		return converter;
	}

	public void setResourceSet(ResourceSet set) {
		resourceSet = set;
		if (set instanceof ResourceSetImpl)
			((ResourceSetImpl) set).setContext(this);
	}

	public ResourceSet getResourceSet() {
		return resourceSet;
	}
}
