// Stand-in for the host's web service entity (a WSDL, WSIL or other document found by the parser).
package com.ibm.etools.webservice.consumption.wsil;

/**
 * An entity of a type; the stand-in parser makes none.
 */
public abstract class WebServiceEntity {
	public abstract int getType();
}
