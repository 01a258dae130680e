// Stand-in for the host's generator of the call of one method on a result page.
package com.ibm.etools.webservice.consumption.sampleapp.codegen;

import java.util.List;

import com.ibm.etools.webservice.common.StringUtils;
import com.ibm.etools.webservice.consumption.datamodel.beanmodel.MethodElement;
import com.ibm.etools.webservice.consumption.datamodel.beanmodel.ParameterElement;

/**
 * Writes, inside the page's scriptlet, a branch for the method: it reads each parameter from the
 * request, converts it to the parameter's type, calls the bean, sets gotMethod and shows the
 * result. Types that cannot be typed in a text field are passed as null.
 */
public class ResultFileHelp1Generator extends ResultFileGenerator {
	public ResultFileHelp1Generator(StringBuffer buffer) {
		super(buffer);
	}

	public void visit(Object object) {
		MethodElement method = (MethodElement) object;
		if (method.getMethodOmmission())
			return;
		String nl = StringUtils.NEWLINE;
		fbuffer.append("if (method.equals(\"").append(method.getDisplayName()).append("\")) {").append(nl);
		fbuffer.append("    gotMethod = true;").append(nl);
		StringBuffer arguments = new StringBuffer();
		List parameters = method.getParameters();
		for (int i = 0; i < parameters.size(); i++) {
			ParameterElement parameter = (ParameterElement) parameters.get(i);
			String variable = "p" + nextNumber();
			String text = "request.getParameter(\"" + parameter.getName() + "\")";
			fbuffer.append("    ").append(parameter.getType()).append(' ').append(variable).append(" = ").append(convert(parameter.getType(), text)).append(';').append(nl);
			arguments.append((i == 0) ? "" : ", ").append(variable);
		}
		String call = getSessionBeanId() + "." + method.getDisplayName() + "(" + arguments + ")";
		if (method.getReturnType().equals("void")) {
			fbuffer.append("    ").append(call).append(';').append(nl);
		} else {
			String result = "r" + nextNumber();
			fbuffer.append("    ").append(method.getReturnType()).append(' ').append(result).append(" = ").append(call).append(';').append(nl);
			fbuffer.append("%>").append(nl).append("result: <%= markup(String.valueOf(").append(result).append(")) %>").append(nl).append("<%").append(nl);
		}
		fbuffer.append("}").append(nl);
	}

	/**
	 * Java expression turning the request text into the type.
	 */
	static String convert(String type, String text) {
		if (type.equals("java.lang.String"))
			return text;
		if (type.equals("int"))
			return "Integer.parseInt(" + text + ")";
		if (type.equals("boolean"))
			return "Boolean.valueOf(" + text + ").booleanValue()";
		if (type.equals("long") || type.equals("short") || type.equals("byte") || type.equals("float") || type.equals("double")) {
			String name = Character.toUpperCase(type.charAt(0)) + type.substring(1);
			return name + ".parse" + name + "(" + text + ")";
		}
		if (type.equals("java.math.BigDecimal") || type.equals("java.math.BigInteger"))
			return "new " + type + "(" + text + ")";
		return "null";
	}
}
