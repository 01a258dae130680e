// Stand-in for the host's validation settings of a project, kept as the project's persistent
// property com.ibm.etools.validation:enabledValidators (validator class names, comma separated).
package com.ibm.etools.validate.internal.attribute;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.QualifiedName;

import com.ibm.etools.validate.ValidatorManager;

/**
 * The validators enabled for one project; at first all those registered for it.
 */
public class ProjectConfiguration extends ValidationConfiguration {
	public static final QualifiedName ENABLED = new QualifiedName("com.ibm.etools.validation", "enabledValidators");
	private final IProject project;
	private boolean override;

	ProjectConfiguration(IProject project) {
		this.project = project;
		enabledValidators = ValidatorManager.getManager().getValidators(project);
	}

	/**
	 * A copy of the configuration to change.
	 */
	public ProjectConfiguration(ProjectConfiguration original) {
		project = original.project;
		override = original.override;
		enabledValidators = original.enabledValidators;
	}

	public void setDoesProjectOverride(boolean value) {
		override = value;
	}

	public void passivate() throws InvocationTargetException {
		StringBuffer names = new StringBuffer();
		for (int i = 0; i < enabledValidators.length; i++)
			names.append(i == 0 ? "" : ",").append(enabledValidators[i].getValidatorUniqueName());
		try {
			project.setPersistentProperty(ENABLED, override ? names.toString() : null);
		} catch (CoreException e) {
			throw new InvocationTargetException(e);
		}
	}
}
