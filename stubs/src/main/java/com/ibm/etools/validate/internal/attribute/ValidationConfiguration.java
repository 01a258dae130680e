// Stand-in for the host's validation settings: which validators run.
package com.ibm.etools.validate.internal.attribute;

import java.lang.reflect.InvocationTargetException;

import com.ibm.etools.validate.registry.ValidatorMetaData;

/**
 * The enabled validators of a scope; passivate keeps them.
 */
public abstract class ValidationConfiguration {
	protected ValidatorMetaData[] enabledValidators = new ValidatorMetaData[0];

	public ValidatorMetaData[] getEnabledValidators() throws InvocationTargetException {
		return enabledValidators;
	}

	public void setEnabledValidators(ValidatorMetaData[] validators) {
		enabledValidators = validators;
	}

	/**
	 * Keeps the settings.
	 */
	public abstract void passivate() throws InvocationTargetException;
}
