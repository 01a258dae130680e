// Stand-in for the host's parser of WSDL and WSIL documents as the UI uses it.
package com.ibm.etools.webservice.consumption.ui.wsil;

import com.ibm.etools.webservice.consumption.wsil.WebServicesParser;

/**
 * The parser.
 */
public class WebServicesParserExt extends WebServicesParser {
}
