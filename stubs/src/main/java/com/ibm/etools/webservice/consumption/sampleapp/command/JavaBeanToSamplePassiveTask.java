// Stand-in for the host's task that proposes the sample of each binding.
package com.ibm.etools.webservice.consumption.sampleapp.command;

import java.util.Enumeration;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;

import com.ibm.etools.webservice.command.Task;
import com.ibm.etools.webservice.consumption.beans.models.BindingInfo;
import com.ibm.etools.webservice.consumption.datamodel.beanmodel.MethodElement;
import com.ibm.etools.webservice.consumption.datamodel.common.WebServiceElement;
import com.ibm.itp.wt.nature.J2EEWebNatureRuntime;

/**
 * Proposes a sample for each binding that has none yet: enabled, in the folder
 * sample/&lt;proxy class&gt; of the sample project's web content, showing every method.
 */
public class JavaBeanToSamplePassiveTask extends Task {
	public JavaBeanToSamplePassiveTask() {
		super("JavaBeanToSamplePassiveTask", "Proposes the sample");
	}

	public void execute() {
		WebServiceElement element = WebServiceElement.getWebServiceElement(getModel());
		IProject project = element.getSampleProject();
		J2EEWebNatureRuntime nature = J2EEWebNatureRuntime.getRuntime(project);
		IPath webContent = (nature != null) ? nature.getWebModulePath() : project.getFullPath().append(J2EEWebNatureRuntime.DEFAULT_WEB_CONTENT);
		for (Enumeration bindings = element.getBindings(); bindings.hasMoreElements();) {
			BindingInfo binding = (BindingInfo) bindings.nextElement();
			if (binding.getSampleFolderPathname() != null)
				continue;
			String proxy = binding.getProxyBean().getName();
			binding.setSampleFolderPathname(webContent.append("sample").append(proxy.substring(proxy.lastIndexOf('.') + 1)).toString());
			binding.setSampleCodegenEnabled(true);
			List methods = binding.getProxyBean().getMethods();
			for (int i = 0; i < methods.size(); i++)
				binding.getMethodsGen().put(((MethodElement) methods.get(i)).getName(), Boolean.TRUE);
		}
	}
}
