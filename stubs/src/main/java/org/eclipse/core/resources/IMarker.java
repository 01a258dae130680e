// Stand-in for the Eclipse 2.1 resources interface of the same name: a marker, kept in memory.
package org.eclipse.core.resources;

import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;

/**
 * A typed set of attributes on a resource.
 */
public interface IMarker extends IAdaptable {
	public static final String MARKER = "org.eclipse.core.resources.marker";
	public static final String TASK = "org.eclipse.core.resources.taskmarker";
	public static final String PROBLEM = "org.eclipse.core.resources.problemmarker";
	public static final String TEXT = "org.eclipse.core.resources.textmarker";
	public static final String BOOKMARK = "org.eclipse.core.resources.bookmark";

	public static final String SEVERITY = "severity";
	public static final String MESSAGE = "message";
	public static final String LOCATION = "location";
	public static final String PRIORITY = "priority";
	public static final String DONE = "done";
	public static final String CHAR_START = "charStart";
	public static final String CHAR_END = "charEnd";
	public static final String LINE_NUMBER = "lineNumber";
	public static final String TRANSIENT = "transient";
	public static final String USER_EDITABLE = "userEditable";

	public static final int SEVERITY_INFO = 0;
	public static final int SEVERITY_WARNING = 1;
	public static final int SEVERITY_ERROR = 2;

	public static final int PRIORITY_LOW = 0;
	public static final int PRIORITY_NORMAL = 1;
	public static final int PRIORITY_HIGH = 2;

	public void delete() throws CoreException;

	public boolean exists();

	public Object getAttribute(String attributeName) throws CoreException;

	public int getAttribute(String attributeName, int defaultValue);

	public String getAttribute(String attributeName, String defaultValue);

	public boolean getAttribute(String attributeName, boolean defaultValue);

	public Map getAttributes() throws CoreException;

	public Object[] getAttributes(String[] attributeNames) throws CoreException;

	public long getId();

	public IResource getResource();

	public String getType() throws CoreException;

	public boolean isSubtypeOf(String superType) throws CoreException;

	public void setAttribute(String attributeName, int value) throws CoreException;

	public void setAttribute(String attributeName, Object value) throws CoreException;

	public void setAttribute(String attributeName, boolean value) throws CoreException;

	public void setAttributes(String[] attributeNames, Object[] values) throws CoreException;

	public void setAttributes(Map attributes) throws CoreException;
}
