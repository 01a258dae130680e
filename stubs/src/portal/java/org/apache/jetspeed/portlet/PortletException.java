// Stand-in for the portal's portlet API (portlet-api.jar of plugins/com.ibm.wps_v5): the exception a
// portlet throws.
package org.apache.jetspeed.portlet;

public class PortletException extends Exception {
}
