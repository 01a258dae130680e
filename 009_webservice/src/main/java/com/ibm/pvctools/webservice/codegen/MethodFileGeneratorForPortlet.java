package com.ibm.pvctools.webservice.codegen;

import com.ibm.etools.webservice.common.StringUtils;
import com.ibm.etools.webservice.consumption.codegen.RelVisitor;
import com.ibm.etools.webservice.consumption.codegen.bean.MethodVisitor;
import com.ibm.etools.webservice.consumption.sampleapp.codegen.MethodFileGenerator;
import com.ibm.etools.webservice.datamodel.Element;

/**
 * Generate a file of method choices.
 * The file is a JSP that has a title and a list of methods.
 *
 */
public class MethodFileGeneratorForPortlet extends MethodFileGenerator
{
    private static final String copyright = "\n\nProduct #5724-C94, #5724-B88, (C) COPYRIGHT Example Vendor Corp., 2002.\nAll Rights Reserved * Licensed Materials - Property of Example Vendor\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp.\n\n";
    
    /**
     * Constructor
     * 
     * @param owner Name of file (e.g. XXX.jsp)
     */
    public MethodFileGeneratorForPortlet(String owner)
    {
        super(owner);
    }
    
    /**
     * Constructor
     * 
     * @param buffer Buffer to which code will be written
     * @param owner Name of file (e.g. XXX.jsp)
     */
    public MethodFileGeneratorForPortlet(StringBuffer buffer, String owner)
    {
        super(buffer, owner);
    }
    
    
    /**
     * Construct the method choices file.
     * 
     * @param o Object within the data model containing interface information
     */
    public void visit(Object o)
    {
        Element element = (Element)o;
        
        fbuffer.append("<%@ page contentType=\"text/html\"%>").append(StringUtils.NEWLINE);
        fbuffer.append("<%@ taglib uri=\"/WEB-INF/tld/portlet.tld\" prefix=\"portletAPI\" %>").append(StringUtils.NEWLINE);
        fbuffer.append("").append(StringUtils.NEWLINE);
        // The list opened here is closed below. If every method is omitted, it stays empty.
        fbuffer.append("<H1>Methods</H1>").append(StringUtils.NEWLINE).append("<UL>").append(StringUtils.NEWLINE);
        
        RelVisitor visitor = new MethodVisitor();
        // The helper appends one list item per method to this same buffer.
        MethodFileHelpGeneratorForPortlet gen = new MethodFileHelpGeneratorForPortlet(fbuffer, fInputName);
        visitor.run(element, gen);
        // The helper may have replaced the buffer reference, so continue on the one it returns.
        fbuffer = gen.getStringBuffer();
        
        // No newline follows the closing tag, so the file ends right after it.
        fbuffer.append("</UL>");
    }
}
