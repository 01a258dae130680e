// Stand-in for the Eclipse 2.1 resources interface of the same name.
package org.eclipse.core.resources;

/**
 * A change to the workspace.
 */
public interface IResourceChangeEvent {
	public static final int POST_CHANGE = 1;
	public static final int PRE_CLOSE = 2;
	public static final int PRE_DELETE = 4;
	public static final int PRE_AUTO_BUILD = 8;
	public static final int POST_AUTO_BUILD = 16;

	public IResourceDelta getDelta();

	public IResource getResource();

	public Object getSource();

	public int getType();
}
