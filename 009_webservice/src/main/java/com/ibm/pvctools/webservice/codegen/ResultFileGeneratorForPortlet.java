/*
 * Builds the text of a portlet result JSP page into the inherited buffer fbuffer. The page is
 * built in this order: page and taglib directives, a session-scoped bean, three declared helper
 * methods (HTML escaping, a recursive DOM writer and an attribute sorter), then a scriptlet that
 * reads the "method" request parameter, and finally a link back to the method selection mode. The
 * per-method invocation code is produced by a ResultFileHelp1Generator that a MethodVisitor drives
 * over the same element, and it must land between the emitted "try {" and "} catch". That helper
 * shares this generator's number factory, web service and binding. Its final buffer and number
 * factory are taken back before the closing fragments are appended.
 */
package com.ibm.pvctools.webservice.codegen;

import com.ibm.etools.webservice.common.StringUtils;
import com.ibm.etools.webservice.consumption.codegen.Generator;
import com.ibm.etools.webservice.consumption.codegen.RelVisitor;
import com.ibm.etools.webservice.consumption.codegen.bean.MethodVisitor;
import com.ibm.etools.webservice.consumption.datamodel.beanmodel.BeanElement;
import com.ibm.etools.webservice.consumption.sampleapp.codegen.ResultFileGenerator;
import com.ibm.etools.webservice.consumption.sampleapp.codegen.ResultFileHelp1Generator;
import com.ibm.etools.webservice.datamodel.BasicElement;
import com.ibm.etools.webservice.datamodel.Element;

/**
 * Relies on the inherited fbuffer, the TRIPLE_TAB and QUAD_TAB indent strings, and the superclass
 * getters for the session bean id, web service, binding and number factory.
 */
public class ResultFileGeneratorForPortlet extends ResultFileGenerator {

	public ResultFileGeneratorForPortlet() {
		super();
	}

	/**
	 * Hands the caller's buffer to the superclass, so output can accumulate in a buffer the caller
	 * already owns.
	 */
	public ResultFileGeneratorForPortlet(StringBuffer buffer) {
		super(buffer);
	}

