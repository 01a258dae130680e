// Stand-in for the Eclipse 2.1 workbench class of the same name: the text editor of files.
package org.eclipse.ui.editors.text;

import org.eclipse.ui.texteditor.AbstractTextEditor;

/**
 * A text editor on a file.
 */
public abstract class TextEditor extends AbstractTextEditor {
}
