// Stand-in for the Eclipse 2.1 resources interface of the same name: a marker, kept in memory.
package org.eclipse.core.resources;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;

/**
 * A typed set of attributes on a resource.
 */
public interface IMarker extends IAdaptable {
	public static final String PROBLEM = "org.eclipse.core.resources.problemmarker";
	public static final String TEXT = "org.eclipse.core.resources.textmarker";
	public static final String BOOKMARK = "org.eclipse.core.resources.bookmark";

	public static final String SEVERITY = "severity";
	public static final String MESSAGE = "message";
	public static final String LOCATION = "location";
	public static final String LINE_NUMBER = "lineNumber";

	public static final int SEVERITY_INFO = 0;
	public static final int SEVERITY_WARNING = 1;
	public static final int SEVERITY_ERROR = 2;

	public void delete() throws CoreException;

	public Object getAttribute(String attributeName) throws CoreException;

	public int getAttribute(String attributeName, int defaultValue);

	public String getAttribute(String attributeName, String defaultValue);

	public IResource getResource();

	public String getType() throws CoreException;

	public void setAttribute(String attributeName, int value) throws CoreException;

	public void setAttribute(String attributeName, Object value) throws CoreException;
}
