// Stand-in for the host's model loading context.
package com.ibm.etools.emf.resource;

/**
 * A resource set with its URI converter.
 */
public interface Context {
	public void setURIConverter(URIConverter converter);

	public URIConverter getURIConverter();

	public void setResourceSet(ResourceSet set);

	public ResourceSet getResourceSet();
}