	/**
	 * Writes the portlet result JSP for the given bean element, delegating
	 * the per-method invocation code to a {@link ResultFileHelp1Generator}.
	 */
	public void visit(Object obj) {

		// Both casts throw ClassCastException unless the visited object is a BeanElement.
		Element element = (Element) obj;
		BasicElement beanElement = (BeanElement) element;

		fbuffer.append("<%@ page contentType=\"text/html\"%>" + StringUtils.NEWLINE);

		
		// The portletAPI prefix declared here is what the createURI link at the end of the page
		// depends on.
		fbuffer.append("<%@ taglib uri=\"/WEB-INF/tld/portlet.tld\" prefix=\"portletAPI\" %>" + StringUtils.NEWLINE + StringUtils.NEWLINE);

		fbuffer.append("<H1>" + "Result" + "</H1>" + StringUtils.NEWLINE + StringUtils.NEWLINE);
		// The class attribute of jsp:useBean must be a fully qualified class name, so the bean
		// element's name is written there as is, and session scope keeps one instance per session
		// under the session bean id.
		fbuffer.append("<jsp:useBean id=\"" + getSessionBeanId() + "\"" + " scope=\"session\" class=\"");
		fbuffer.append(beanElement.getName() + "\" />" + StringUtils.NEWLINE + StringUtils.NEWLINE);

		// The emitted markup escapes only <, &, > and ", and copies every other character
		// unchanged; for example, a<"b" becomes a&lt;&quot;b&quot;. A null input returns null.
		fbuffer.append("<%!" + StringUtils.NEWLINE);
		fbuffer.append("public static String markup(String text) {" + StringUtils.NEWLINE);
		fbuffer.append("    if (text == null) {" + StringUtils.NEWLINE);
		fbuffer.append("        return null;" + StringUtils.NEWLINE);
		fbuffer.append("    }" + StringUtils.NEWLINE + StringUtils.NEWLINE);
		fbuffer.append("    StringBuffer buffer = new StringBuffer();" + StringUtils.NEWLINE);
		fbuffer.append("    for (int i = 0; i < text.length(); i++) {" + StringUtils.NEWLINE);
		fbuffer.append("        char c = text.charAt(i);" + StringUtils.NEWLINE);
		fbuffer.append("        switch (c) {" + StringUtils.NEWLINE);
		fbuffer.append(TRIPLE_TAB+"case '<':" + StringUtils.NEWLINE);
		fbuffer.append(QUAD_TAB+"buffer.append(\"&lt;\");" + StringUtils.NEWLINE);
		fbuffer.append(QUAD_TAB+"break;" + StringUtils.NEWLINE);
		fbuffer.append(TRIPLE_TAB+"case '&':" + StringUtils.NEWLINE);
		fbuffer.append(QUAD_TAB+"buffer.append(\"&amp;\");" + StringUtils.NEWLINE);
		fbuffer.append(QUAD_TAB+"break;" + StringUtils.NEWLINE);
		fbuffer.append(TRIPLE_TAB+"case '>':" + StringUtils.NEWLINE);
		fbuffer.append(QUAD_TAB+"buffer.append(\"&gt;\");" + StringUtils.NEWLINE);
		fbuffer.append(QUAD_TAB+"break;" + StringUtils.NEWLINE);
		fbuffer.append(TRIPLE_TAB+"case '\"':" + StringUtils.NEWLINE);
		fbuffer.append(QUAD_TAB+"buffer.append(\"&quot;\");" + StringUtils.NEWLINE);
		fbuffer.append(QUAD_TAB+"break;" + StringUtils.NEWLINE);
		fbuffer.append(TRIPLE_TAB+"default:" + StringUtils.NEWLINE);
		fbuffer.append(QUAD_TAB+"buffer.append(c);" + StringUtils.NEWLINE);
		fbuffer.append(QUAD_TAB+"break;" + StringUtils.NEWLINE);
		fbuffer.append("        }" + StringUtils.NEWLINE);
		fbuffer.append("    }" + StringUtils.NEWLINE);
		fbuffer.append("    return buffer.toString();" + StringUtils.NEWLINE);
		fbuffer.append("}" + StringUtils.NEWLINE);
		fbuffer.append("%>" + StringUtils.NEWLINE);

		// domWriter renders a DOM node as escaped XML text followed by HTML line breaks, appending
		// to the caller's buffer and returning its whole content. A null node returns "" without
		// touching the buffer.
		fbuffer.append("<%!" + StringUtils.NEWLINE);
		fbuffer.append(
			"public static java.lang.String domWriter(org.w3c.dom.Node node,java.lang.StringBuffer buffer)"
				+ StringUtils.NEWLINE);
		fbuffer.append("{" + StringUtils.NEWLINE);
		fbuffer.append("    if ( node == null ) {" + StringUtils.NEWLINE);
		fbuffer.append("        return \"\";" + StringUtils.NEWLINE);
		fbuffer.append("    }" + StringUtils.NEWLINE);
		fbuffer.append("    int type = node.getNodeType();" + StringUtils.NEWLINE);
		fbuffer.append("    switch ( type ) {" + StringUtils.NEWLINE);
		fbuffer.append("        case org.w3c.dom.Node.DOCUMENT_NODE: {" + StringUtils.NEWLINE);
		// A document node gets an escaped XML declaration and a <br>, and then only its document
		// element is recursed into.
		fbuffer.append(
			TRIPLE_TAB
				+ "buffer.append(markup(\"<?xml version=\\\"1.0\\\" encoding=\\\"UTF-8\\\"?>\") + \"<br>\");"
				+ StringUtils.NEWLINE);
		fbuffer.append(
			TRIPLE_TAB
				+ "domWriter(((org.w3c.dom.Document)node).getDocumentElement(),buffer);"
				+ StringUtils.NEWLINE);
		fbuffer.append(TRIPLE_TAB + "break;" + StringUtils.NEWLINE);
		fbuffer.append("        }" + StringUtils.NEWLINE);
		fbuffer.append("        case org.w3c.dom.Node.ELEMENT_NODE: {" + StringUtils.NEWLINE);
		// Element output example: <b z="1" a="2"> becomes &lt;b a="2" z="1"&gt;, because
		// attributes are sorted by name, only the values and the angle brackets pass through
		// markup, and the quotes around each value are written raw.
		fbuffer.append(
			TRIPLE_TAB
				+ " buffer.append(markup(\"<\" + node.getNodeName()));"
				+ StringUtils.NEWLINE);
		fbuffer.append(
			TRIPLE_TAB
				+ "org.w3c.dom.Attr attrs[] = sortAttributes(node.getAttributes());"
				+ StringUtils.NEWLINE);
		fbuffer.append(TRIPLE_TAB + "for ( int i = 0; i < attrs.length; i++ ) {" + StringUtils.NEWLINE);
		fbuffer.append(
			QUAD_TAB + "org.w3c.dom.Attr attr = attrs[i];" + StringUtils.NEWLINE);
		fbuffer.append(
			QUAD_TAB + "buffer.append(\" \" + attr.getNodeName() + \"=\\\"\" + markup(attr.getNodeValue()) + \"\\\"\");" + StringUtils.NEWLINE);
		fbuffer.append(
			TRIPLE_TAB + "}" + StringUtils.NEWLINE);
		fbuffer.append(TRIPLE_TAB + " buffer.append(markup(\">\"));" + StringUtils.NEWLINE);
		fbuffer.append(
			TRIPLE_TAB
				+ "org.w3c.dom.NodeList children = node.getChildNodes();"
				+ StringUtils.NEWLINE);
		fbuffer.append(TRIPLE_TAB + "if ( children != null ) {" + StringUtils.NEWLINE);
		fbuffer.append(QUAD_TAB + "int len = children.getLength();" + StringUtils.NEWLINE);
		fbuffer.append(
			QUAD_TAB + "for ( int i = 0; i < len; i++ ) {" + StringUtils.NEWLINE);
		// The if governs only the following <br> append, so a line break goes before each child
		// element while text children stay inline; every child is recursed into either way.
		fbuffer.append(
			QUAD_TAB
				+ "if(((org.w3c.dom.Node)children.item(i)).getNodeType() == org.w3c.dom.Node.ELEMENT_NODE)"
				+ StringUtils.NEWLINE);
		fbuffer.append(QUAD_TAB+"buffer.append(\"<br>\");" + StringUtils.NEWLINE);
		fbuffer.append(QUAD_TAB + "domWriter(children.item(i),buffer);" + StringUtils.NEWLINE);
		fbuffer.append(QUAD_TAB + "}" + StringUtils.NEWLINE);
		fbuffer.append(TRIPLE_TAB + "}" + StringUtils.NEWLINE);
		// The closing tag is always written explicitly, even for an element with no children.
		fbuffer.append(
			TRIPLE_TAB
				+ "buffer.append(markup(\"</\" + node.getNodeName() + \">\"));"
				+ StringUtils.NEWLINE);
		fbuffer.append(TRIPLE_TAB + "break;" + StringUtils.NEWLINE);
		fbuffer.append("        }" + StringUtils.NEWLINE);
		fbuffer.append(
			"        case org.w3c.dom.Node.ENTITY_REFERENCE_NODE: {" + StringUtils.NEWLINE);
		// Entity reference children are not recursed into; each one is written as its
		// String.valueOf form, which depends on the DOM implementation's toString.
		fbuffer.append(
			TRIPLE_TAB
				+ "org.w3c.dom.NodeList children = node.getChildNodes();"
				+ StringUtils.NEWLINE);
		fbuffer.append(TRIPLE_TAB + "if ( children != null ) {" + StringUtils.NEWLINE);
		fbuffer.append(QUAD_TAB + "int len = children.getLength();" + StringUtils.NEWLINE);
		fbuffer.append(
			QUAD_TAB + "for ( int i = 0; i < len; i++ )" + StringUtils.NEWLINE);
		fbuffer.append(QUAD_TAB + "{" + StringUtils.NEWLINE);
		fbuffer.append(
			QUAD_TAB + "buffer.append(markup(String.valueOf(children.item(i))));" + StringUtils.NEWLINE);
		fbuffer.append(QUAD_TAB + "}" + StringUtils.NEWLINE);
		fbuffer.append(TRIPLE_TAB + "}" + StringUtils.NEWLINE);
		fbuffer.append(TRIPLE_TAB + "break;" + StringUtils.NEWLINE);
		fbuffer.append("        }" + StringUtils.NEWLINE);
		fbuffer.append(
			"        case org.w3c.dom.Node.CDATA_SECTION_NODE: {" + StringUtils.NEWLINE);
		// CDATA and text nodes both emit only their escaped value, so the CDATA section delimiters
		// never appear in the output.
		fbuffer.append(
			TRIPLE_TAB + "buffer.append(markup(node.getNodeValue()));" + StringUtils.NEWLINE);
		fbuffer.append(TRIPLE_TAB + "break;" + StringUtils.NEWLINE);
		fbuffer.append("        }" + StringUtils.NEWLINE);
		fbuffer.append("        case org.w3c.dom.Node.TEXT_NODE:{" + StringUtils.NEWLINE);
		fbuffer.append(
			TRIPLE_TAB + "buffer.append(markup(node.getNodeValue()));" + StringUtils.NEWLINE);
		fbuffer.append(TRIPLE_TAB + "break;" + StringUtils.NEWLINE);
		fbuffer.append("        }" + StringUtils.NEWLINE);
		fbuffer.append(
			"        case org.w3c.dom.Node.PROCESSING_INSTRUCTION_NODE:{"
				+ StringUtils.NEWLINE);
		// The processing instruction target is appended without markup, while its data is escaped
		// and is preceded by a space only when it is non-empty.
		fbuffer.append(TRIPLE_TAB + "buffer.append(markup(\"<?\"));" + StringUtils.NEWLINE);
		fbuffer.append(
			TRIPLE_TAB + "buffer.append(node.getNodeName());" + StringUtils.NEWLINE);
		fbuffer.append(
			TRIPLE_TAB + "String data = node.getNodeValue();" + StringUtils.NEWLINE);
		fbuffer.append(
			TRIPLE_TAB
				+ "if ( data != null && data.length() > 0 ){"
				+ StringUtils.NEWLINE);
		fbuffer.append(QUAD_TAB + "buffer.append(\" \");" + StringUtils.NEWLINE);
		fbuffer.append(QUAD_TAB + "buffer.append(markup(data));" + StringUtils.NEWLINE);
		fbuffer.append(TRIPLE_TAB + "}" + StringUtils.NEWLINE);
		fbuffer.append(TRIPLE_TAB + "buffer.append(markup(\"?>\"));" + StringUtils.NEWLINE);
		fbuffer.append(TRIPLE_TAB + "break;" + StringUtils.NEWLINE);
		fbuffer.append("        }" + StringUtils.NEWLINE);
		// Any other node type, such as a comment, falls out of the switch and appends nothing.
		fbuffer.append("        }" + StringUtils.NEWLINE);
		fbuffer.append("    return buffer.toString();" + StringUtils.NEWLINE);
		fbuffer.append("}" + StringUtils.NEWLINE);
		fbuffer.append("%>" + StringUtils.NEWLINE);

		// sortAttributes copies the map into an array and selection-sorts it by node name using
		// case-sensitive compareTo; a null map yields an empty array. Example: z, a, m becomes a,
		// z, m after the first pass and a, m, z after the second.
		fbuffer.append("<%!" + StringUtils.NEWLINE);
		fbuffer.append(
			"public static org.w3c.dom.Attr[] sortAttributes(org.w3c.dom.NamedNodeMap attrs)"
				+ StringUtils.NEWLINE);
		fbuffer.append("{" + StringUtils.NEWLINE);
		fbuffer.append(
			"    int len = (attrs != null) ? attrs.getLength() : 0;" + StringUtils.NEWLINE);
		fbuffer.append(
			"    org.w3c.dom.Attr array[] = new org.w3c.dom.Attr[len];" + StringUtils.NEWLINE);
		fbuffer.append(
			"    for ( int i = 0; i < len; i++ ){" + StringUtils.NEWLINE);
		fbuffer.append(
			"        array[i] = (org.w3c.dom.Attr)attrs.item(i);" + StringUtils.NEWLINE);
		fbuffer.append("    }" + StringUtils.NEWLINE);
		// The outer loop stops one short of the end because the last slot already holds the
		// greatest name once every earlier slot is filled.
		fbuffer.append(
			"    for ( int i = 0; i < len - 1; i++ ) {" + StringUtils.NEWLINE);
		fbuffer.append(
			"        String name  = array[i].getNodeName();" + StringUtils.NEWLINE);
		fbuffer.append("        int    index = i;" + StringUtils.NEWLINE);
		fbuffer.append(
			"        for ( int j = i + 1; j < len; j++ ) {" + StringUtils.NEWLINE);
		fbuffer.append(
			TRIPLE_TAB
				+ "String curName = array[j].getNodeName();"
				+ StringUtils.NEWLINE);
		fbuffer.append(
			TRIPLE_TAB + "if ( curName.compareTo(name) < 0 ) {" + StringUtils.NEWLINE);
		fbuffer.append(QUAD_TAB + "name  = curName;" + StringUtils.NEWLINE);
		fbuffer.append(QUAD_TAB + "index = j;" + StringUtils.NEWLINE);
		fbuffer.append(TRIPLE_TAB + "}" + StringUtils.NEWLINE);
		fbuffer.append("        }" + StringUtils.NEWLINE);
		// A swap happens only when a smaller name was found later in the array.
		fbuffer.append("        if ( index != i ) {" + StringUtils.NEWLINE);
		fbuffer.append(
			TRIPLE_TAB
				+ "org.w3c.dom.Attr temp    = array[i];"
				+ StringUtils.NEWLINE);
		fbuffer.append(
			TRIPLE_TAB + "array[i]     = array[index];" + StringUtils.NEWLINE);
		fbuffer.append(TRIPLE_TAB + "array[index] = temp;" + StringUtils.NEWLINE);
		fbuffer.append("        }" + StringUtils.NEWLINE);
		fbuffer.append("    }" + StringUtils.NEWLINE);
		fbuffer.append("    return (array);" + StringUtils.NEWLINE);
		fbuffer.append("}" + StringUtils.NEWLINE);
		fbuffer.append("%>" + StringUtils.NEWLINE);
		fbuffer.append("" + StringUtils.NEWLINE);
		fbuffer.append("" + StringUtils.NEWLINE);

		fbuffer.append("<%" + StringUtils.NEWLINE);
		// A missing parameter becomes the empty string rather than null. gotMethod can only be set
		// by the generated per-method code emitted inside the try block.
		fbuffer.append(
			"String method = request.getParameter(\"method\");" + StringUtils.NEWLINE);
		fbuffer.append(
			"if (method == null) method = \"\";" + StringUtils.NEWLINE + StringUtils.NEWLINE);
		fbuffer.append(
			"boolean gotMethod = false;" + StringUtils.NEWLINE + StringUtils.NEWLINE);
		fbuffer.append("try {" + StringUtils.NEWLINE);

		// The helper writes into the same fbuffer and starts from this generator's number factory.
		// The factory it ends with is copied back, so this generator keeps whatever state the
		// helper left in it.
		RelVisitor methodVisitor = new MethodVisitor();
		ResultFileHelp1Generator methodGenerator = new ResultFileHelp1Generator(fbuffer);
		methodGenerator.setNumberFactory(getNumberFactory());
		methodGenerator.setWebService(getWebService());
		methodGenerator.setBinding(getBinding());
		methodVisitor.run(element, methodGenerator);
		setNumberFactory(methodGenerator.getNumberFactory());

		// Later appends continue in the helper's buffer. If the helper kept the same StringBuffer,
		// this assignment changes nothing.
		fbuffer = methodGenerator.getStringBuffer();

		// On any exception the page prints the escaped exception text and then returns from the
		// JSP service method, so neither the N/A line nor the return link is written for that
		// request.
		fbuffer.append("} catch (Exception e) { " + StringUtils.NEWLINE);
		fbuffer.append("%>" + StringUtils.NEWLINE);
		fbuffer.append("exception: <%= markup(String.valueOf(e)) %>" + StringUtils.NEWLINE);
		fbuffer.append("<%" + StringUtils.NEWLINE);
		fbuffer.append("return;" + StringUtils.NEWLINE);
		fbuffer.append("}" + StringUtils.NEWLINE);
		// "result: N/A" appears only when no generated method branch set gotMethod, for example
		// when the method parameter was absent.
		fbuffer.append("if(!gotMethod){" + StringUtils.NEWLINE);
		fbuffer.append("%>" + StringUtils.NEWLINE);
		fbuffer.append("result: N/A" + StringUtils.NEWLINE);
		fbuffer.append("<%" + StringUtils.NEWLINE);
		fbuffer.append("}" + StringUtils.NEWLINE);
		fbuffer.append("%>" + StringUtils.NEWLINE);
		fbuffer.append("<br>" + StringUtils.NEWLINE);
		
		// The link's URI is built by the portlet tag with mode=methods, which returns the user to
		// the method selection page instead of using a hard-coded URL.
		fbuffer.append("<A HREF= \"<portletAPI:createURI>" + StringUtils.NEWLINE);
		fbuffer.append("\t<portletAPI:URIParameter name='mode'   value = 'methods'/>" + StringUtils.NEWLINE);
		fbuffer.append(" \t</portletAPI:createURI>\"> return to method selection page</A>" + StringUtils.NEWLINE);

		
		
		fbuffer.append("" + StringUtils.NEWLINE);

	}
}
