// Stand-in for the host's command that builds the bean model of a Java bean from its source.
package com.ibm.etools.webservice.consumption.sampleapp.command;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

import com.ibm.etools.webservice.command.ProgressCommand;
import com.ibm.etools.webservice.consumption.datamodel.beanmodel.BeanElement;
import com.ibm.etools.webservice.consumption.datamodel.beanmodel.MethodElement;
import com.ibm.etools.webservice.consumption.datamodel.beanmodel.ParameterElement;
import com.ibm.etools.webservice.datamodel.Model;

/**
 * Reads the package, the public class and its public methods ("public Type name(Type a, ...)")
 * from the source file. A method whose name methodsGen maps to Boolean.FALSE is omitted.
 */
public class JavaToModelCommand extends ProgressCommand {
	private static final Pattern PACKAGE = Pattern.compile("^\\s*package\\s+([\\w.]+)\\s*;", Pattern.MULTILINE);
	private static final Pattern CLASS = Pattern.compile("public\\s+class\\s+(\\w+)");
	private static final Pattern METHOD = Pattern.compile("public\\s+([\\w.$\\[\\]]+)\\s+(\\w+)\\s*\\(([^)]*)\\)");
	private final IFile source;
	private final Hashtable methodsGen;
	private Model model;

	public JavaToModelCommand(IFile source, Hashtable methodsGen) {
		super("JavaToModelCommand", "Builds the model of " + source.getName());
		this.source = source;
		this.methodsGen = methodsGen;
	}

	public void execute() {
		String text;
		try {
			InputStream in = source.getContents();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in.transferTo(out);
			in.close();
			text = out.toString("UTF-8");
		} catch (Exception e) {
			getStatusMonitor().reportStatus(new Status(IStatus.ERROR, "com.ibm.etools.webservice.consumption", 0, "Cannot read " + source.getFullPath(), e));
			return;
		}
		Matcher type = CLASS.matcher(text);
		if (!type.find()) {
			getStatusMonitor().reportStatus(new Status(IStatus.ERROR, "com.ibm.etools.webservice.consumption", 0, source.getFullPath() + " holds no public class", null));
			return;
		}
		Matcher packageName = PACKAGE.matcher(text);
		BeanElement bean = new BeanElement((packageName.find() ? packageName.group(1) + "." : "") + type.group(1));
		Matcher method = METHOD.matcher(text);
		while (method.find()) {
			MethodElement element = new MethodElement(method.group(2), method.group(1));
			element.setMethodOmmission(Boolean.FALSE.equals(methodsGen.get(method.group(2))));
			String[] parameters = method.group(3).trim().split("\\s*,\\s*");
			for (int i = 0; i < parameters.length; i++) {
				int space = parameters[i].lastIndexOf(' ');
				if (space > 0)
					element.getParameters().add(new ParameterElement(parameters[i].substring(space + 1), parameters[i].substring(0, space).trim()));
			}
			bean.getMethods().add(element);
		}
		model = new Model();
		model.setRootElement(bean);
	}

	/**
	 * The bean model, null before a successful execute.
	 */
	public Model getDataModel() {
		return model;
	}
}
