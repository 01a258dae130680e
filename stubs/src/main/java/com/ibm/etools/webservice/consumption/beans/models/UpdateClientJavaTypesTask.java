// Stand-in for the host's task that writes the client's Java types: the proxy bean of each binding.
package com.ibm.etools.webservice.consumption.beans.models;

import java.io.ByteArrayInputStream;
import java.util.Enumeration;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.ui.dialogs.ContainerGenerator;

import com.ibm.etools.webservice.command.Task;
import com.ibm.etools.webservice.consumption.datamodel.beanmodel.MethodElement;
import com.ibm.etools.webservice.consumption.datamodel.beanmodel.ParameterElement;
import com.ibm.etools.webservice.consumption.datamodel.common.WebServiceElement;
import com.ibm.itp.wt.nature.J2EEWebNatureRuntime;

/**
 * For each binding that generates a proxy: the proxy folder becomes the proxy project's source
 * folder, and the proxy's source is written there, one public method per operation. The stand-in
 * runtime makes no SOAP calls: each method throws.
 */
public class UpdateClientJavaTypesTask extends Task {
	public UpdateClientJavaTypesTask() {
		super("UpdateClientJavaTypesTask", "Writes the proxy beans");
	}

	public void execute() {
		WebServiceElement element = WebServiceElement.getWebServiceElement(getModel());
		for (Enumeration bindings = element.getBindings(); bindings.hasMoreElements();) {
			BindingInfo binding = (BindingInfo) bindings.nextElement();
			if (!binding.isProxyCodegenEnabled())
				continue;
			try {
				IFolder source = J2EEWebNatureRuntime.getRuntime(element.getProxyProject()).getSourceFolder();
				binding.setProxyFolderPathName(source.getFullPath().toString());
				IPath path = source.getFullPath().append(new Path(binding.getProxyPackageAndClassPath()));
				new ContainerGenerator(path.removeLastSegments(1)).generateContainer(getProgressMonitor());
				IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(path);
				ByteArrayInputStream contents = new ByteArrayInputStream(source(binding).getBytes("UTF-8"));
				if (file.exists())
					file.setContents(contents, true, true, getProgressMonitor());
				else
					file.create(contents, true, getProgressMonitor());
			} catch (CoreException e) {
				getStatusMonitor().reportStatus(e.getStatus());
			} catch (Exception e) {
				getStatusMonitor().reportStatus(new org.eclipse.core.runtime.Status(4, "com.ibm.etools.webservice.consumption", 0, "Cannot write the proxy of " + binding.getServiceName() + ": " + e, e));
			}
		}
	}

	private static String source(BindingInfo binding) {
		String name = binding.getProxyBean().getName();
		int dot = name.lastIndexOf('.');
		StringBuffer text = new StringBuffer();
		if (dot > 0)
			text.append("package ").append(name.substring(0, dot)).append(";\n\n");
		text.append("/**\n * Proxy of the web service ").append(binding.getServiceName()).append(".\n */\n");
		text.append("public class ").append(name.substring(dot + 1)).append(" {\n");
		text.append("\tprivate String endpoint = \"").append(binding.getEndpoint()).append("\";\n");
		List methods = binding.getProxyBean().getMethods();
		for (int i = 0; i < methods.size(); i++) {
			MethodElement method = (MethodElement) methods.get(i);
			text.append("\n\tpublic ").append(method.getReturnType()).append(' ').append(method.getName()).append('(');
			List parameters = method.getParameters();
			for (int j = 0; j < parameters.size(); j++) {
				ParameterElement parameter = (ParameterElement) parameters.get(j);
				text.append((j == 0) ? "" : ", ").append(parameter.getType()).append(' ').append(parameter.getName());
			}
			text.append(") throws Exception {\n\t\tthrow new Exception(\"No SOAP call to \" + endpoint + \" is made.\");\n\t}\n");
		}
		return text.append("}\n").toString();
	}
}
