// Stand-in for the Eclipse 2.1 resources' internal marker: a handle on a marker kept in memory by
// the workspace.
package org.eclipse.core.internal.resources;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;

/**
 * A marker handle: its resource and id.
 */
public class Marker implements IMarker {
	/**
	 * Changing, adding or removing a marker here sends no resource change event, whereas Eclipse
	 * reports marker changes to its listeners through resource deltas.
	 */
	private final Workspace workspace;
	private final IResource resource;
	private final long id;

	Marker(Workspace workspace, IResource resource, long id) {
		this.workspace = workspace;
		this.resource = resource;
		this.id = id;
	}

	private Workspace.MarkerInfo info() throws CoreException {
		Workspace.MarkerInfo info = workspace.getMarkerInfo(id);
		if (info == null)
			throw Workspace.failure("Marker " + id + " does not exist");
		return info;
	}

	public void delete() throws CoreException {
		workspace.deleteMarker(id);
	}

	public Object getAttribute(String attributeName) throws CoreException {
		return info().attributes.get(attributeName);
	}

	public int getAttribute(String attributeName, int defaultValue) {
		Workspace.MarkerInfo info = workspace.getMarkerInfo(id);
		Object value = (info == null) ? null : info.attributes.get(attributeName);
		return (value instanceof Integer) ? ((Integer) value).intValue() : defaultValue;
	}

	public String getAttribute(String attributeName, String defaultValue) {
		Workspace.MarkerInfo info = workspace.getMarkerInfo(id);
		Object value = (info == null) ? null : info.attributes.get(attributeName);
		return (value instanceof String) ? (String) value : defaultValue;
	}

	public IResource getResource() {
		return resource;
	}

	public String getType() throws CoreException {
		return info().type;
	}

	public void setAttribute(String attributeName, int value) throws CoreException {
		setAttribute(attributeName, Integer.valueOf(value));
	}

	public void setAttribute(String attributeName, Object value) throws CoreException {
		if (value == null)
			info().attributes.remove(attributeName);
		else
			info().attributes.put(attributeName, value);
	}

	public Object getAdapter(Class adapter) {
		return adapter.isInstance(this) ? this : null;
	}

	public boolean equals(Object other) {
		return other instanceof Marker && ((Marker) other).id == id;
	}

	public int hashCode() {
		return (int) id;
	}

	public String toString() {
		Workspace.MarkerInfo info = workspace.getMarkerInfo(id);
		return (info == null) ? "deleted marker " + id : info.type + " on " + resource + " " + info.attributes;
	}
}
