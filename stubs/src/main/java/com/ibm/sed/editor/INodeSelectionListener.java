// Stand-in for the host's listener of the nodes selected in a structured text editor.
package com.ibm.sed.editor;

import java.util.List;

/**
 * Told which DOM nodes the caret or selection of the source text is in.
 */
public interface INodeSelectionListener {
	public void nodeSelectionChanged(List selectedNodes);
}
