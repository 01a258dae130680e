// Stand-in for the host's record of a validator registered in plugin.xml:
//   <extension id=".." name=".." point="com.ibm.etools.validation.validator">
//     <validator><projectNature id=".."/><helper class=".."/><run class=".."/></validator>
//   </extension>
package com.ibm.etools.validate.registry;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;

import com.ibm.etools.validation.IHelper;
import com.ibm.etools.validation.IValidator;

/**
 * A registered validator.
 */
public class ValidatorMetaData {
	private final IConfigurationElement element;

	public ValidatorMetaData(IConfigurationElement element) {
		this.element = element;
	}

	/**
	 * Whether the project has one of the natures the validator names (any project when none is named).
	 */
	public boolean isApplicableTo(IProject project) {
		IConfigurationElement[] natures = element.getChildren("projectNature");
		for (int i = 0; i < natures.length; i++) {
			try {
				if (project.hasNature(natures[i].getAttribute("id")))
					return true;
			} catch (CoreException e) {
			}
		}
		return natures.length == 0;
	}

	public IHelper getHelper(IProject project) throws CoreException {
		IHelper helper = (IHelper) element.createExecutableExtension("helper");
		if (helper instanceof com.ibm.etools.validate.IWorkbenchHelper)
			((com.ibm.etools.validate.IWorkbenchHelper) helper).setProject(project);
		return helper;
	}

	public IValidator getValidator() throws CoreException {
		return (IValidator) element.createExecutableExtension("run");
	}

	/**
	 * The validator's class name.
	 */
	public String getValidatorUniqueName() {
		IConfigurationElement[] run = element.getChildren("run");
		return (run.length == 0) ? null : run[0].getAttribute("class");
	}
}
