// Stand-in for the Eclipse 2.1 debug interface of the same name: a named set of launch attributes.
package org.eclipse.debug.core;

import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;

/**
 * Attributes of a launch, each with a default when unset.
 */
public interface ILaunchConfiguration {
	public String getAttribute(String name, String defaultValue) throws CoreException;

	public int getAttribute(String name, int defaultValue) throws CoreException;

	public List getAttribute(String name, List defaultValue) throws CoreException;

	public Map getAttribute(String name, Map defaultValue) throws CoreException;
}
