package com.ibm.pvctools.webservice.codegen;

import com.ibm.etools.webservice.common.StringUtils;
import com.ibm.etools.webservice.consumption.codegen.RelVisitor;
import com.ibm.etools.webservice.consumption.codegen.bean.MethodVisitor;
import com.ibm.etools.webservice.consumption.sampleapp.codegen.InputFileGenerator;
import com.ibm.etools.webservice.datamodel.Element;

/**
 * The InputFileGeneratorForPortlet class constructs the input JSP
 * by using the given Object as a data model.
 * The input file is a formulaic set of JSP instructions for getting
 * input parameters for a selected method.
 *
 */
public class InputFileGeneratorForPortlet extends InputFileGenerator
{
    
    private static final String copyright = "\n\nProduct #5724-C94, #5724-B88, (C) COPYRIGHT Example Vendor Corp., 2002.\nAll Rights Reserved * Licensed Materials - Property of Example Vendor\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp.\n\n";
    
    /**
     * @param owner Name passed to the base generator
     */
    public InputFileGeneratorForPortlet(String owner)
    {
        super(owner);
    }
    
    /**
     * param buffer Buffer to which generated code should write
     * @param owner Name passed to the base generator
     */
    public InputFileGeneratorForPortlet(StringBuffer buffer, String owner)
    {
        super(buffer, owner);
    }
    
    /**
     * param buffer Buffer to which generated code should write
     */
    public InputFileGeneratorForPortlet(StringBuffer buffer)
    {
        super(buffer);
    }
    
    /**
     * Generates code into the output file that shows the input form
     * of the selected method.
     *
     */
    public void visit(Object o)
    {
        Element element = (Element)o;
        
        fbuffer.append("<%@ page contentType=\"text/html\"%>").append(StringUtils.NEWLINE);
        fbuffer.append("<%@ taglib uri=\"/WEB-INF/tld/portlet.tld\" prefix=\"portletAPI\" %>").append(StringUtils.NEWLINE);
        fbuffer.append("").append(StringUtils.NEWLINE);
        fbuffer.append("<H1>Inputs</H1>").append(StringUtils.NEWLINE).append("").append(StringUtils.NEWLINE);
        // The generated scriptlet turns a missing "method" parameter into an empty string. The
        // method.equals(...) tests the helper writes can then run without a null check, and no
        // branch matches.
        fbuffer.append("<%").append(StringUtils.NEWLINE).append("String method = request.getParameter(\"method\");").append(StringUtils.NEWLINE);
        fbuffer.append("if (method == null) method = \"\";").append(StringUtils.NEWLINE).append("").append(StringUtils.NEWLINE);
        // The generated valid flag starts true. Only the trailing else written below sets it to
        // false, when no method branch matched.
        fbuffer.append("boolean valid = true;").append(StringUtils.NEWLINE).append(StringUtils.NEWLINE);
        // An empty opening branch, so the trailing else always has an if to follow.
        fbuffer.append("if (false) {").append(StringUtils.NEWLINE).append("}").append(StringUtils.NEWLINE);

        RelVisitor visitor = new MethodVisitor();
        // The helper writes one if or else-if branch per method into this same buffer.
        InputFileHelp1GeneratorForPortlet gen = new InputFileHelp1GeneratorForPortlet(fbuffer, fResultName);
        visitor.run(element, gen);
        // The helper may have replaced its buffer reference, so take it back before appending the
        // rest.
        fbuffer = gen.getStringBuffer();

        // This else closes the if chain the helper opened, or the empty opening branch above when
        // every method is omitted.
        fbuffer.append("else {").append(StringUtils.NEWLINE).append(StringUtils.NEWLINE);
        fbuffer.append("    valid = false;").append(StringUtils.NEWLINE);
        fbuffer.append("}").append(StringUtils.NEWLINE).append("").append(StringUtils.NEWLINE);
        // When no method matched, the generated page prints the prompt and then returns. The page
        // stops there, and the return link below is not rendered.
        fbuffer.append("if (!valid) {").append(StringUtils.NEWLINE);
        fbuffer.append("%>").append(StringUtils.NEWLINE).append("Select a method to test.").append(StringUtils.NEWLINE);
        fbuffer.append("<%").append(StringUtils.NEWLINE);
        fbuffer.append("    return;").append(StringUtils.NEWLINE);
        fbuffer.append("}").append(StringUtils.NEWLINE);
        fbuffer.append("%>").append(StringUtils.NEWLINE).append(StringUtils.NEWLINE);
        // Link back to the method list. The 'methods' mode value pairs with the 'inputs' mode set
        // in the method list links.
        fbuffer.append("<A HREF= \"<portletAPI:createURI>").append(StringUtils.NEWLINE);
        fbuffer.append("\t<portletAPI:URIParameter name='mode'   value = 'methods'/>").append(StringUtils.NEWLINE);
        fbuffer.append("</portletAPI:createURI>\"> return to method selection page</A>").append(StringUtils.NEWLINE);
    }
}
