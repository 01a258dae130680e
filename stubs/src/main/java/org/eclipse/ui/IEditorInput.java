// Stand-in for the Eclipse 2.1 workbench interface of the same name.
package org.eclipse.ui;

import org.eclipse.core.runtime.IAdaptable;

/**
 * What an editor edits.
 */
public interface IEditorInput extends IAdaptable {
	public String getName();
}
