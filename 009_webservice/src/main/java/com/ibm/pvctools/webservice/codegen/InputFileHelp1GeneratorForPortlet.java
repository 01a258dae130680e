package com.ibm.pvctools.webservice.codegen;

import com.ibm.etools.webservice.common.StringUtils;
import com.ibm.etools.webservice.consumption.codegen.RelVisitor;
import com.ibm.etools.webservice.consumption.codegen.bean.ParameterVisitor;
import com.ibm.etools.webservice.consumption.datamodel.beanmodel.MethodElement;
import com.ibm.etools.webservice.consumption.sampleapp.codegen.InputFileHelp2Generator;
import com.ibm.etools.webservice.datamodel.Element;

/**
 * The InputFileHelp1GeneratorForPortlet class processes a method to generate code for the input file.
 * <p>
 * The data model is traversed and multiple Generators are called.
 * An InputFileHelp2Generator is called to generate the actual input query form.
 * 
 * @see com.ibm.etools.webservice.consumption.sampleapp.codegen.InputFileHelp2Generator
 *
 */
public class InputFileHelp1GeneratorForPortlet extends InputFileGeneratorForPortlet
{
    private static final String copyright = "\n\nProduct #5724-C94, #5724-B88, (C) COPYRIGHT Example Vendor Corp., 2002.\nAll Rights Reserved * Licensed Materials - Property of Example Vendor\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp.\n\n";
    
    /**
     * fstate records whether the first branch has been written. One instance must visit every
     * method of the walk, because a new instance starts over with "if".
     */
    public static final int INITIAL_STATE = 1;
    public static final int FINAL_STATE  = 2;
    public int fstate = INITIAL_STATE;
    
    /**
     * param buffer Buffer to which generated code should write
     */
    public InputFileHelp1GeneratorForPortlet(StringBuffer buffer)
    {
        super(buffer);
    }
    
    /**
     * @param buffer Buffer to which generated code should write
     * @param owner Name of the container object
     */
    public InputFileHelp1GeneratorForPortlet(StringBuffer buffer, String owner)
    {
        super(buffer, owner);
    }
    
    /**
     * Generates code for a method element.
     * <p>
     * The code tests the value of the selected option and shows
     * the input form of the matching method. This is the inverse of the code
     * in the MethodFileGeneratorForPortlet that displays the method options.
     * The <B>method</B> parameter passed to the input file contains
     * the name of the selected method.
     * 
     * @param o Object within data model containing information about the method
     * @see MethodFileHelpGeneratorForPortlet
     */
    public void visit(Object o)
    {
        Element element = (Element)o;
        MethodElement method = (MethodElement)element;
        
        // Omitted methods write nothing and leave fstate unchanged, so the first non-omitted
        // method still opens the chain with "if".
        if (method.getMethodOmmission())
            return;
        
        RelVisitor visitor = new ParameterVisitor();
        
        if (fstate == INITIAL_STATE) {
            //The first method must test for "if" not "else if"
            fbuffer.append("if (method.equals(\"").append(method.getDisplayName()).append("\")) { %>").append(StringUtils.NEWLINE).append(StringUtils.NEWLINE);
            
            // The form posts to the Invoke action. The hidden field carries the selected method
            // name along with the parameter inputs.
            fbuffer.append("<FORM METHOD=\"POST\" ACTION=\"<portletAPI:createURI><portletAPI:URIAction name='Invoke' /></portletAPI:createURI>\"").append(StringUtils.NEWLINE).append(">").append(StringUtils.NEWLINE);
            fbuffer.append("<INPUT TYPE=\"HIDDEN\" NAME=\"method\" VALUE=\"<%=method%>\">").append(StringUtils.NEWLINE);
            
            // Writes the input fields for each parameter of this method into the shared buffer.
            InputFileHelp2Generator gen = new InputFileHelp2Generator(fbuffer);
            visitor.run(element, gen);
            // The parameter generator may have replaced the buffer reference, so continue on the
            // one it returns.
            fbuffer = gen.getStringBuffer();
            
            // Every later method now writes "else if", which continues this chain.
            fstate = FINAL_STATE;
            
            fbuffer.append("<BR>").append(StringUtils.NEWLINE);
            
            fbuffer.append("<INPUT TYPE=\"SUBMIT\" VALUE=\"Invoke\">").append(StringUtils.NEWLINE);
            fbuffer.append("<INPUT TYPE=\"RESET\" VALUE=\"Clear\">").append(StringUtils.NEWLINE);
            fbuffer.append("</FORM>").append(StringUtils.NEWLINE);
            // Reopening the scriptlet makes the closing brace Java code. The next "else if" or the
            // caller's final "else" can then attach directly to it.
            fbuffer.append("<%").append(StringUtils.NEWLINE);
            fbuffer.append("}").append(StringUtils.NEWLINE);
        }
        else {
            // Same as the first branch apart from the keyword. Changes to the form markup must be
            // made in both places.
            fbuffer.append("else if (method.equals(\"").append(method.getDisplayName()).append("\")) {%>").append(StringUtils.NEWLINE).append(StringUtils.NEWLINE);
            
            fbuffer.append("<FORM METHOD=\"POST\" ACTION=\"<portletAPI:createURI><portletAPI:URIAction name='Invoke' /></portletAPI:createURI>\"").append(StringUtils.NEWLINE).append(">").append(StringUtils.NEWLINE);
            fbuffer.append("<INPUT TYPE=\"HIDDEN\" NAME=\"method\" VALUE=\"<%=method%>\">").append(StringUtils.NEWLINE);
            
            InputFileHelp2Generator gen = new InputFileHelp2Generator(fbuffer);
            visitor.run(element, gen);
            fbuffer = gen.getStringBuffer();
            
            fbuffer.append("<BR>").append(StringUtils.NEWLINE);        // put linebreak on new line
            
            fbuffer.append("<INPUT TYPE=\"SUBMIT\" VALUE=\"Invoke\">").append(StringUtils.NEWLINE);
            fbuffer.append("<INPUT TYPE=\"RESET\" VALUE=\"Clear\">").append(StringUtils.NEWLINE);
            fbuffer.append("</FORM>").append(StringUtils.NEWLINE);
            fbuffer.append("<%").append(StringUtils.NEWLINE);
            fbuffer.append("}").append(StringUtils.NEWLINE);
        }
    }
}
