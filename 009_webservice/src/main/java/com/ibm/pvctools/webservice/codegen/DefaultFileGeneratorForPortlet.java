package com.ibm.pvctools.webservice.codegen;

import com.ibm.etools.webservice.common.StringUtils;
import com.ibm.etools.webservice.consumption.codegen.Generator;
import com.ibm.etools.webservice.datamodel.Element;

/**
 * Generate a file containing a message to the user.
 * 
 * A message has a title and a body.
 *
 */
public class DefaultFileGeneratorForPortlet extends Generator
{
    private static final String copyright = "\n\nProduct #5724-C94, #5724-B88, (C) COPYRIGHT Example Vendor Corp., 2002.\nAll Rights Reserved * Licensed Materials - Property of Example Vendor\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp.\n\n";
    
    public String fMessageTitle;
    public String fMessageBody;
    
    /**
     * Constructor
     * 
     * @param messageTitle Title of message
     * @param messageBody Body of message
     */
    public DefaultFileGeneratorForPortlet(String messageTitle, String messageBody)
    {
        fMessageTitle = messageTitle;
        fMessageBody = messageBody;
    }
    
    /**
     * Construct the file.
     * param o Object to visit to construct the file
     */
    public void visit(Object o)
    {
        // The cast throws ClassCastException unless the visited object is an Element.
        Element element = (Element)o;
        fbuffer.append("<%@ page contentType=\"text/html\"%>").append(StringUtils.NEWLINE);
        fbuffer.append("<%@ taglib uri=\"/WEB-INF/tld/portlet.tld\" prefix=\"portletAPI\" %>").append(StringUtils.NEWLINE);
        fbuffer.append("").append(StringUtils.NEWLINE);
        // Both fields must be non-null because length() is called on them. An empty title writes
        // no heading.
        if (fMessageTitle.length() > 0) {
            fbuffer.append("<H2>").append(fMessageTitle).append("</H2>").append(StringUtils.NEWLINE);
        }
        if (fMessageBody.length() > 0) {
            // The body is written as is, so any HTML or JSP markup in it becomes part of the
            // generated page.
            fbuffer.append(fMessageBody).append(StringUtils.NEWLINE);
        }
    }
}
