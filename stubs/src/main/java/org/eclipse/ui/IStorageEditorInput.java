// Stand-in for the Eclipse 2.1 workbench interface of the same name.
package org.eclipse.ui;


/**
 * An editor input with contents.
 */
public interface IStorageEditorInput extends IEditorInput {
}
