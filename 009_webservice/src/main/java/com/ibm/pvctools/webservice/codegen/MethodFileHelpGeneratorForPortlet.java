package com.ibm.pvctools.webservice.codegen;

import com.ibm.etools.webservice.common.StringUtils;
import com.ibm.etools.webservice.consumption.datamodel.beanmodel.MethodElement;

/**
 * This class is in charge of generating the actual content for the method choices file.
 * It constructs a list choice item for a method.
 *
 */
public class MethodFileHelpGeneratorForPortlet extends MethodFileGeneratorForPortlet
{
    private static final String copyright = "\n\nProduct #5724-C94, #5724-B88, (C) COPYRIGHT Example Vendor Corp., 2002.\nAll Rights Reserved * Licensed Materials - Property of Example Vendor\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp.\n\n";
    
    /**
     * Constructor
     * 
     * @param buffer Buffer to which code should be written
     * @param owner Name of file containing the input parameter form
     */
    public MethodFileHelpGeneratorForPortlet(StringBuffer buffer, String owner)
    {
        super(buffer, owner);
    }
    
    /**
     * Constructs a menu item for a method.
     * 
     * @param o Object within the data model containing information about the method
     */
    public void visit(Object o)
    {
        // The cast throws ClassCastException unless the visitor passes a MethodElement.
        MethodElement method = (MethodElement)o;
        
        // Omitted methods get no list item, which matches the input page writing no branch for
        // them.
        if (method.getMethodOmmission()) return;
        
        fbuffer.append("<LI><A HREF= \"<portletAPI:createURI>").append(StringUtils.NEWLINE);
        // The display name becomes the 'method' parameter. The input page compares it with
        // method.equals, so both sides must use getDisplayName.
        fbuffer.append("\t<portletAPI:URIParameter name='method' value = '").append(method.getDisplayName()).append("'/>").append(StringUtils.NEWLINE);
        // The 'inputs' mode pairs with the 'methods' mode in the input page's return link.
        fbuffer.append("\t<portletAPI:URIParameter name='mode'   value = 'inputs'/>").append(StringUtils.NEWLINE);
        fbuffer.append("\t</portletAPI:createURI>\">").append(method.getDisplayName());
        fbuffer.append("</A></LI>").append(StringUtils.NEWLINE);
    }
}
