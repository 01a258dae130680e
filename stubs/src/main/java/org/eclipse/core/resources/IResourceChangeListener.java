// Stand-in for the Eclipse 2.1 resources interface of the same name.
package org.eclipse.core.resources;

/**
 * Told of changes to the workspace.
 */
public interface IResourceChangeListener {
	public void resourceChanged(IResourceChangeEvent event);
}
