// Stand-in for the Eclipse 2.1 workbench interface of the same name.
package org.eclipse.ui;

/**
 * Knows the active part.
 */
public interface IPartService {
	public IWorkbenchPart getActivePart();
}
