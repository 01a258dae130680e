// Stand-in for the Eclipse 2.1 JDT exception of the same name.
package org.eclipse.jdt.core;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;

/**
 * A failure of the Java model.
 */
public class JavaModelException extends CoreException {
	public JavaModelException(CoreException exception) {
		super(exception.getStatus());
	}

	public JavaModelException(IStatus status) {
		super(status);
	}
}
