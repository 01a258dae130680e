// Stand-in for the host's parser of WSDL and WSIL documents; the stand-in parses none.
package com.ibm.etools.webservice.consumption.wsil;

/**
 * Knows no web service entities.
 */
public class WebServicesParser {
	/**
	 * The entity of the URI: none.
	 */
	public WebServiceEntity getWebServiceEntityByURI(String uri) {
		return null;
	}
}
