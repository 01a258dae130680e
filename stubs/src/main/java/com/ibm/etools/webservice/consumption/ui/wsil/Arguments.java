// Stand-in for the host's arguments of a WSIL import.
package com.ibm.etools.webservice.consumption.ui.wsil;

/**
 * Values chosen for a WSIL import; the stand-in keeps none.
 */
public class Arguments {
}
