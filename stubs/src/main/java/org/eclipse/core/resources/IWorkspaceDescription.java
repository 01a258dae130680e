// Stand-in for the Eclipse 2.1 resources interface of the same name: workspace settings.
package org.eclipse.core.resources;

/**
 * Workspace settings; the stand-in workspace never builds automatically.
 */
public interface IWorkspaceDescription {
	public boolean isAutoBuilding();
}
