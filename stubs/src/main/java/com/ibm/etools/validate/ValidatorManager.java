// Stand-in for the host's validation manager: finds the validators registered for a project and
// runs them, each with its helper and a reporter that makes markers.
package com.ibm.etools.validate;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

import com.ibm.etools.validate.registry.ValidatorMetaData;
import com.ibm.etools.validation.IHelper;
import com.ibm.etools.validation.IValidator;
import com.ibm.etools.validation.ValidationException;

/**
 * Runs validators.
 */
public class ValidatorManager {
	public static final String VALIDATORS = "com.ibm.etools.validation.validator";
	private static final ValidatorManager manager = new ValidatorManager();

	public static ValidatorManager getManager() {
		return manager;
	}

	/**
	 * The validators registered for the project's natures.
	 */
	public ValidatorMetaData[] getValidators(IProject project) {
		List list = new ArrayList();
		IConfigurationElement[] elements = Platform.getPluginRegistry().getConfigurationElementsFor(VALIDATORS);
		for (int i = 0; i < elements.length; i++) {
			ValidatorMetaData data = new ValidatorMetaData(elements[i]);
			if (elements[i].getName().equals("validator") && data.isApplicableTo(project))
				list.add(data);
		}
		return (ValidatorMetaData[]) list.toArray(new ValidatorMetaData[list.size()]);
	}

	/**
	 * Runs every validator registered for the project; their messages become markers.
	 */
	public void validate(IProject project) throws CoreException {
		ValidatorMetaData[] validators = getValidators(project);
		for (int i = 0; i < validators.length; i++) {
			IHelper helper = validators[i].getHelper(project);
			IValidator validator = validators[i].getValidator();
			WorkbenchReporter reporter = new WorkbenchReporter(helper);
			try {
				validator.validate(helper, reporter, null);
			} catch (ValidationException e) {
				System.err.println(validators[i].getValidatorUniqueName() + ": " + e.getMessage());
			} finally {
				validator.cleanup(reporter);
			}
		}
	}

	/**
	 * The stand-in has no task list to refresh.
	 */
	public void updateTaskList(IProject project) {
	}
}
