// Stand-in for the host's validator interface (validators are registered in plugin.xml under
// com.ibm.etools.validation.validator).
package com.ibm.etools.validation;

/**
 * A validator.
 */
public interface IValidator {
	public void cleanup(IReporter reporter);

	/**
	 * Checks what the helper gives and reports messages; deltas is null for a full validation.
	 */
	public void validate(IHelper helper, IReporter reporter, IFileDelta[] delta) throws ValidationException;
}
