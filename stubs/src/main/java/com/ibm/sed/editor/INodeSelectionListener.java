// Stand-in for the host's listener of the nodes selected in a structured text editor.
package com.ibm.sed.editor;


/**
 * Told which DOM nodes the caret or selection of the source text is in.
 */
public interface INodeSelectionListener {
}
