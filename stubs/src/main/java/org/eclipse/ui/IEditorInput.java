// Stand-in for the Eclipse 2.1 workbench interface of the same name.
package org.eclipse.ui;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.resource.ImageDescriptor;

/**
 * What an editor edits.
 */
public interface IEditorInput extends IAdaptable {
	public boolean exists();

	public ImageDescriptor getImageDescriptor();

	public String getName();

	public IPersistableElement getPersistable();

	public String getToolTipText();
}
